package beldavik;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class UserInterface implements Runnable {
  
  static String DEF_SCENE_NAME = "Scene_Untitled";
  
  View view;
  ArrayList<RmvScene> scenes;
  RmvScene currScene;
  int currPageId;
  
  UserInterface () {
    // The view is built later on the Swing event thread, so view may still be null while initScene
    // runs.
    SwingUtilities.invokeLater(this);
    initScene();
  }
  
  @Override
  public void run() {
    initView();
  }
  
  void initView() {
    if(view == null)
      view = new View(this);
  }
  
  void initScene() {
    //ask user yes no, is new scene, and what name if yes
    scenes = new ArrayList<RmvScene>();
    // newRmScene will take a dialog??
    newRmScene(true, "Scene1");
    // Page ids match tab indexes, so id 0 is the first tab.
    currPageId = 0; // start on page one, ie id == 0, or index == 0
  }
  
  public boolean isFinished() {
    return false;
  }
  void update() {
    if (view != null)
      view.updateView();
  }
  void loadRmScene(String filename) {
    
  }

  void newRmScene(boolean setAsCurr, String sceneName) {
    RmvScene scene = new RmvScene(sceneName);
    if(setAsCurr)
      currScene = scene;
    scenes.add(scene);
  }

  RmvWinPanel addNewWin(int x, int y, int width, int height, int activator, String rmClass, View view) {
    if(currScene == null) {
      Sp.p("ui addnewwin currScene si null");
      return null;
    }
    // A -1 page id is passed through when no tab is selected.
    return currScene.addWin(getCurrPageId(view), x, y, width, height, activator,
        rmClass, view);
  }
/**
 * 
 * @param view
 * @return Returns -1 if view is null or if the pane index/id no good
 */
  int getCurrPageId(View view) {
    if (view == null)
      return -1;
      // This overwrites currPageId. getSelectedIndex returns -1 when no tab is selected.
      currPageId = view.mainTabPane.getSelectedIndex();
    return currPageId;
  }
  
  void removeWin(int id) {
    
  }
  void newScene() {
    // This replaces the scene list, so earlier scenes are discarded before the page panels are
    // cleared.
    initScene ();
    view.removeAllPagePanels(); 
  }
  String initSceneName() {
    return DEF_SCENE_NAME;
  }
}//end user interface
