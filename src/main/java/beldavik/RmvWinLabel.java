/*
 * Title bar of a window panel: a blue label showing the window's class name, with a popup holding
 * two text fields seeded from the window's class and variable names. NamePopDisp handles its mouse
 * events, and RmvWin reads these fields back whenever its names are requested.
 */
package beldavik;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

class RmvWinLabel extends JLabel{
    
    JPopupMenu cvPopup;
    JTextField jtfVarName,jtfClassName;
    
    RmvWinPanel panel;

    RmvWinLabel(String text,RmvWinPanel rmv) {
        super(text);
        panel = rmv;
        this.setDisplay();
        this.createPopup();
        this.addListeners();
        this.updateText();
    }
    
    //helper for constructor    
    void setDisplay(){
        int b_padding = RmvWinMover.BORDER_PAD;
        int wd = 150 ,ht = 20;
        // Inset by BORDER_PAD from the top and left so the panel's top-left resize zone stays
        // outside the label.
        this.setBounds(b_padding,b_padding,wd,ht);
        this.setBackground(new Color(130,130,255));
        this.setOpaque(true);
        this.setHorizontalAlignment(CENTER);
    }
    
    void addListeners(){
        // Two separate NamePopDisp instances are registered; the handler keeps no fields of its
        // own, so the two behave identically.
        addMouseListener(new NamePopDisp());
        addMouseMotionListener(new NamePopDisp());
    }
    
    void createPopup() {
        int popupH = 100;
        int popupW = 300;
        this.jtfVarName = new JTextField(panel.rmWin.getRmvVarName());
        this.jtfClassName = new JTextField(panel.rmWin.getRmvClassName());
        cvPopup = new JPopupMenu();
        cvPopup.add(this.jtfClassName);
        // Class field is added first, so it appears above the variable-name field.
        cvPopup.add(this.jtfVarName);
        cvPopup.setSize(popupW,popupH);
    }
    
    void updateText(){
        RmvWin win  = panel.rmWin;
        // Wrapped in html so the label can render longer class names as formatted text.
        this.setText("<html>" + win.getRmvClassName()+"</html>");
    }
    
    void updateSize(){
        // Width tracks the panel minus BORDER_PAD on each side, keeping the right resize zone
        // uncovered; height is left as it is.
        setSize(panel.getWidth()-RmvWinMover.BORDER_PAD*2,getHeight());
    }
    
    public String getUsageText(){
        return "<html>"
                + View.USAGE_HEAD
                + "<div>" + RmvWinPanel.color("click: ", "red")+ "modify class and variable name</div>"
                + "</html>";
    }

    public String getIndepthText() {
        return "<html></html>";
    }
}
