package beldavik;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the editor as Kicker does and drives it through the editor's own
 * listeners. java.awt.Robot puts the real pointer where the code reads it (getMousePosition).
 */
class EditorDriver {
  static Robot robot;
  View view;
  /** Click times, a second apart as a user clicks; closer clicks on one window delete it. */
  long clock = System.currentTimeMillis();

  static EditorDriver start() throws Exception {
    if (robot == null)
      robot = new Robot();
    if (Kicker.ui != null && Kicker.ui.view != null)
      edt(() -> Kicker.ui.view.dispose());
    Kicker.main(new String[0]);
    edt(() -> {});
    robot.waitForIdle();
    EditorDriver d = new EditorDriver();
    d.view = Kicker.ui.view;
    return d;
  }

  static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  void mouse(Component c, int id, int x, int y, long when) throws Exception {
    edt(() -> c.dispatchEvent(new MouseEvent(c, id, when, InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
        false, MouseEvent.BUTTON1)));
  }

  void mouse(Component c, int id, int x, int y) throws Exception {
    mouse(c, id, x, y, System.currentTimeMillis());
  }

  /** Drags from "++drag to place window++" and lets go with the window at (x, y) of the page. */
  RmvWinPanel place(int x, int y) throws Exception {
    JLabel l = view.newRmvWin;
    mouse(l, MouseEvent.MOUSE_MOVED, 5, 5);
    mouse(l, MouseEvent.MOUSE_PRESSED, 5, 5);
    mouse(l, MouseEvent.MOUSE_DRAGGED, x - l.getX(), y - l.getY());
    RmvWinPanel p = view.draggingObj;
    mouse(l, MouseEvent.MOUSE_RELEASED, x - l.getX(), y - l.getY());
    return p;
  }

  /** Puts the real pointer at (x, y) of the shown page. */
  void point(int x, int y) throws Exception {
    Point s = view.mainPanel.getLocationOnScreen();
    for (int i = 0; i < 50 && !new Point(x, y).equals(view.mainPanel.getMousePosition()); i++) {
      robot.mouseMove(s.x + x, s.y + y);
      robot.waitForIdle();
    }
  }

  /** Presses at (x, y) of the component, with the pointer there. */
  void press(Component c, int x, int y) throws Exception {
    Point at = SwingUtilities.convertPoint(c, x, y, view.mainPanel);
    point(at.x, at.y);
    mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
  }

  void click(Component c, int x, int y, long when) throws Exception {
    press(c, x, y);
    mouse(c, MouseEvent.MOUSE_RELEASED, x, y, when);
    mouse(c, MouseEvent.MOUSE_CLICKED, x, y, when);
  }

  void select(RmvWinPanel p) throws Exception {
    click(p, 30, 60, clock += 1000);
  }

  void doubleClick(RmvWinPanel p) throws Exception {
    select(p);
    click(p, 30, 60, clock + 50);
  }

  /** Drags the pressed window with the pointer going to (x, y) of the page. */
  void dragTo(RmvWinPanel p, int x, int y) throws Exception {
    point(x, y);
    Point at = SwingUtilities.convertPoint(view.mainPanel, x, y, p);
    mouse(p, MouseEvent.MOUSE_DRAGGED, at.x, at.y);
    mouse(p, MouseEvent.MOUSE_RELEASED, at.x, at.y);
  }

  /** Ctrl+key pressed or released on the tab pane. */
  void key(int code, boolean down) throws Exception {
    JTabbedPane t = view.mainTabPane;
    int id = down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED;
    edt(() -> t.dispatchEvent(new KeyEvent(t, id, System.currentTimeMillis(),
        InputEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED)));
  }

  /** Selects from, holds Ctrl+key and clicks to. */
  void link(RmvWinPanel from, int code, RmvWinPanel to) throws Exception {
    select(from);
    hold(code, to);
  }

  /** Holds Ctrl+key and clicks the window. */
  void hold(int code, RmvWinPanel to) throws Exception {
    key(code, true);
    select(to);
    key(code, false);
  }

  /** Clicks the window's label and types into the popup's class and variable fields. */
  void rename(RmvWinPanel p, String rmClass, String var) throws Exception {
    click(p.nameLabel, 40, 5, clock += 1000);
    edt(() -> {
      p.nameLabel.jtfClassName.setText(rmClass);
      p.nameLabel.jtfVarName.setText(var);
      p.nameLabel.cvPopup.setVisible(false);
    });
  }

  void selectTab(int index) throws Exception {
    edt(() -> view.mainTabPane.setSelectedIndex(index));
  }

  /** File > Generate ruby code; returns the written file. */
  String generate() throws Exception {
    edt(() -> view.fileCreateRuby.doClick());
    return Files.readString(Path.of(RubyCode.SCENE_FILENAME));
  }

  /** The colour the window draws at its border. */
  static Color drawn(RmvWinPanel p) throws Exception {
    return drawn(p, 2, 2);
  }

  /** The colour the window draws at (x, y) of itself. */
  static Color drawn(RmvWinPanel p, int x, int y) throws Exception {
    BufferedImage img = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_ARGB);
    edt(() -> {
      Graphics g = img.getGraphics();
      p.paint(g);
      g.dispose();
    });
    return new Color(img.getRGB(x, y), true);
  }

  /** The body of the generated method with this name. */
  static String method(String code, String name) {
    int at = code.indexOf("def " + name + "()");
    return at < 0 ? null : code.substring(at, code.indexOf("  end", at));
  }
}
