/*
 * Draws one scene window as a translucent Swing panel that takes its position and size from an
 * RmvWin. Its tint depends on whether it is the view's selected panel, or the on_ok or on_cancel
 * target of the selected panel. Paint caches a solid fill in an offscreen image, then draws it
 * with alpha, adds a border band of RmvWinMover.BORDER_PAD pixels, and puts the name label on top.
 * The mover listeners keep drag offsets, resize type, original bounds and click timing on this
 * panel through its getters and setters. The panel also supplies HTML info and usage text.
 */
package beldavik;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

@SuppressWarnings("serial")
class RmvWinPanel extends JPanel {
    /**
     * currentColor and currentComposite read these on every paint. SELECT_COLOR and DEFAULT_COLOR
     * are both blue, so a selected panel stands out only through its higher alpha.
     */
    static Color SELECT_COLOR = Color.BLUE;
    static Color DEFAULT_COLOR = Color.BLUE;
    static Color ON_OK_ACT_COLOR = Color.GREEN;
    static Color ON_CANCEL_ACT_COLOR = Color.RED;
    static float SELECT_COMPOSITE = 0.8f;
    static float DEFAULT_COMPOSITE = 0.45f;
    int lastDiffx = 0;
    int lastDiffy = 0;
    int resizeType = 0;
    Rectangle tlOrgBounds;
    boolean winResizing;
    /**
     * Starting at Integer.MIN_VALUE makes the first click's gap huge, so the first click never
     * counts as a double click.
     */
    long lastClickTime = Integer.MIN_VALUE;
    /**
     * The largest gap between two times passed to isDoubleClick that still counts as a double
     * click.
     */
    long DOUBLE_CLICK_SPEED = 160;
    String styleOnClHtmlOp = "<style=\"font-size:90%\">";
    String styleOnClHtmlClose = "</style>";
    RmvWin rmWin;
    View view;
    RmvWinLabel nameLabel;

    RmvWinPanel(RmvWin win, View topView) {
        this.rmWin = win;
        this.view = topView;

        // The null layout means nameLabel is sized by its own updateSize on each paint, not by a
        // layout manager.
        init_settings();
        addListeners();
        initLabel();
        setLayout(null);
        updateBounds();

        repaint();
    }

    void addListeners() {
        this.addMouseMotionListener(new RmvWinMover());
        this.addMouseListener(new RmvWinMover());
    }

    void initLabel() {
        nameLabel = new RmvWinLabel(rmWin.rmvClass, this);
        nameLabel.setLayout(null);
        nameLabel.setText(rmWin.rmvClass);
        nameLabel.setVisible(true);
        this.add(nameLabel);
    }

    void update() {
        updateBounds();
    }

    void updateBounds() {
        // Panel geometry copies the model window exactly, so call update after changing rmWin's x,
        // y, w or h.
        this.setSize(rmWin.w, rmWin.h);
        this.setLocation(rmWin.x, rmWin.y);
    }

    //init any default color/composite/etc settings
    void init_settings() {
    }

    BufferedImage image = null;

    @Override
    public void paint(Graphics g) {
        // The backing buffer is only rebuilt when the panel size has changed.
        if (image == null || image.getWidth() != this.getWidth() || image.getHeight() != this.getHeight()) {
            image = (BufferedImage) createImage(getWidth(), getHeight());
            Graphics2D g2 = image.createGraphics();

            // Paint standard component components on this graphics context
            super.paint(g2);

            // Do Painting
            g2.setColor(currentColor());
            g2.fillRect(0, 0, getWidth(), getHeight());

            g2.dispose();
        }

        Graphics2D g2 = (Graphics2D) g.create();
        // This alpha applies to the cached image, the borders and the children alike, so a
        // selected panel draws at 0.8 and every other panel at 0.45.
        g2.setComposite(AlphaComposite.SrcOver.derive(currentComposite()));

        g2.setColor(currentColor());
        g2.drawImage(image, 0, 0, null);
        // paint borders
        g2.fillRect(0, 0, image.getWidth(), RmvWinMover.BORDER_PAD);
        g2.fillRect(0, 0, RmvWinMover.BORDER_PAD, image.getHeight());
        g2.fillRect(image.getWidth() - RmvWinMover.BORDER_PAD, 0, RmvWinMover.BORDER_PAD, image.getHeight());
        g2.fillRect(0, image.getHeight() - RmvWinMover.BORDER_PAD, image.getWidth(), RmvWinMover.BORDER_PAD);

        // Label text and size are refreshed just before the children paint, so the label shows the
        // current rmWin data.
        updateNameLabel();

        super.paintChildren(g2);
        g2.dispose();
    }

