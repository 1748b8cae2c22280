/*
 * A JPanel with a near-white background, sized to the RmvxaConstants default width and height plus
 * PADDING on every side.
 */
package beldavik;

import java.awt.Color;

import javax.swing.JPanel;

class MViewPanel extends JPanel{
    
    /**
     * With PADDING at 0 the bounds equal exactly the default size.
     */
    public static int PADDING = 0;
    
    MViewPanel(){
        init_settings();
    }
    
    void init_settings(){
        this.setBounds(0,0, RmvxaConstants.DEF_WIDTH + PADDING*2, RmvxaConstants.DEF_HEIGHT + (PADDING*2) );
        this.setBackground(this.bgColor());
    }
    
    Color bgColor(){
        return new Color(250,250,250);
    }
}
