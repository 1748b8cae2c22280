/*
 * Drives a freshly started editor through each editing job and checks the outcome in three places:
 * the Swing components and the colours they paint, the scene model under view.ui.currScene, and
 * the Ruby text that File > Generate writes. Each test gets its own editor from
 * EditorDriver.start, which disposes any earlier view first. Windows are placed by dragging from
 * the "++drag to place window++" label, then selected, moved, resized, linked or renamed with
 * dispatched events. Generated methods are cut out by name with EditorDriver.method before their
 * lines are checked.
 */
package beldavik;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job of ../shared/JOBS.md, run through the editor as Kicker starts it. */
class JobsTest {
  EditorDriver ed;
  View view;

  /**
   * A new editor before every test keeps windows, links and selections from one test out of the
   * next.
   */
  @BeforeEach
  void startEditor() throws Exception {
    ed = EditorDriver.start();
    view = ed.view;
  }

  /**
   * Read on each call because New scene replaces the scene object, so a cached reference would go
   * stale.
   */
  RmvScene scene() {
    return view.ui.currScene;
  }

  @Test
  void startOpensTwoPagesAndTheLabels() {
    assertTrue(view.isShowing());
    // A fresh start has two tabs, matched by two pages in the scene model.
    assertEquals(2, view.mainTabPane.getTabCount());
    assertEquals("Page 0", view.mainTabPane.getTitleAt(0));
    assertEquals("Page 1", view.mainTabPane.getTitleAt(1));
    assertTrue(view.newRmvWin.getText().contains("++drag to place window++"));
    assertTrue(view.usageLabel.isShowing());
    assertTrue(view.indepthLabel.isShowing());
    assertEquals(2, scene().pages.size());
    assertNotNull(scene().pages.get(0));
    assertNotNull(scene().pages.get(1));
  }

  @Test
  void placeWindowFollowsThePointerAndRegistersIt() throws Exception {
    // The id the next window will get, read before placing so the registry and variable name can
    // be checked against it.
    int next = RmvWin.maxId;
    javax.swing.JLabel l = view.newRmvWin;
    ed.mouse(l, MouseEvent.MOUSE_MOVED, 5, 5);
    // No press is sent: the first drag alone creates the window being dragged, held in
    // view.draggingObj.
    ed.mouse(l, MouseEvent.MOUSE_DRAGGED, 40 - l.getX(), 50 - l.getY());
    RmvWinPanel p = view.draggingObj;
    ed.mouse(l, MouseEvent.MOUSE_DRAGGED, 100 - l.getX(), 120 - l.getY());
    ed.mouse(l, MouseEvent.MOUSE_RELEASED, 100 - l.getX(), 120 - l.getY());
    assertSame(view.mainPanel, p.getParent());
    // The drop point of the label drag becomes the window's top-left corner, and a new window is
    // 150 by 150.
    assertEquals(new java.awt.Rectangle(100, 120, 150, 150), p.getBounds());
    assertEquals("Window_Base", p.rmWin.getRmvClassName());
    assertEquals(next, p.rmWin.id);
    assertSame(p.rmWin, scene().pages.get(0).windows.get(next));
    // The default variable name embeds the id, e.g. id 7 gives @windowbase7_window.
    assertEquals("@windowbase" + next + "_window", p.rmWin.getRmvVarName());
    // Letting go clears the dragging reference.
    assertNull(view.draggingObj);
  }

  @Test
  void selectDrawsTheSelectionAndShowsDetails() throws Exception {
    RmvWinPanel a = ed.place(20, 20);
    RmvWinPanel b = ed.place(250, 20);
    // Colour at the border before selection, compared after selection: a higher alpha means the
    // selection frame is drawn, and b must look unchanged.
    Color before = EditorDriver.drawn(a);
    ed.select(a);
    assertSame(a, view.selectedPanel);
    assertTrue(EditorDriver.drawn(a).getAlpha() > before.getAlpha());
    assertEquals(before, EditorDriver.drawn(b));
    Color inside = EditorDriver.drawn(a, 30, 100);
    assertTrue(inside.getBlue() > inside.getRed() && inside.getBlue() > inside.getGreen());
    String detail = view.indepthLabel.getText();
    assertTrue(detail.contains("Window_Base"));
    assertTrue(detail.contains(a.rmWin.getRmvVarName()));
    assertTrue(detail.contains("local id: </span>" + a.rmWin.id));
    // No OK link is shown as id -1.
    assertTrue(detail.contains("activates id -1"));
  }

