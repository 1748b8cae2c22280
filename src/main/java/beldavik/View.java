/*
 * Builds the editor frame: a tabbed pane of page panels, a drag label for creating windows, two
 * info labels and a menu bar. Dragging from the label asks ui.addNewWin for an RmvWinPanel, adds
 * it to mainPanel and moves it with the cursor until the mouse is released. mainPanel follows the
 * selected tab on every mouse move, and each tab's index is registered as a page id in
 * ui.currScene. Ctrl key combinations set activator flags read through settingActivators, and
 * ctrl+D copies the selected panel. currRmWinWidth/currRmWinHeight hold the page size used by
 * windowInBounds and changed by changeFrameSize.
 */
package beldavik;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The frame registers itself as listener on its own components, and the event source decides the
 * reaction.
 */
public class View extends JFrame implements MouseMotionListener,MouseListener,ActionListener,KeyListener {

  static int DEF_BOUND_X = 0;
  static int DEF_BOUND_Y = 0;
  static int DEF_BOUND_W = RmvxaConstants.DEF_WIDTH;
  static int DEF_BOUND_H = RmvxaConstants.DEF_HEIGHT;

  /**
   * Room beside and below the page area for the labels, so the frame is 250 pixels wider and
   * taller than a page.
   */
  static int EXTRA_SPACEX = 250;
  static int EXTRA_SPACEY = 250;
  static int TPANE_PAD = 15;

  /**
   * Size of windows created by dragging, or by ctrl+D when nothing is selected.
   */
  static int DEF_RMV_W = 150;
  static int DEF_RMV_H = 150;

  static int LB_PAD = 9;
  static int NEWRMVWINLabelPAD = 10;

  static String PAGE = "Page";
  static String INIT_PAGE = PAGE + " 0";
  static String DEF_WINDOW = "Window_Base";
  static String USAGE_HEAD = "<span style=\"color:orange\">Usage: </span>";
  static String INDEPTH_HEAD = "<span style=\"color:orange\">Selection: </span>";
 
  static String FRAMENAME = "Rpg Maker Vx Ace Scene Code Generator";

  /**
   * While true, setUsageLabelTxt ignores new text.
   */
  boolean hideUsageInfo = false;

  /**
   * Page panel that receives new windows; updateMainPanel points it at the selected tab.
   */
  MViewPanel mainPanel;
  /**
   * Every page panel created since the last createFirstPanel, so changeFrameSize can resize them
   * all.
   */
  ArrayList<MViewPanel> allPagePanels;
  UserInterface ui;

  /**
   * Non-null only from the first drag event on newRmvWin until the next mouse release.
   */
  RmvWinPanel draggingObj;
  /**
   * Gives the size and class for ctrl+D copies; set from outside through setSelectedPanel.
   */
  RmvWinPanel selectedPanel;

  JLabel newRmvWin;
  JLabel usageLabel;
  JLabel indepthLabel;

  JMenuBar menuBar;
  JMenu newOpt;
  JMenu fileOpt;
  JMenu viewOpt;
  JMenuItem newPage;
  JMenuItem newScene;
  JMenuItem fileSave;
  JMenuItem fileLoad;
  JMenuItem fileCreateRuby;
  JMenuItem hideUsageLabel;
  JMenuItem rmvPSize;
  
  JTabbedPane mainTabPane;

  //set while the matching ctrl+key combination is held
  boolean holdingOk = false;
  boolean holdingCancel = false;
  boolean holdingHideOk = false;
  boolean holdingHideCancel = false;

  //a,x,s,c,d
  int onOkKey = KeyEvent.VK_A;
  int onCancelKey = KeyEvent.VK_X;
  int hideOkKey = KeyEvent.VK_S;
  int hideCancelKey = KeyEvent.VK_C;
  int copyKey = KeyEvent.VK_D;

  /**
   * Coordinates are relative to whichever component fired the last mouseMoved, and stay -1 until
   * the first move.
   */
  int mouseX=-1,mouseY = -1;
  int currRmWinWidth,currRmWinHeight;

