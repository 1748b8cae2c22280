/*
 * Mouse handler for RmvWinLabel title labels, which reaches the owning RmvWinPanel and its View
 * through the label, so every event source must be an RmvWinLabel or the casts fail. A press
 * either assigns activator links or selects the panel and saves the grab offset. A later drag
 * moves the window by that offset, and a click opens the name popup unless activators are being
 * set.
 */
package beldavik;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class NamePopDisp implements MouseListener, MouseMotionListener{

    @Override
    public void mouseClicked(MouseEvent e) {
        RmvWinLabel label = (RmvWinLabel)e.getSource();
        View v = label.panel.view;
        // While an activator key is held, mousePressed has already handled the event, so no popup
        // opens.
        if(v.settingActivators()){
            return;
        }
        label.cvPopup.show(label,0,0);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        RmvWinLabel label = (RmvWinLabel)e.getSource();
        View v = label.panel.view;
        v.setUsageLabelTxt(label.getUsageText());
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        RmvWinPanel panel = ((RmvWinLabel)e.getSource()).panel;
        View v = panel.view;
        if(v.settingActivators()){
            RmvWinMover.setActivators(panel.view,panel);
            v.setIndepthLabelTxt(v.selectedPanel.getIndepthText());
            panel.getParent().repaint();
        }else{
            Sp.p("label pressed after setactiv");
            v.setSelectedPanel(panel);
            panel.getParent().repaint();
            // The grab offset must be saved before any drag, because moveWin subtracts it to keep
            // the window under the same point of the pointer.
            RmvWinMover.update_diffxy(panel);
            v.setIndepthLabelTxt(v.selectedPanel.getIndepthText());
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        RmvWinPanel p = ((RmvWinLabel)e.getSource()).panel;
        RmvWinMover.moveWin(p);
        p.getParent().repaint();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

}
