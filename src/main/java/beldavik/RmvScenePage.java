/*
 * One page of a scene, holding windows keyed by ids from the global RmvWin counter rather than
 * from nextWindowId. Adding a window also records the UI's current scene, which getSceneWin needs
 * to search across pages.
 */
package beldavik;

import java.util.Hashtable;

public class RmvScenePage{
    
    Hashtable<Integer,RmvWin> windows;
    int currMaxKey;
    int id;
    MViewPanel panel;
    RmvScene scene;
    
    RmvScenePage(int argId){
        this.windows = new Hashtable();
        this.currMaxKey = 1;
        this.id = argId;
    }
    
    
    RmvWinPanel addNewWin(int argx,int argy, int wd, int ht, int activator, String rmClass,View v){
        int key = RmvWin.nextId();
        RmvWin win = new RmvWin(argx,argy,wd,ht,key,activator,this,rmClass,v);
        this.windows.put(key,win);
        // getSceneWin relies on this field, so at least one window must be added to this page
        // before that method is called.
        this.scene = v.ui.currScene;
        return win.getPanel();
    }
    
    RmvWin removeWin(int id){
        return this.windows.remove(id);
    }
    
    
    int nextWindowId(){
        return this.currMaxKey++;
    }
    
    void setPanel(MViewPanel p){
        this.panel = p;
    }
    
    /**
     * Searches the whole scene, not just this page, by delegating to RmvScene.getWin.
     */
    RmvWin getSceneWin(int id){
        if(this.windows==null){
            return null;
        }
        return this.scene.getWin(id);
    }
    
    RmvWin getPageWindow(int id){
        if(this.windows == null){
            return null;
        }
        return this.windows.get(id);
    }
}