    private void updateNameLabel() {
        nameLabel.updateText();
        nameLabel.updateSize();
    }

    private Color currentColor() {
        // The checks run in order: selection wins, then the on_ok target, then the on_cancel
        // target. For example, if the selected window's on_ok and on_cancel ids both equal this
        // id, the panel is green.
        RmvWinPanel sp = view.selectedPanel;

        if (sp == this) {
            return SELECT_COLOR;
        } else if (sp != null && ( sp.rmWin.getActivateOnOkID() == this.rmWin.id )) {
            return ON_OK_ACT_COLOR;
        } else if (sp != null && ( sp.rmWin.getActivateOnCancelID() == this.rmWin.id )) {
            return ON_CANCEL_ACT_COLOR;
        } else {
            return DEFAULT_COLOR;
        }
    }

    private float currentComposite() {
        if ( view.selectedPanel == this ) {
            return SELECT_COMPOSITE;
        } else {
            return DEFAULT_COMPOSITE;
        }
    }

    //***INTERFACE***//

    public void saveDiffxy(int diffx, int diffy) {
        this.lastDiffx = diffx;
        this.lastDiffy = diffy;
    }

    public int getDiffX() {
        return this.lastDiffx;
    }

    public int getDiffY() {
        return this.lastDiffy;
    }

    public void setResizing(boolean b) {
        this.winResizing = b;
    }

    public void setResizeType(int v) {
        this.resizeType = v;
    }

    public int getResizeType() {
        return this.resizeType;
    }

    public Rectangle getTlOrgBounds() {
        return this.tlOrgBounds;
    }

    public void setTlOrgBounds(Rectangle v) {
        this.tlOrgBounds = v;
    }

    /**
     * Every call stores its time, so three quick clicks give two true results. For example, times
     * 1000 then 1100 give a diff of 100, which is below 160, so the result is true.
     */
    public boolean isDoubleClick(long time) {
        long diff = time - lastClickTime;
        lastClickTime = time;

        if ( diff < DOUBLE_CLICK_SPEED ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The model is removed from the scene first, and then the panel is detached from its parent,
     * which must not be null.
     */
    public void removeSelf() {
        rmWin.removeFromScene();
        this.getParent().remove(this);
    }


    /**
     * The on_ok and on_cancel lines are padded with 12 and 4 non-breaking spaces respectively,
     * using spaces().
     */
    public String getIndepthText() {
        return "<html>"
                + View.INDEPTH_HEAD + " "
                +  "<div>"
                + color("class: ", "blue")
                + rmWin.getRmvClassName()
                + ", "
                + color("ruby variable: ", "blue")
                + rmWin.getRmvVarName()
                + "</div>"
                + "<div>" + " " + color("local id: ", "red")
                + rmWin.id + "</div>"
                + "<div>" + color("on_ok:", "green")
                + spaces(12) + "activates id " + rmWin.getActivateOnOkID()
                + "</div>"
                + "<div>" + color("on_cancel:", "green")
                + spaces(4) + "activates id " + rmWin.getActivateOnCancelID()
                + "</div>"
                + "</html>";
    }

    public String getUsageText() {
        return "<html>"
                + View.USAGE_HEAD + " "
                +  "<div>"
                + color("Delete:", "red")
                + " *double click*</div>"
                + "<div>"
                + color("New:", "red")
                + " *ctrl+d</div>"
                + "<div>" + color("<br>Set activated windows:</br>", "green")
                + "</div>" + styleOnClHtmlOp
                + "<div>on_ok: *ctrl+a, click another window</div>"
                + styleOnClHtmlClose + styleOnClHtmlOp
                + "<div>on_cancel: *ctrl+x, click another window</div>"
                + styleOnClHtmlClose
                + "</html>";
    }

    /**
     * The word is inserted without escaping, so markup inside it passes through, as the <br> tags
     * in the usage text do.
     */
    static String color(String word, String color) {
        return "<span style=\"color:" + color + "\">" + word + "</span>";
    }

    private String spaces(int amt) {
        // Appends one &nbsp; entity per count, so spaces(3) gives three entities, and zero or a
        // negative count gives an empty string.
        StringBuffer htmlSp = new StringBuffer("&nbsp;");
        StringBuffer space = new StringBuffer("");
        for (int i = 0; i < amt; i++) {
            space.append(htmlSp);
        }
        return new String(space);
    }
}
