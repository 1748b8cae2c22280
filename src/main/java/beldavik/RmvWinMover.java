/*
 * Mouse handler for RmvWinPanel windows on the design panel. A press within BORDER_PAD of a corner
 * starts a resize of that corner, a press anywhere else sets up a move, and a drag applies the one
 * that was chosen. Every change is written back to the RmvWin through updateBounds, and positions
 * are clamped to the View's current window area offset by MViewPanel.PADDING. A press also passes
 * through setActivators, which either links the selected window to the pressed one or selects it,
 * depending on which key the View reports held; a double click deletes the panel.
 */
package beldavik;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class RmvWinMover implements MouseMotionListener, MouseListener{
    /**
     * Last grab offset, the pointer minus the panel origin in parent coordinates; being static, it
     * is shared by all panels and overwritten on each press.
     */
    static int diffx,diffy;
    /**
     * Width in pixels of the corner zones that start a resize, and also the smallest width and
     * height a resize allows.
     */
    static int BORDER_PAD = 12;

    @Override
    public void mouseDragged(MouseEvent e) {
        RmvWinPanel rwp = (RmvWinPanel)e.getSource();
        if(rwp.winResizing){
            // These coordinates are relative to the panel; only the bottom-right resize uses them,
            // while the other corners read the parent's mouse position.
            int x = e.getX();
            int y = e.getY();
            //bottom right
            if(rwp.getResizeType() == 0){
                this.resizeWin(x,y,rwp);
            //top left
            }else if(rwp.getResizeType() == 1){
                this.resizeWinTL(x,y,rwp,true,true);
            //bottom left
            }else if(rwp.getResizeType() == 2){
                this.resizeWinTL(x,y,rwp,true,false);
            //top right
            }else if(rwp.getResizeType() == 3){
                this.resizeWinTL(x,y,rwp,false,true);
            }
        }else{
            this.moveWin(rwp);
        }
    }

    /**
     * Resizes against the bounds saved at press time, using the mouse position in parent
     * coordinates. moveLeft or moveTop true means the left or top edge follows the mouse while the
     * opposite edge stays fixed.
     */
    private void resizeWinTL(int mx, int my, RmvWinPanel rwp,boolean moveLeft,boolean moveTop) {
        // Null when the pointer is outside the parent, in which case this drag step is ignored.
        Point p = rwp.getParent().getMousePosition();
        Rectangle oldBounds = rwp.getTlOrgBounds();
        if(p != null){
            boolean x_ok;
            if(moveLeft){
                // A moving left edge may go right only until BORDER_PAD short of the fixed right
                // edge; a moving right edge needs the pointer right of the old left edge.
                x_ok = p.x - oldBounds.x <= oldBounds.width - BORDER_PAD;
            }else{
                x_ok = p.x - oldBounds.x >= 0;
            }
            boolean y_ok;
            if(moveTop){
                y_ok = p.y - oldBounds.y <= oldBounds.height - BORDER_PAD;
            }else{
                y_ok = p.y - oldBounds.y >= 0;
            }
            //keeping it in bounds of the mViewpanel
            int px = p.x >= MViewPanel.PADDING ? p.x : MViewPanel.PADDING;
            int py = p.y >= MViewPanel.PADDING ? p.y : MViewPanel.PADDING;
            if(x_ok && y_ok){
                int xdiff,ydiff;
                int newX = px, newY = py,w,h;
                // Example, top-left with old bounds x=100 and width=200 and the pointer at 80:
                // xdiff is 20, so the panel moves to x=80 with width 220 and its right edge stays
                // at 300.
                if(!moveLeft){
                    newX = oldBounds.x;
                    // With the left edge fixed, the width is the pointer's distance from it; for
                    // example, a pointer at 250 with x=100 gives 150.
                    w = Math.abs(oldBounds.x-px);
                }else{
                    xdiff = oldBounds.x - px;
                    w = oldBounds.width + xdiff;
                }
                if(!moveTop){
                    newY = oldBounds.y;
                    h = Math.abs(oldBounds.y-py);
                }else{
                    ydiff = oldBounds.y - py;
                    h = oldBounds.height + ydiff;    
                }
                rwp.setLocation(newX,newY);
                // Both sides are floored at BORDER_PAD.
                w = w <= BORDER_PAD ? BORDER_PAD : w;
                h = h <= BORDER_PAD ? BORDER_PAD : h;
                rwp.setSize(w,h);
                rwp.rmWin.updateBounds(newX,newY,w,h);
            }
        }
    }

    /**
     * Bottom-right resize, where mx and my are panel-relative and so equal the new width and
     * height. The step is skipped whenever the new corner would pass the View's current window
     * area plus padding.
     */
    private void resizeWin(int mx, int my,RmvWinPanel rwp) {
        int pad = MViewPanel.PADDING;
        View view = Kicker.ui.view;
        if(mx + rwp.getX() <= view.currRmWinWidth + pad){
            if(my + rwp.getY() <= view.currRmWinHeight + pad){
                // Example: a pointer at (5, 40) inside the panel gives size (12, 40).
                rwp.setSize(mx > BORDER_PAD ? mx : BORDER_PAD ,
                                        my > BORDER_PAD ? my : BORDER_PAD );
                rwp.rmWin.updateBounds(rwp.getX(),rwp.getY(),rwp.getWidth(),rwp.getHeight());
            }
        }
    }

    /**
     * Moves the panel so the point grabbed at press stays under the pointer, then clamps it inside
     * the area from PADDING to the View's current window size plus PADDING.
     */
    static void moveWin(RmvWinPanel rwp) {
        Point p = rwp.getParent().getMousePosition(); //relative to parent
        View view = Kicker.ui.view;
        int viewWidth = view.currRmWinWidth;
        int viewHeight = view.currRmWinHeight;
        if(p != null){
            int _width = rwp.getWidth();
            int _height = rwp.getHeight();
            int x = p.x - rwp.getDiffX();
            int y = p.y - rwp.getDiffY();
              //in bounderies
              x = x < MViewPanel.PADDING ? MViewPanel.PADDING : x;
              y = y < MViewPanel.PADDING ? MViewPanel.PADDING : y;
              // The right and bottom clamps run after the left and top ones, so a panel larger
              // than the area ends up pinned to the far side. Example: a 500-wide area, padding 0,
              // width 300 and x 400 give x 200.
              x = _width + x > viewWidth + MViewPanel.PADDING ? viewWidth + MViewPanel.PADDING - _width : x;
              y = _height + y > viewHeight + MViewPanel.PADDING ? viewHeight + MViewPanel.PADDING - _height: y;
            
              rwp.setLocation(x,y);
              rwp.rmWin.updateBounds(x,y,_width,_height);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        RmvWinPanel comp = (RmvWinPanel)e.getSource();
        View v = comp.view;
        int presX = e.getX();
        int presY = e.getY();
        // The offset must be saved before any drag event, since moveWin subtracts it.
        this.update_diffxy(comp);
        //set pressed comp to top
        comp.getParent().setComponentZOrder(comp,0);
        // Corners are tested in this order, so on a panel no wider or taller than twice BORDER_PAD
        // a press can fall into several zones, and the earlier test wins.
        if(this.isClickBottomRight(presX,presY,comp.getWidth(),comp.getHeight(),
                comp.getX(),comp.getY())){
            comp.setResizing(true);
            comp.setResizeType(0);
        }else if(this.isClickTopLeft(presX,presY,comp.getWidth(), comp.getHeight(),
                comp.getX(),comp.getY())){
            comp.setResizing(true);
            comp.setResizeType(1);
            // The three corner types that hold an edge fixed save the starting bounds, while
            // bottom-right resizes from the live panel origin.
            comp.setTlOrgBounds(comp.getBounds());
        }else if(this.isClickBottomLeft(presX,presY,comp.getWidth(), comp.getHeight(),
                comp.getX(), comp.getY())){
            comp.setResizing(true);
            comp.setResizeType(2);
            comp.setTlOrgBounds(comp.getBounds());
        }else if(this.isClickTopRight(presX,presY,comp.getWidth(), comp.getHeight(),
                comp.getX(), comp.getY())){
            comp.setResizing(true);
            comp.setResizeType(3);
            comp.setTlOrgBounds(comp.getBounds());
        }
        // Runs on every press, including resize presses, and v.selectedPanel is read afterwards,
        // so a panel must already be selected when an activator key is held.
        RmvWinMover.setActivators(v,comp);
        v.setIndepthLabelTxt(v.selectedPanel.getIndepthText());
    }
    
    //rm win panel clicked and must select special
    //activator or not
    public static void setActivators(View localView,RmvWinPanel comp){
        // Checks are exclusive and ordered: cancel, hide-on-cancel, ok, hide-on-ok; the pressed
        // panel becomes selected only when no key is held. Activate ids overwrite any earlier
        // value, while hide ids accumulate.
        if(localView.holdingCancel){
            localView.selectedPanel.rmWin.setActivateOnCancelID(comp.rmWin.id);
        }else if(localView.holdingHideCancel){
            localView.selectedPanel.rmWin.pushHideOnCancelIDs(comp.rmWin.id);
        }else if(localView.holdingOk){   //set ok ID
            localView.selectedPanel.rmWin.setActivateOnOkID(comp.rmWin.id);
        }else if(localView.holdingHideOk){
            localView.selectedPanel.rmWin.pushHideOnOkIDs(comp.rmWin.id);
        }else{  //set selectedPanel
            Sp.p("else case setAct");
            setViewSelectedPanel(comp);
        }
    }
    
    //helper method for setActivators
    private static void setViewSelectedPanel(RmvWinPanel comp){
        comp.view.setSelectedPanel(comp);
        comp.getParent().repaint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        RmvWinPanel comp = (RmvWinPanel)e.getSource();
        // Clears the resize flag, so a later drag after a new press that misses the corners moves
        // the panel instead.
        comp.setResizing(false);
        comp.getParent().repaint();
    }
    
    //@return -> if a component should be resized
    //pre pressedcomp isn't null
    boolean isClickBottomRight(int x,int y,int w,int h, int rwpx, int rwpy) {
        // The right zone lies within BORDER_PAD of the right edge; for example, width 200 matches
        // x from 188 upward.
        if(this.isXLarge(x, w ) ){  //xright
            if( this.isYLarge(y, h) ){    //ybottom
                return true;
            }
        }
        return false;
    }
    
    boolean isClickTopRight(int x, int y, int w, int h, int rwpx, int rwpy) {
        if(this.isXLarge(x, w) ){
            if( this.isYSmall(y) ){
                return true;
            }
        }
        return false;
    }

    boolean isClickTopLeft(int x, int y, int w, int h, int rwpx, int rwpy) {
        if(isXSmall(x)){
            if(isYSmall(y)){
                return true;
            }
        }
        return false;
    }

    boolean isClickBottomLeft(int x, int y, int w, int h, int rwpx, int rwpy) {
        if(this.isXSmall(x)){
            if(isYLarge(y,h)){
                return true;
            }
        }
        return false;
    }

    private boolean isXSmall(int x) {
        if(x <= BORDER_PAD){
            return true;
        }
        return false;
    }

    private boolean isXLarge(int x, int w) {
        if(w - x <= BORDER_PAD){
            return true;    
        }
        return false;
    }

    private boolean isYSmall(int y) {
        if(y <= BORDER_PAD){
            return true;
        }
        return false;
    }

    private boolean isYLarge(int y, int h) {
        if(h - y <= BORDER_PAD ){
            return true;
        }
        return false;
    }
    
    static void update_diffxy(RmvWinPanel comp){
        // The pointer must be over the parent, because getMousePosition returns null otherwise.
        Point p = comp.getParent().getMousePosition();
        diffx = p.x - comp.getX();
        diffy = p.y - comp.getY();
        comp.saveDiffxy(diffx,diffy);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        RmvWinPanel rwp = (RmvWinPanel)e.getSource();
        // The panel decides whether this click follows the last one closely enough, given the
        // event time.
        boolean doubleClick = rwp.isDoubleClick(e.getWhen());
        if(doubleClick){
            this.dropSelected(rwp);
        }
    }
    
    /**
     * Clears the View's selection and in-depth text before the panel removes itself.
     */
    private void dropSelected(RmvWinPanel rwp){
        //rem the win
        rwp.view.dropSelectedPanel();
        rwp.view.setIndepthLabelTxt("");
        rwp.removeSelf();
        
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        RmvWinPanel rwp = (RmvWinPanel)e.getSource();
        rwp.view.setUsageLabelTxt(rwp.getUsageText());
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