  @Test
  void moveKeepsTheWindowInsideAndItsBoundsInTheCode() throws Exception {
    // Placed 3 pixels above the page, the window is expected to be left out of the generated code.
    RmvWinPanel p = ed.place(20, -3);
    assertFalse(ed.generate().contains(p.rmWin.getRmvVarName()));
    ed.press(p, 30, 60);
    // Pressed 30,60 inside the window, so a pointer at 230,260 puts the corner at 200,200.
    ed.dragTo(p, 230, 260);
    assertEquals(new java.awt.Point(200, 200), p.getLocation());
    assertEquals(200, p.rmWin.x);
    assertEquals(200, p.rmWin.y);
    assertTrue(ed.generate().contains(p.rmWin.getRmvVarName() + " = Window_Base.new(200,200,150,150)"));
    ed.press(p, 30, 60);
    // Unclamped this would be 510,350; the expected 394,266 is the 544 by 416 page minus the 150
    // by 150 window.
    ed.dragTo(p, 540, 410);
    assertEquals(new java.awt.Point(394, 266), p.getLocation());
    assertEquals(394, p.rmWin.x);
  }

  @Test
  void resizeKeepsTheOppositeCornerAndTwelvePixels() throws Exception {
    RmvWinPanel p = ed.place(100, 100);
    // 148,148 is just inside the bottom-right corner of the 150 by 150 window, so the drag resizes
    // instead of moving.
    ed.press(p, 148, 148);
    // Drag points are in window coordinates here, so they become the new width and height.
    ed.mouse(p, MouseEvent.MOUSE_DRAGGED, 200, 180);
    assertEquals(new java.awt.Rectangle(100, 100, 200, 180), p.getBounds());
    // Shrinking to 3 by 3 is expected to stop at 12 by 12.
    ed.mouse(p, MouseEvent.MOUSE_DRAGGED, 3, 3);
    assertEquals(new java.awt.Rectangle(100, 100, 12, 12), p.getBounds());
    assertEquals(12, p.rmWin.h);
    ed.mouse(p, MouseEvent.MOUSE_DRAGGED, 200, 180);
    ed.mouse(p, MouseEvent.MOUSE_RELEASED, 200, 180);

    // Grabbing the top-left corner: the bottom-right stays at 300,280, so a pointer at 60,70 gives
    // 240 by 210.
    ed.press(p, 2, 2);
    ed.dragTo(p, 60, 70);
    assertEquals(new java.awt.Rectangle(60, 70, 240, 210), p.getBounds());
    // Top-right corner: the left edge stays at 60 and the bottom at 280, so a pointer at 200,90
    // gives width 140 and height 190.
    ed.press(p, 238, 2);
    ed.dragTo(p, 200, 90);
    assertEquals(new java.awt.Rectangle(60, 90, 140, 190), p.getBounds());
    assertEquals(140, p.rmWin.w);
    assertEquals(90, p.rmWin.y);
    ed.press(p, 2, 2);
    // A pointer at 250 lies right of the right edge at 200, and the bounds are expected to stay as
    // they were.
    ed.dragTo(p, 250, 100);
    assertEquals(new java.awt.Rectangle(60, 90, 140, 190), p.getBounds());
  }

  @Test
  void doubleClickDeletesTheWindow() throws Exception {
    RmvWinPanel p = ed.place(20, 20);
    // Two clicks 50 ms apart, well inside the driver's one-second spacing for ordinary clicks.
    ed.doubleClick(p);
    assertNull(p.getParent());
    assertNull(scene().pages.get(0).windows.get(p.rmWin.id));
    assertNull(view.selectedPanel);
    // Deleting the selected window also clears the selection and the detail label.
    assertEquals("", view.indepthLabel.getText());
  }

  /**
   * Relies on a newly added window being the last child of the page panel.
   */
  RmvWinPanel last() {
    return (RmvWinPanel) view.mainPanel.getComponent(view.mainPanel.getComponentCount() - 1);
  }

