/*
 * Named scene holding pages keyed by integer id. Windows are created through a page looked up by
 * id, and a lookup by window id searches every page until one holds it.
 */
package beldavik;

import java.util.Enumeration;
import java.util.Hashtable;

public class RmvScene{
    
    String name;
    
    Hashtable<Integer,RmvScenePage> pages;
    
    int maxPageId;
    
    RmvScene(String scname){
        this.name = scname;
        this.pages = new Hashtable();
        this.maxPageId = 0;
    }
    
    RmvScenePage addPage(int key){
        RmvScenePage page = new RmvScenePage(key);
        this.pages.put(key,page);
        return page;
    }
    
    /**
     * A page must first be added under pageId, or the lookup yields null and addNewWin throws.
     */
    RmvWinPanel addWin(int pageId,int x, int y, int width, int height, int activator,String rmClass,View v){
        RmvScenePage page = this.pages.get(pageId);
        return page.addNewWin(x, y, width, height, activator,rmClass,v);
    }
    
    /**
     * Returns the value before incrementing, so the ids handed out are 0, 1, 2 and so on.
     */
    int nextPageId(){
        return this.maxPageId++;
    }
    
    RmvWin getWin(int id){
        Enumeration<Integer> keys = this.pages.keys();
        RmvWin win = null;
        RmvScenePage p;
        // The loop stops at the first page that holds the id and returns null if no page does.
        while(keys.hasMoreElements() && win == null){
            p = this.pages.get(keys.nextElement());
            win = p.getPageWindow(id);
        }
        return win;
    }
}