  /**
   * Centers the frame on screen: with a 1920-wide screen and w of 800, x = 960 - 400 = 560.
   */
  View(UserInterface u){

    int w = DEF_BOUND_W + EXTRA_SPACEX;
    int h = DEF_BOUND_H + EXTRA_SPACEY;
    int x = ViewUtils.scr_cx(w);
    int y =  ViewUtils.scr_cy(h);
    currRmWinWidth = DEF_BOUND_W;
    currRmWinHeight = DEF_BOUND_H;
    ui = u;
    setBounds(x,y,w,h);
    init_settings();
  }
  /**
   * Takes explicit bounds and gets the UserInterface from Kicker.ui.
   */
  View(int x,int y,int width,int height){
    ui = Kicker.ui;
    setBounds(x,y,width,height);
    init_settings();
  }

  void init_settings(){
    // Order matters: createFirstPanel must come before createMainTabPane, and orientComponents
    // reads the sizes of the tab pane and drag label, so it runs after both exist.
    addContents();
    addListeners();
    setDefOperations();
    setTitle(FRAMENAME);
    setVisible(true);
  }
  void addListeners(){
    addMouseMotionListener(this);  
    addMouseListener(this);
  }

  void setDefOperations(){
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setResizable(false);
  }

  /**
   * Children are placed with setBounds, so the null layout keeps those positions.
   */
  void addContents(){
    createFirstPanel();
    createNewWinLabel();
    createUsageLabel();
    createIndepthLabel();
    createMenu();
    createMainTabPane();
    orientComponents();
    setLayout(null);
  }
  void dropSelectedPanel(){
    selectedPanel = null;
  }
  void createFirstPanel(){
    allPagePanels = new ArrayList<MViewPanel>();
    mainPanel = createNewPagePanel();
  }
  /**
   * The motion listener keeps mouseX/mouseY and mainPanel current while the pointer is over a
   * page, and the null layout lets RmvWinPanels keep their setLocation positions.
   */
  MViewPanel createNewPagePanel(){
    MViewPanel local = new MViewPanel();
    local.addMouseMotionListener(this);
    allPagePanels.add(local);
    local.setLayout(null);
    local.setFocusable(true);
    return local;
  }

  void createNewWinLabel(){
    newRmvWin = new JLabel("<html><div>++drag to place window++</div>");
    // Sits just right of the page area and spans the extra width.
    newRmvWin.setBounds (DEF_BOUND_W + NEWRMVWINLabelPAD,20,EXTRA_SPACEX,50);
    newRmvWin.setForeground(labelColor());
    newRmvWin.setBackground(new Color(237,237,237));
    newRmvWin.setOpaque(true);
    newRmvWin.setFocusable(true);
    // Motion events drive the drag; mouse events show the drag hint on enter and end the drag on
    // release.
    newRmvWin.addMouseMotionListener(this);
    newRmvWin.addMouseListener(this);
    add(newRmvWin);
  }

  void orientComponents(){
    // The usage label goes 5 pixels below the drag label (20 + 50 + 5 = 75) and fills the width
    // right of the tab pane, less 30.
    int usgWidth = getWidth() - mainTabPane.getWidth();
    usageLabel.setBounds(mainTabPane.getWidth() + LB_PAD,newRmvWin.getHeight() + newRmvWin.getY() + 5, usgWidth - 30,150);
    // The detail label spans the frame below the tab pane, 70 pixels short of the remaining
    // height.
    int idlHeight = getHeight() - mainTabPane.getHeight() - 70;
    indepthLabel.setBounds(LB_PAD,mainTabPane.getHeight() + LB_PAD, getWidth() - (LB_PAD * 2),idlHeight);
  }
  void createUsageLabel(){
    usageLabel = new JLabel("*Usage info");
    usageLabel.setOpaque(true);
    usageLabel.setBackground(new Color(245,245,245));
    usageLabel.setLayout(null);
    add(usageLabel);
  }
  void createIndepthLabel(){
    indepthLabel = new JLabel("*Detailed info");
    indepthLabel.setOpaque(true);
    indepthLabel.setBackground(new Color(245,245,245));
    add(indepthLabel);
  }
  