  @Test
  void ctrlDPlacesACopyAtThePointer() throws Exception {
    // Ctrl+D places at the last pointer position seen by the page, so the move comes first.
    ed.mouse(view.mainPanel, MouseEvent.MOUSE_MOVED, 30, 40);
    ed.key(KeyEvent.VK_D, true);
    RmvWinPanel first = last();
    assertEquals(new java.awt.Rectangle(30, 40, 150, 150), first.getBounds());
    assertEquals("Window_Base", first.rmWin.getRmvClassName());

    ed.rename(first, "Window_Gold", "@gold_window");
    ed.press(first, 148, 148);
    // Resizing first to 90 by 60 shows that the copy takes the source's current size, not the
    // default.
    ed.mouse(first, MouseEvent.MOUSE_DRAGGED, 90, 60);
    ed.mouse(view.mainPanel, MouseEvent.MOUSE_MOVED, 300, 200);
    // Ctrl+D here copies the window changed last, the renamed and resized first, to the new
    // pointer position 300,200.
    ed.key(KeyEvent.VK_D, true);
    RmvWinPanel copy = last();
    assertNotSame(first, copy);
    assertEquals(new java.awt.Rectangle(300, 200, 90, 60), copy.getBounds());
    assertEquals("Window_Gold", copy.rmWin.getRmvClassName());
    assertNotNull(scene().pages.get(0).windows.get(copy.rmWin.id));
  }

  @Test
  void renameChangesLabelDetailAndCode() throws Exception {
    RmvWinPanel p = ed.place(20, 20);
    ed.rename(p, "Window_Command", "@cmd_window");
    // The label text is checked after the window has been painted.
    EditorDriver.drawn(p);
    assertEquals("<html>Window_Command</html>", p.nameLabel.getText());
    ed.select(p);
    assertTrue(view.indepthLabel.getText().contains("Window_Command"));
    assertTrue(view.indepthLabel.getText().contains("@cmd_window"));
    String code = ed.generate();
    // Window_Command is generated with only x and y, and its create method drops "_window" and the
    // "@", giving create_cmdwin.
    assertTrue(code.contains("@cmd_window = Window_Command.new(20,20)"));
    assertNotNull(EditorDriver.method(code, "create_cmdwin"));
  }

  @Test
  void ctrlALinksOnOk() throws Exception {
    RmvWinPanel a = ed.place(20, 20);
    RmvWinPanel b = ed.place(250, 20);
    ed.rename(a, "Window_Command", "@cmd_window");
    // The selection stays on a after Ctrl+A clicks b, and b is painted green as the OK target.
    ed.link(a, KeyEvent.VK_A, b);
    assertSame(a, view.selectedPanel);
    assertEquals(b.rmWin.id, a.rmWin.getActivateOnOkID());
    assertTrue(view.indepthLabel.getText().contains("activates id " + b.rmWin.id));
    Color c = EditorDriver.drawn(b);
    assertTrue(c.getGreen() > c.getBlue() && c.getGreen() > c.getRed());
    String ok = EditorDriver.method(ed.generate(), "on_cmd_ok");
    // Generated lines end with CRLF, so each check includes it to match a whole statement.
    assertTrue(ok.contains(b.rmWin.getRmvVarName() + ".activate\r\n"));
    assertTrue(ok.contains("@cmd_window.deactivate\r\n"));
    // Both windows are on one page, so the OK handler neither hides nor shows anything.
    assertFalse(ok.contains(".hide") || ok.contains(".show"));
  }

  /** Links @mine_window on page 0 by Ctrl+X to a window placed on page 1, and returns that one. */
  RmvWinPanel linkAcrossPages() throws Exception {
    RmvWinPanel a = ed.place(20, 20);
    ed.rename(a, "Window_Mine", "@mine_window");
    // a stays selected while the tab changes, so Ctrl+X on page 1 links from a page-0 window.
    ed.select(a);
    ed.selectTab(1);
    RmvWinPanel b = ed.place(100, 100);
    ed.hold(KeyEvent.VK_X, b);
    return b;
  }

  @Test
  void ctrlXLinksOnCancelAcrossPages() throws Exception {
    RmvWinPanel b = linkAcrossPages();
    RmvWinPanel a = view.selectedPanel;
    // The target on another page is painted red and the cancel handler swaps pages: it hides a and
    // shows b besides moving activation.
    assertEquals(b.rmWin.id, a.rmWin.getActivateOnCancelID());
    Color c = EditorDriver.drawn(b);
    assertTrue(c.getRed() > c.getBlue() && c.getRed() > c.getGreen());
    String var = b.rmWin.getRmvVarName();
    String cancel = EditorDriver.method(ed.generate(), "on_mine_cancel");
    assertTrue(cancel.contains(var + ".activate\r\n"));
    assertTrue(cancel.contains("@mine_window.deactivate\r\n"));
    assertTrue(cancel.contains("@mine_window.hide\r\n"));
    assertTrue(cancel.contains(var + ".show\r\n"));
  }

