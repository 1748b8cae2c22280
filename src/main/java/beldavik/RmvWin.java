/*
 * Model of one window in the designed scene: its bounds, id, class and instance-variable names,
 * and links to the windows activated or hidden on ok and cancel. The constructor builds its
 * RmvWinPanel view and records its first page. The panel's label later holds the edited names,
 * which getRmvVarName and getRmvClassName pull back in before returning. RmvWinMover pushes new
 * bounds here whenever the panel is moved or resized. Ids come from one static counter shared by
 * all windows.
 */
package beldavik;

import java.util.ArrayList;

public class RmvWin{
    /*
     *id == -1 -> not specified (used with activator and hideActivator)
     */
    
    static int NO_ID = -1;
    
    /**
     * Shared by all instances, so nextId hands out ids in creation order across every page and
     * scene.
     */
    static int maxId = 0;
    
    static String DEF_RMV_CLASS = "Window_Base";
    
    String rmvClass = RmvWin.DEF_RMV_CLASS;
    String rmvVarName = "@variable_name";
    
    int x,y,w,h,id;
    int activatorWinID; //which window must be active to activate this window
    /**
     * Stays NO_ID until another window is pressed while the View reports the cancel key held.
     */
    int activateOnCancelID = RmvWin.NO_ID;
    int activateOnOkID = RmvWin.NO_ID;
    /**
     * Both lists are kept free of duplicates, because the push methods skip ids already present.
     */
    ArrayList<Integer> hideOnOkIDs;
    ArrayList<Integer> hideOnCancelIDs;
    
    
    ArrayList<RmvScenePage> pages;
    
    RmvWinPanel panel;

    boolean activeOnStart = false;

    RmvWin(int argx, int argy, int wd, int ht, int argId, int activator,RmvScenePage page,String rmClass,View v){
        this.x = argx;
        this.y = argy;
        this.w = wd;
        this.h = ht;
        this.id = argId;
        this.rmvClass = rmClass;
        // rmvClass and id must be set before this call, since the default name is built from both.
        this.initVarName();
        this.activatorWinID = activator;
        this.panel = new RmvWinPanel(this,v);
        this.initPageData(page);
        this.initHideData();
    }
    
    RmvWinPanel getPanel(){
        return this.panel;
    }
    
    void initVarName(){
        this.rmvVarName = this.getDefVariableName();
    }
    
    /* Records the given page as the first page of this window */
    void initPageData(RmvScenePage page){
        this.pages = new ArrayList<RmvScenePage>();
        this.pages.add(page);
        Sp.p("added new window to page " + page.id);
    }
    
    void initHideData(){
        this.hideOnOkIDs = new ArrayList();
        this.hideOnCancelIDs = new ArrayList();
    }
    
    /**
     * Removes this window from every page in the pages list
     */
    void removeFromScene(){
        // Each page drops its entry under this window's id, while the pages list itself is left
        // unchanged.
        for(RmvScenePage p : this.pages){
            p.removeWin(this.id);
        }
        
    }
    
    void updateBounds(int argx, int argy, int argw, int argh){
        this.x = argx;
        this.y = argy;
        this.w = argw;
        this.h = argh;
    }
    
    void setX(int argx){
        this.x = argx;
    }
    
    void setY(int argy){
        this.y = argy;
    }
    
    void setW(int wd){
        this.w = wd;
    }
    
    void setH(int ht){
        this.h = ht;
    }
    
    void setActivateOnOkID(int id){
        this.activateOnOkID = id;
    }
    
    void setActivateOnCancelID(int id){
        this.activateOnCancelID = id;
    }
    
    RmvWin getSceneWin(int id){
        // Goes through the first page, which the constructor always records, and that page
        // searches its entire scene.
        return this.pages.get(0).getSceneWin(id);
    }
    
    void pushHideOnOkIDs(int id){
        if(!this.hideOnOkIDs.contains(id)){
            this.hideOnOkIDs.add(id);
        }
    }
    
    void pushHideOnCancelIDs(int id){
        if(!this.hideOnCancelIDs.contains(id)){
            this.hideOnCancelIDs.add(id);
        }
    }
    
    int getActivateOnOkID(){
        return this.activateOnOkID ;
    }
    
    int getActivateOnCancelID(){
        return this.activateOnCancelID;
    }
    
    /*
     * The default variable name
     * is the window class concatenated with
     * its id
     */
    String getDefVariableName(){
        // Example: class Window_Base with id 3 gives @windowbase3_window.
        return "@"
                +this.rmvClass.toLowerCase().replaceAll("_","")
                +this.id+"_window";
    }
    
    void setVariableName(String rubyInsVarName){
        this.rmvVarName = rubyInsVarName;
    }
    
    /**
     * Once the label exists, its text field overrides any name set with setVariableName.
     */
    void updateVarName(){
        if(this.panel != null){
            if(this.panel.nameLabel != null){
                this.rmvVarName = this.panel.nameLabel.jtfVarName.getText();
            }
        }
    }
    
    void updateClassName(){
        if(this.panel != null){
            if(this.panel.nameLabel != null){
                this.rmvClass = this.panel.nameLabel.jtfClassName.getText();
            }
        }
    }
    
    public boolean getActiveOnStart(){
        return this.activeOnStart;
    }
    
    public void setActiveOnStart(boolean bool){
        this.activeOnStart = bool;
    }
    
    public String getRmvVarName(){
        // Syncs from the popup field before reading, so the result reflects edits the user made
        // there.
        this.updateVarName();
        return this.rmvVarName;
    }
    
    public String getRmvClassName(){
        this.updateClassName();
        return this.rmvClass;
    }
    
    static int nextId(){
        // Post-increment: returns the current value, then advances the shared counter.
        return RmvWin.maxId++;
    }
    
    
}