  /**
   * The menu bar order is File, View, New, and every item reports to actionPerformed.
   */
  void createMenu(){
    menuBar = new JMenuBar();
    newOpt = new JMenu("New");
    fileOpt = new JMenu("File");
    viewOpt = new JMenu("View");
    newPage = new JMenuItem(" New page");  
    newScene= new JMenuItem(" New scene"); 
    fileSave = new JMenuItem(" Save scene");
    fileLoad = new JMenuItem(" Load scene");
    fileCreateRuby = new JMenuItem("Generate ruby code");
    hideUsageLabel = new JMenuItem("Hide/Show Usage label");
    rmvPSize = new JMenuItem("Change Size");
    newPage.addActionListener(this);
    newScene.addActionListener(this);
    fileSave.addActionListener(this);
    fileLoad.addActionListener(this);
    fileCreateRuby.addActionListener(this);
    hideUsageLabel.addActionListener(this);
    rmvPSize.addActionListener(this);
    newOpt.add(newPage);
    newOpt.add(newScene);
    fileOpt.add(fileCreateRuby);
    viewOpt.add(hideUsageLabel);
    viewOpt.add(rmvPSize);
    menuBar.add(fileOpt);
    menuBar.add(viewOpt);
    menuBar.add(newOpt);
    setJMenuBar(menuBar);
  }
  
  void createMainTabPane(){
    mainTabPane = new JTabbedPane();
    // The tab pane is 5 pixels wider and 25 taller than a page; changeFrameSize uses the same
    // padding.
    mainTabPane.setBounds(0,0,DEF_BOUND_W + TPANE_PAD - 10,
			  DEF_BOUND_H + TPANE_PAD + 10);
    // Keyboard shortcuts only reach keyPressed while the tab pane has focus.
    mainTabPane.addKeyListener(this);
    mainTabPane.addMouseMotionListener(this);
    // The editor starts with two tabs, Page 0 for mainPanel and Page 1.
    addNewTab(mainPanel);
    addNewTab(createNewPagePanel());

    mainTabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    add(mainTabPane);
  }

  /**
   * The tab count before adding becomes the page id, so ids run 0, 1, 2 and the page is registered
   * in the scene before its tab exists.
   */
  void addNewTab(MViewPanel panel){
    int no = mainTabPane.getTabCount();
    newScenePage(no);
    mainTabPane.addTab(PAGE +" "+ no,panel);
  }

  void newScenePage(int id){
    ui.currScene.addPage(id);
  }
  
  void updateMainPanel(){
    // The cast assumes every tab holds an MViewPanel, and a null selection leaves mainPanel
    // unchanged.
    Component selected = mainTabPane.getSelectedComponent();
    if(selected != null)
      mainPanel =(MViewPanel) selected;
  }

  void updateView(){
    updateMainPanel();
  }
  /**
   * Checks only the window's top-left point, inclusive at both ends: with a width of 544, x = 544
   * passes and x = 545 fails.
   */
  public boolean windowInBounds(RmvWin win){
    int x = win.x;
    int y = win.y;
    boolean xOk = (x >= 0 && x <= currRmWinWidth);
    boolean yOk = (y >= 0 && y <= currRmWinHeight);
    if(xOk && yOk){
      return true;
    }
    return false;
  }
  protected void setSelectedPanel(RmvWinPanel rmvWinPanel) {
    this.selectedPanel =rmvWinPanel;  
  }


  @Override
  public void mouseDragged(MouseEvent event) {
    int x = event.getX();
    int y = event.getY();
    Object o = event.getSource();
    if(o.equals(newRmvWin)){
      if(draggingObj == null)
	draggingObj = addRmPanel(x,y);
      x += newRmvWin.getX();
      y += newRmvWin.getY();
      updateDragRmvWin(x,y);
    }
  }