  @Test
  void ctrlSAndCtrlCHideTheClickedWindow() throws Exception {
    // cmd links OK to act; Ctrl+S on hid and gone and Ctrl+C on hid add them to the windows that
    // get hidden.
    RmvWinPanel cmd = ed.place(20, 20);
    RmvWinPanel act = ed.place(200, 20);
    RmvWinPanel hid = ed.place(20, 200);
    RmvWinPanel gone = ed.place(200, 200);
    ed.rename(cmd, "Window_Command", "@cmd_window");
    ed.link(cmd, KeyEvent.VK_A, act);
    ed.hold(KeyEvent.VK_S, hid);
    ed.hold(KeyEvent.VK_S, gone);
    ed.hold(KeyEvent.VK_C, hid);
    // gone is deleted after being linked, and the generated OK handler must not mention it.
    ed.doubleClick(gone);
    assertNull(gone.getParent());
    String code = ed.generate();
    String var = hid.rmWin.getRmvVarName();
    String ok = EditorDriver.method(code, "on_cmd_ok");
    assertTrue(ok.contains(act.rmWin.getRmvVarName() + ".activate\r\n"));
    assertTrue(ok.contains(var + ".hide\r\n"));
    assertFalse(ok.contains(gone.rmWin.getRmvVarName()));
    // The Ctrl+C link on hid shows up in the cancel handler as a hide.
    assertTrue(EditorDriver.method(code, "on_cmd_cancel").contains(var + ".hide\r\n"));
  }

  @Test
  void newPageAddsATabAndTakesDroppedWindows() throws Exception {
    ed.edt(() -> view.newPage.doClick());
    assertEquals("Page 2", view.mainTabPane.getTitleAt(2));
    assertNotNull(scene().pages.get(2));
    ed.selectTab(2);
    RmvWinPanel p = ed.place(10, 10);
    assertSame(view.mainTabPane.getComponentAt(2), p.getParent());
    // A window dropped while tab 2 is shown belongs to page 2 in both the component tree and the
    // model.
    assertEquals(2, p.rmWin.pages.get(0).id);
    assertSame(p.rmWin, scene().pages.get(2).windows.get(p.rmWin.id));
  }

  @Test
  void newSceneStartsOverWithOnePage() throws Exception {
    RmvWinPanel p = ed.place(20, 20);
    RmvScene old = scene();
    ed.edt(() -> view.newScene.doClick());
    assertNotSame(old, scene());
    assertEquals(1, view.mainTabPane.getTabCount());
    assertEquals("Page 0", view.mainTabPane.getTitleAt(0));
    assertEquals(1, scene().pages.size());
    assertTrue(scene().pages.get(0).windows.isEmpty());
    // The old window is no longer on the shown page, and the code no longer names it.
    assertNotSame(view.mainPanel, p.getParent());
    assertFalse(ed.generate().contains(p.rmWin.getRmvVarName()));
  }

  @Test
  void generateWritesTheSceneClass() throws Exception {
    RmvWinPanel a = ed.place(20, 30);
    ed.rename(a, "Window_Mine", "@mine_window");
    ed.selectTab(1);
    RmvWinPanel b = ed.place(40, 50);
    String code = ed.generate();
    // The class name is fixed and every newline in the file is part of a CRLF pair.
    assertTrue(code.startsWith("class Scene_AUTONAME1 < Scene_Base\r\n"));
    assertFalse(code.replace("\r\n", "").contains("\n"));
    String mine = EditorDriver.method(code, "create_minewin");
    assertTrue(mine.contains("@mine_window = Window_Mine.new(20,30,150,150)\r\n"));
    assertTrue(mine.contains("@mine_window.viewport = @viewport\r\n"));
    assertTrue(mine.contains("@mine_window.set_handler(:ok,    method(:on_mine_ok))"));
    assertTrue(mine.contains("@mine_window.show\r\n"));
    assertNotNull(EditorDriver.method(code, "on_mine_ok"));
    assertNotNull(EditorDriver.method(code, "on_mine_cancel"));
    String var = b.rmWin.getRmvVarName();
    // The Window_Base window's method name is derived through RubyCode itself, since its variable
    // name holds a generated id.
    String base = EditorDriver.method(code, RubyCode.createMethodName(RubyCode.interName(var)));
    assertTrue(base.contains(var + " = Window_Base.new(40,50,150,150)\r\n"));
    // b sits on page 1, so it starts hidden and, as a Window_Base, gets no handlers.
    assertTrue(base.contains(var + ".hide\r\n"));
    assertFalse(base.contains("set_handler"));
    assertTrue(EditorDriver.method(code, "create_all_windows").contains("create_minewin\r\n"));
    assertTrue(EditorDriver.method(code, "start").contains("super\r\n    create_all_windows\r\n"));
    assertTrue(code.endsWith("end"));
  }

