/*
 * Places windows under chosen class and variable names, generates the scene file, and checks two
 * rules of the output: which constructor arguments each class gets, and which classes get OK and
 * cancel handlers. Each test starts a new editor through EditorDriver.
 */
package beldavik;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules of the generated code that the jobs rest on, through windows placed in the editor. */
class RubyCodeRulesTest {
  EditorDriver ed;

  @BeforeEach
  void startEditor() throws Exception {
    ed = EditorDriver.start();
  }

  /**
   * All windows go on page 0, where each is placed, then renamed through the label popup.
   */
  RmvWinPanel placeAs(int x, int y, String rmClass, String var) throws Exception {
    RmvWinPanel p = ed.place(x, y);
    ed.rename(p, rmClass, var);
    return p;
  }

  @Test
  void argumentListsFollowTheClassTable() throws Exception {
    placeAs(10, 20, "Window_Command", "@cmd_window");
    placeAs(30, 40, "Window_ShopBuy", "@buy_window");
    placeAs(50, 60, "Window_Help", "@help_window");
    placeAs(70, 80, "Window_ShopCommand", "@shop_window");
    placeAs(90, 100, "Window_Mine", "@mine_window");
    placeAs(110, 120, "Window_SaveFile", "@save_window");
    String code = ed.generate();
    // Arguments vary by class: x and y only, a list ending in @goods, none, 150 and false, full
    // bounds for a class outside the table, or 150 and @index.
    assertTrue(code.contains("@cmd_window = Window_Command.new(10,20)\r\n"));
    assertTrue(code.contains("@buy_window = Window_ShopBuy.new(30,40,150,@goods)\r\n"));
    assertTrue(code.contains("@help_window = Window_Help.new()\r\n"));
    assertTrue(code.contains("@shop_window = Window_ShopCommand.new(150,false)\r\n"));
    assertTrue(code.contains("@mine_window = Window_Mine.new(90,100,150,150)\r\n"));
    assertTrue(code.contains("@save_window = Window_SaveFile.new(150,@index)\r\n"));
  }

  @Test
  void onlySelectableAndUserClassesGetHandlers() throws Exception {
    placeAs(10, 20, "Window_Selectable", "@sel_window");
    placeAs(30, 40, "Window_Mine", "@mine_window");
    placeAs(50, 60, "Window_Help", "@help_window");
    String code = ed.generate();
    // A Selectable and an unknown user class both get a cancel handler and both handler methods;
    // Window_Help gets neither.
    for (String name : new String[] { "sel", "mine" }) {
      assertTrue(EditorDriver.method(code, "create_" + name + "win").contains(
          "@" + name + "_window.set_handler(:cancel,    method(:on_" + name + "_cancel))"));
      assertNotNull(EditorDriver.method(code, "on_" + name + "_ok"));
      assertNotNull(EditorDriver.method(code, "on_" + name + "_cancel"));
    }
    assertFalse(EditorDriver.method(code, "create_helpwin").contains("set_handler"));
    assertFalse(code.contains("on_help_"));
  }
}