  RmvWinPanel createNewRmPanel(int x, int y, int w, int h,int activator,String rmClass){
    return ui.addNewWin(x,y,w,h,activator,rmClass,this);
  }
  RmvWinPanel addRmPanel(int x, int y){
    return addRmPanel(x,y,DEF_RMV_W,DEF_RMV_H,DEF_WINDOW);
  }
  RmvWinPanel addRmPanel(int x, int y, int w, int h,String classStr){
    // New windows get RmvWin.NO_ID as activator and always go to the current mainPanel.
    RmvWinPanel panel = createNewRmPanel(x,y,w,h,RmvWin.NO_ID,classStr);
    mainPanel.add(panel);
    return panel;
  }
  void updateDragRmvWin(int x, int y){
    // Updating the model bounds and the component location together keeps the stored RmvWin
    // matching what is drawn.
    draggingObj.rmWin.updateBounds(x,y,draggingObj.getWidth(),draggingObj.getHeight());
    draggingObj.setLocation(x,y);
    mainPanel.repaint();
  }
  void releaseDragObj(){
    draggingObj = null;
  }
  

  Color labelColor(){
    return (new Color(240,30,20));
  }
  @Override
  public void mouseMoved(MouseEvent event){
    updatemxy(event);
    updateView();
  }

  private void updatemxy(MouseEvent e) {
    mouseX = e.getX();
    mouseY = e.getY();
  }
  @Override
  public void mouseClicked(MouseEvent event) {
  }
  @Override
  public void mouseEntered(MouseEvent event) {
    Object comp = event.getSource();
    if(comp== newRmvWin){
      setUsageLabelTxt(getDragLabelUsage());
    } else
    if(comp == this){
      setUsageLabelTxt("");
    } else
    if(comp == mainTabPane){
      setUsageLabelTxt("");
    }
  }
  public String getDragLabelUsage(){
    return "<html>"+USAGE_HEAD + "click + drag into main panel to add window</html>";
  }
  @Override
  public void mouseExited(MouseEvent event) {
      }
  @Override
  public void mousePressed(MouseEvent event) {
  }
  @Override
  public void mouseReleased(MouseEvent event) {
    releaseDragObj();
  }
  @Override
  public void keyPressed(KeyEvent event) {
    // Flags are set only with ctrl held but cleared on key release regardless of ctrl, so letting
    // go of ctrl first leaves a flag set until its key comes up.
    boolean ctrl_down = (event.getModifiers() &KeyEvent.CTRL_MASK)!= 0;
    if(event.getKeyCode() == onCancelKey && ctrl_down){
      setHoldingCancel(true);
    } 
    if(event.getKeyCode() == onOkKey&& ctrl_down){
      setHoldingOk(true);
    } 
    if(event.getKeyCode() == hideOkKey && ctrl_down){   
      setHoldingOkHide(true);
    } 
    if(event.getKeyCode() == hideCancelKey && ctrl_down){
      setHoldingCancelHide(true);  
    }
    if(event.getKeyCode() == copyKey && ctrl_down){
      // Copies the selected window's size and class at the last mouse position, which is in the
      // coordinates of the component that last reported a move.
      if(selectedPanel != null){
	addRmPanel(mouseX,mouseY,selectedPanel.getWidth(), 
		   selectedPanel.getHeight(),
		   selectedPanel.rmWin.getRmvClassName());
      } else addRmPanel(mouseX,mouseY);
      mainPanel.repaint();
    }
  }
  @Override
  public void keyReleased(KeyEvent event) {
    if(event.getKeyCode() == onOkKey ){
      setHoldingOk(false);
    } 
    if(event.getKeyCode() == onCancelKey ){
      setHoldingCancel(false);
    } 
    if(event.getKeyCode() == hideCancelKey){
      setHoldingCancelHide(false); 
    }
    if(event.getKeyCode() == hideOkKey){   
      setHoldingOkHide(false);
    }  
  }
  @Override
  public void keyTyped(KeyEvent event) {
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    // Every source here is a menu item, so the cast to Component holds.
    Component comp = (Component)e.getSource();
    if(comp.equals(newPage)){
      addNewTab(createNewPagePanel());
    } else if(comp.equals(newScene)){
      ui.newScene();
    } else if(comp.equals(hideUsageLabel)){
      // The text is cleared before hiding, because setUsageLabelTxt ignores calls once
      // hideUsageInfo is true.
      if(hideUsageInfo!= true)
	setUsageLabelTxt("");
      hideUsageInfo = !hideUsageInfo;//flip
    } else if(comp.equals(rmvPSize)){
      changeFrameSize();
    } else if(comp == fileCreateRuby){
      // Writes the scene file and then opens it in notepad; if exec throws, the message appears in
      // the detail label.
      RubyCode.generateSceneCode(this);
      Runtime rs = Runtime.getRuntime();
      try{
	  rs.exec("notepad "+RubyCode.SCENE_FILENAME);
      } catch(IOException ex){
	  setIndepthLabelTxt("Could not open " + RubyCode.SCENE_FILENAME + " with notepad: " + ex.getMessage());
      }
    }
  }
  //toggles between the default and the maximum window size
  void changeFrameSize(){
    int newW,newH;
    // Only an exact default size switches to the maximum; any other size goes back to the default.
    if(currRmWinWidth == DEF_BOUND_W &&
       currRmWinHeight == DEF_BOUND_H){
      newW = RmvxaConstants.MAX_WIDTH;
      newH = RmvxaConstants.MAX_HEIGHT;
    } else {
      newW = RmvxaConstants.DEF_WIDTH;
      newH = RmvxaConstants.DEF_HEIGHT;
    }
 
    mainTabPane.setSize(newW + TPANE_PAD - 10,
			  newH + TPANE_PAD + 10);
    setSize(EXTRA_SPACEX + newW,EXTRA_SPACEY + newH);
    
    // Every page panel, including those in tabs not shown, takes the new page size.
    for(JPanel p : allPagePanels){
	Sp.p("All page panels");
      p.setSize(newW,newH);
    }
    
    currRmWinWidth = newW;
    currRmWinHeight = newH;
    // Only positions move, to follow the tab pane's new right and bottom edges; label sizes stay
    // the same.
    usageLabel.setLocation(mainTabPane.getWidth() + LB_PAD,usageLabel.getY());
    newRmvWin.setLocation(mainTabPane.getWidth() + NEWRMVWINLabelPAD,newRmvWin.getY());
    indepthLabel.setLocation(indepthLabel.getX(),mainTabPane.getHeight() + LB_PAD);
  }
  /**
   * After removeAll the tab count is 0, so the fresh mainPanel becomes Page 0 and page id 0 is
   * registered in the current scene again, leaving a single tab.
   */
  void removeAllPagePanels(){
    mainTabPane.removeAll();
    createFirstPanel();
    addNewTab(mainPanel);
    setIndepthLabelTxt("");
  }

  protected void setHoldingOkHide(boolean b){
    holdingHideOk = b;
  }
  protected void setHoldingCancelHide(boolean b){
    holdingHideCancel = b;
  }
  protected void setHoldingOk(boolean b){
    holdingOk = b;
  }
  protected void setHoldingCancel(boolean b){
    holdingCancel = b;
  }
  /**
   * True while any of the four ctrl combinations is held.
   */
  public boolean settingActivators(){
    if(holdingHideOk ||holdingHideCancel||holdingOk ||holdingCancel){
      return true;
    }
    return false;
  }
  public void setUsageLabelTxt(String txt){
    if(!hideUsageInfo){
      usageLabel.setText(txt);
    }
  }
  public void setIndepthLabelTxt(String txt){
    indepthLabel.setText(txt);
  }
  public boolean getHideUsageInfo(){
    return hideUsageInfo;
  }
}