  @Test
  void generatedCodeDefinesWhatItCalls() throws Exception {
    linkAcrossPages();
    // 560 lies beyond the 544-wide page and top sits above it, so neither should reach the code
    // even though top is linked by Ctrl+A and Ctrl+S.
    RmvWinPanel out = ed.place(560, 30);
    RmvWinPanel top = ed.place(300, -3);
    ed.hold(KeyEvent.VK_A, top);
    ed.hold(KeyEvent.VK_S, top);
    String code = ed.generate();
    assertTrue(EditorDriver.method(code, "on_mine_cancel").contains("@mine_window.hide\r\n"));
    assertFalse(code.contains(out.rmWin.getRmvVarName()));
    assertFalse(code.contains(top.rmWin.getRmvVarName()));
    // Every create_...win call on a line of its own must have a matching def; only a and b remain,
    // so exactly two calls.
    Matcher calls = Pattern.compile("\r\n    (create_\\w+win)(?=\r\n)").matcher(code);
    int n = 0;
    for (; calls.find(); n++)
      assertNotNull(EditorDriver.method(code, calls.group(1)), calls.group(1));
    assertEquals(2, n);
    // Every variable the code hides, shows, activates or deactivates must also be assigned
    // somewhere in it.
    Matcher vars = Pattern.compile("    (@\\w+)\\.(hide|show|activate|deactivate)(?=\r\n)").matcher(code);
    while (vars.find())
      assertTrue(code.contains(vars.group(1) + " = "));
  }

  @Test
  void hideShowUsageLabelStopsHoverUpdates() throws Exception {
    // Hiding clears the usage label and keeps hover from refilling it; a second click restores
    // hover updates.
    ed.edt(() -> view.hideUsageLabel.doClick());
    assertEquals("", view.usageLabel.getText());
    ed.mouse(view.newRmvWin, MouseEvent.MOUSE_ENTERED, 5, 5);
    assertEquals("", view.usageLabel.getText());
    ed.edt(() -> view.hideUsageLabel.doClick());
    ed.mouse(view.newRmvWin, MouseEvent.MOUSE_ENTERED, 5, 5);
    assertEquals(view.getDragLabelUsage(), view.usageLabel.getText());
  }

  @Test
  void changeSizeTogglesThePages() throws Exception {
    RmvWinPanel p = ed.place(20, 20);
    ed.edt(() -> view.rmvPSize.doClick());
    assertEquals(640, view.currRmWinWidth);
    assertEquals(480, view.currRmWinHeight);
    // 640 by 480 pages make the frame 890 by 730, 250 larger each way, and the tab pane 645 wide.
    assertEquals(new java.awt.Dimension(890, 730), view.getSize());
    assertEquals(645, view.mainTabPane.getWidth());
    assertEquals(645 + View.LB_PAD, view.usageLabel.getX());
    assertEquals(505 + View.LB_PAD, view.indepthLabel.getY());
    ed.press(p, 30, 60);
    ed.dragTo(p, 630, 470);
    // The pointer at 630,470 minus the 30,60 grip would give 600,410; the window stops at 640-150
    // by 480-150.
    assertEquals(new java.awt.Point(490, 330), p.getLocation());
    ed.edt(() -> view.rmvPSize.doClick());
    assertEquals(544, view.currRmWinWidth);
    assertEquals(416, view.currRmWinHeight);
    // Toggling again returns to 544 by 416 pages and a 794 by 666 frame.
    assertEquals(new java.awt.Dimension(794, 666), view.getSize());
  }

  @Test
  void hoverShowsUsageHints() throws Exception {
    RmvWinPanel p = ed.place(20, 20);
    ed.mouse(view.newRmvWin, MouseEvent.MOUSE_ENTERED, 5, 5);
    assertTrue(view.usageLabel.getText().contains("drag into main panel"));
    ed.mouse(p, MouseEvent.MOUSE_ENTERED, 30, 60);
    assertTrue(view.usageLabel.getText().contains("double click"));
    ed.mouse(p.nameLabel, MouseEvent.MOUSE_ENTERED, 5, 5);
    assertTrue(view.usageLabel.getText().contains("modify class and variable name"));
  }
}
