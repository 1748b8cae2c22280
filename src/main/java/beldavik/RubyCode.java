package beldavik;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Contains ruby language constructs to generate code.
 */
public class RubyCode {

    /** State constants */
    static String SCENE_FILENAME = "rpgMakerScene.txt";
    static String DEF = "def ";
    static String END = "end";
    static String OPEN_PAREN = "(";
    static String CLOSE_PAREN = ")";
    static String COMMA = ",";
    /**
     * Every generated line ends with NEW_LINE ("\r\n"), so the output file always has CRLF line
     * endings.
     */
    static String NEW_LINE = "\r\n";
    static String SHOW_METHOD = "show";
    static String HIDE_METHOD = "hide";
    static String ACTIVATE_METHOD = "activate";
    static String DEACTIVATE_METHOD = "deactivate";
    static String START_METHOD = "start";
    static String SUPER_METHOD = "super";
    static String CREATE_ALL_WIN_METH = "create_all_windows";
    /**
     * A leading '@' marks a Ruby instance variable; interName strips it before building method
     * names.
     */
    static char RUBY_INS_AT = '@';
    static String AUTO_GEN = "_AUTOGENVAR";
    /**
     * One indent level is two spaces: method heads use one level, method bodies two.
     */
    static String INDENT = "  ";

    // State constants for creating classTable
    static String sgX = "x";
    static String sgY = "y";
    static String sgW = "w";
    static String sgH = "h";
    /**
     * Values starting with '@' or '$', and "false", are written verbatim as Ruby constructor
     * arguments.
     */
    static String rmGoods = "@goods";
    static String sgInfoView = "@info_viewport";
    static String sgActor = "@actor";
    static String sgMsgWin = "$game_message";
    static String sgEditWin = "@edit_window";
    static String sgI = "@index";
    static String sgBool = "false";
    static String sgHelpWin = "@help_window";
    static String sgMaxChar = "@max_char";

    /** Used to initialize class table */
    static String xywh[] = new String[] { sgX, sgY, sgW, sgH };
    /**
     * Each array lists a class's constructor arguments in order. "x", "y", "w" and "h" are
     * replaced by the panel's geometry; any other entry is copied as written.
     */
    static String xy[] = new String[] { sgX, sgY };
    static String empty[] = new String[0];
    static String xyw[] = new String[] { sgX, sgY, sgW };
    static String xyh[] = new String[] { sgX, sgY, sgH };
    static String xyhgoods[] = new String[] { sgX, sgY, sgH, rmGoods };
    static String hi[] = new String[] { sgH, sgI };
    static String wbool[] = new String[] { sgW, sgBool };
    static String hwiv[] = new String[] { sgHelpWin, sgInfoView };
    static String infoView[] = new String[] { sgInfoView };
    static String actorMC[] = new String[] { sgActor, sgMaxChar };
    static String actor[] = new String[] { sgActor };
    static String msgWin[] = new String[] { sgMsgWin };
    static String editWin[] = new String[] { sgEditWin };

    /** map of predefined rpg maker window class data used to generate code */
    static Hashtable<String, String[]> classTable = initRMClassData();

    /**
     * Map of predefined rpg maker window class names and their default
     * selectability. The predefined children of the ruby window class
     * "Window_Selectable" are included in this table with the associated
     * value true.
     *
     * This table is used to determine selectability of RpgMaker Scene windows.
     * A window class not found in this table is not selectable.
     */
    static Hashtable<String, Boolean> selectableChildren = initSelectableChildren();

    /**
     * initializes rpg maker data structures
     */
    private static Hashtable<String, String[]> initRMClassData() {
        // This runs during static initialization. The argument arrays must be declared above
        // classTable, or they would still be null when stored here.
        Hashtable<String, String[]> rmClassTable = new Hashtable<String, String[]>();
        // these are all the predefined window classes; use selectableChildren
        // to determine if win is undefined or a user class vs an rpg maker
        // class.
        rmClassTable.put("Window_Base", xywh);
        rmClassTable.put("Window_Selectable", xywh);
        rmClassTable.put("Window_Command", xy);
        rmClassTable.put("Window_HorzCommand", xy);
        rmClassTable.put("Window_Help", empty);
        rmClassTable.put("Window_Gold", empty);
        rmClassTable.put("Window_MenuCommand", xy);
        rmClassTable.put("Window_MenuStatus", xy);
        rmClassTable.put("Window_MenuActor", empty);
        rmClassTable.put("Window_ItemCategory", empty);
        rmClassTable.put("Window_ItemList", xywh);
        rmClassTable.put("Window_SkillCommand", xy);
        rmClassTable.put("Window_SkillStatus", xy);
        rmClassTable.put("Window_SkillList", xywh);
        rmClassTable.put("Window_EquipStatus", xy);
        rmClassTable.put("Window_EquipCommand", xyw);
        rmClassTable.put("Window_EquipSlot", xyw);
        rmClassTable.put("Window_EquipItem", xywh);
        rmClassTable.put("Window_Status", actor);
        rmClassTable.put("Window_SaveFile", hi);
        rmClassTable.put("Window_ShopCommand", wbool);
        rmClassTable.put("Window_ShopBuy", xyhgoods);
        rmClassTable.put("Window_ShopSell", xywh);
        rmClassTable.put("Window_ShopNumber", xyh);
        rmClassTable.put("Window_ShopStatus", xywh);
        rmClassTable.put("Window_NameEdit", actorMC);
        rmClassTable.put("Window_NameInput", editWin);
        rmClassTable.put("Window_ChoiceList", msgWin);
        rmClassTable.put("Window_NumberInput", msgWin);
        rmClassTable.put("Window_KeyItem", msgWin);
        rmClassTable.put("Window_Message", empty);
        rmClassTable.put("Window_ScrollText", empty);
        rmClassTable.put("Window_MapName", empty);
        rmClassTable.put("Window_BattleLog", empty);
        rmClassTable.put("Window_PartyCommand", empty);
        rmClassTable.put("Window_ActorCommand", empty);
        rmClassTable.put("Window_BattleStatus", empty);
        rmClassTable.put("Window_BattleActor", infoView);
        rmClassTable.put("Window_BattleEnemy", infoView);
        rmClassTable.put("Window_BattleSkill", hwiv);
        rmClassTable.put("Window_BattleItem", hwiv);
        rmClassTable.put("Window_TitleCommand", empty);
        rmClassTable.put("Window_GameEnd", empty);
        rmClassTable.put("Window_DebugLeft", xy);
        rmClassTable.put("Window_DebugRight", xyw);
        return rmClassTable;
    } // end initRMClassData

    /**
     * Sets up initial selectable table data in the format &lt;classname,
     * selectable status &gt;. All true values represent selectable windows,
     * and absent values represent non selectability when looking up in the
     * table by classname. (NB: "Window_Base" is not part of the table, and
     * its lookup will always return null.)
     */
    private static Hashtable<String, Boolean> initSelectableChildren() {
        // A class missing from this table counts as not selectable. Window_Base and several other
        // classes in classTable are left out on purpose.
        Hashtable<String, Boolean> table = new Hashtable<String, Boolean>();
        // notice there is no "Window_Base" in the below sequence of puts
        table.put("Window_Selectable", true);
        table.put("Window_Command", true);
        table.put("Window_HorzCommand", true);
        table.put("Window_MenuCommand", true);
        table.put("Window_MenuStatus", true);
        table.put("Window_MenuActor", true);
        table.put("Window_ItemCategory", true);
        table.put("Window_ItemList", true);
        table.put("Window_SkillCommand", true);
        table.put("Window_SkillList", true);
        table.put("Window_EquipCommand", true);
        table.put("Window_EquipSlot", true);
        table.put("Window_EquipItem", true);
        table.put("Window_Status", true);
        table.put("Window_ShopCommand", true);
        table.put("Window_ShopBuy", true);
        table.put("Window_ShopSell", true);
        table.put("Window_ShopNumber", true);
        table.put("Window_NameInput", true);
        table.put("Window_ChoiceList", true);
        table.put("Window_KeyItem", true);
        table.put("Window_BattleLog", true);
        table.put("Window_BattleStatus", true);
        table.put("Window_BattleActor", true);
        table.put("Window_BattleEnemy", true);
        table.put("Window_BattleSkill", true);
        table.put("Window_BattleItem", true);
        table.put("Window_TitleCommand", true);
        table.put("Window_GameEnd", true);
        table.put("Window_DebugLeft", true);
        table.put("Window_DebugRight", true);
        return table;
    } // end initSelectableChildren

    /**
     * Create a ruby method from the given arguments.
     *
     * @param name the method name as a StringBuffer object
     * @param args array of StringBuffer objects containing argument names
     * @param body the method body code
     * @return a StringBuffer containing full ruby method
     */
    static StringBuffer createMethod(StringBuffer name, StringBuffer[] args, StringBuffer body) {
        // The head and the end sit at indent level 1. The body must already carry its own level-2
        // indent.
        StringBuffer meth = new StringBuffer();
        meth.append(newCodeLine(new String(createMethHead(name, args)), 1));
        meth.append(body);
        meth.append(newCodeLine(new String(createMethEnd()), 1));
        return meth;
    }

    /** Create end method ruby code */
    static StringBuffer createMethEnd() {
        // newCodeLine adds a second NEW_LINE after this one, so each generated method is followed
        // by a blank line.
        return new StringBuffer(END).append(NEW_LINE);
    }

    /** Create end class ruby code */
    static StringBuffer createClassEnd() {
        return new StringBuffer(END);
    }

    /**
     * Create a ruby method head
     *
     * @param name the method name
     * @param args ruby arguments
     * @return a StringBuffer containing full ruby method head
     */
    static StringBuffer createMethHead(StringBuffer name, StringBuffer[] args) {
        // Example: name "start" with no args gives "def start()".
        StringBuffer head = new StringBuffer(DEF);
        head.append(name).append(OPEN_PAREN);
        // Every argument except the last gets its comma appended in place, so the caller's buffers
        // are changed. Null entries before the last are skipped.
        int args_len = args.length;
        int lastArgIndex = args_len - 1;
        for (int i = 0; i < lastArgIndex; i++)
            if (args[i] != null)
                head.append(args[i].append(COMMA));
        // With zero args, lastArgIndex is -1, so nothing goes between the parentheses.
        if (lastArgIndex > -1)
            head.append(args[lastArgIndex]); // if last element only, dont
                                             // append comma
        head.append(CLOSE_PAREN);
        return head;
    } // end createMethHead

    static StringBuffer create_body(StringBuffer[] args) {
        return new StringBuffer("");
    }

 // debug stuff
    static void p(StringBuffer str) {
        System.out.println(str);
      }
    static String generateSceneCode(View v) {
        RubySceneCode sceneCode = new RubySceneCode();
        RmvScene scene = v.ui.currScene;
        Hashtable<Integer, RmvScenePage> pages = scene.pages;
 //for each page, buildCode(page)
        sceneCode.addMethod(startMethod());
        // These are added first, but RubySceneCode.toString regroups methods by name, so the add
        // order does not decide the output order.
        sceneCode.addMethod(createAllWindows(v.ui.currScene));
        // Hashtable enumeration order is unspecified, so the order of pages and of methods within
        // a group is not fixed.
        Enumeration<Integer> keys = pages.keys();
        while (keys.hasMoreElements()) {
            RmvScenePage page = pages.get(keys.nextElement());
            calcPageCode(page, sceneCode);
        }

        String code = sceneCode.toString();
        System.out.println("code = " + code);

        // The file is overwritten in the working directory. The code is still returned when the
        // write fails.
        writeToFile(code, SCENE_FILENAME);
        return code;

    } // end generateSceneCode

    static void calcPageCode(RmvScenePage page, RubySceneCode sceneCode) {
        Hashtable<Integer, RmvWin> windows = page.windows;
        Enumeration<Integer> keys = windows.keys();
        while (keys.hasMoreElements()) {
            // Only windows at least partly inside the view get a create method and handlers.
            RmvWin win = windows.get(keys.nextElement());
            // if any bits of the window are within bounds, then need code
            if (Kicker.ui.view.windowInBounds(win))
                winMethodCode(win, sceneCode);
        } // end while
    }   // calcPageCode

    static void winMethodCode(RmvWin window, RubySceneCode sceneCode) {
        sceneCode.addMethod(winCreateMethodCode(window));
        // Handlers are generated for selectable classes and for classes missing from classTable,
        // mirroring winCreateMethodCode.
        if (selectableChildorUserWin(window.rmvClass)) {
            sceneCode.addMethod(winOnOkMethodCode(window));
            sceneCode.addMethod(winOnCancelMethodCode(window));
        }
    } // end winMethodCode

    /**
     * Example: "item" gives "create_itemwin".
     */
    static String createMethodName(String interm) {
        return "create_" + interm + "win";
    }

    static RubyMethod winCreateMethodCode(RmvWin window) {
        String _ok = "_ok";
        String _cancel = "_cancel";
        String varName = window.getRmvVarName();
        // The same name stem is reused for create_, on_..._ok and on_..._cancel, so the handler
        // lines match the generated method names.
        String interm = interName(varName);
        StringBuffer mName = new StringBuffer(createMethodName(interm));
        StringBuffer activeL = activateLine(window);
        StringBuffer hideL = hideShowLine(window);
        StringBuffer body = new StringBuffer();
        StringBuffer createLine = codeCreateLine(window);
        StringBuffer viewportL = viewportLine(varName);
        StringBuffer onOkLine;
        StringBuffer onCancelLine;

        if (selectableChildorUserWin(window.rmvClass)) {
            Sp.p(window.rmvClass + " was selectable");
            onOkLine = codeHandlerLine(varName, interm, _ok);
            onCancelLine = codeHandlerLine(varName, interm, _cancel);
        }

        else {
            onOkLine = new StringBuffer("");
            onCancelLine = new StringBuffer("");
        }

        // The create line must come first, because every later line calls methods on the new
        // variable.
        body.append(createLine).append(viewportL).append(onOkLine).append(
                onCancelLine).append(activeL).append(hideL);
        RubyMethod m = new RubyMethod(mName, new StringBuffer[0], body);

        return m;
    } // end winCreateMethodCode

    /** Return true if win is selectable or is user win */
    static boolean selectableChildorUserWin(String winName) {
        // Window_Base returns false: it is in classTable but not selectable. An unknown or user
        // class returns true.
        Boolean foundSelectChild = selectableChildren.get(winName); //selectableChild default == false)
        if (foundSelectChild == null)
            foundSelectChild = false;
        if (foundSelectChild
                || (classTable.get(winName) == null))
            return true;
        return false;
    } // end selectableChildorUserWin

    static StringBuffer activateLine(RmvWin win) {
        StringBuffer line;
        // Windows that are not active on start get no line at all.
        if (win.activeOnStart)
            line = activeTypeCodeLine(win.getRmvVarName(), ACTIVATE_METHOD);
        else
            line = new StringBuffer("");
        return line;

    } // end activateLine

    static StringBuffer hideShowLine(RmvWin win) {
        ArrayList<RmvScenePage> pages = win.pages;
        // The default is hide. The window is shown only if one of its pages has id 0; an empty
        // page list gives hide.
        String method = HIDE_METHOD;
        int i = 0;
        int size = pages.size();
        // the window is shown if it belongs to the first page
        while (!method.equals(SHOW_METHOD) && i < size) {
            if (pages.get(i).id == 0)
                method = SHOW_METHOD;
            i++;
        }
        return activeTypeCodeLine(win.getRmvVarName(), method);
    } // end hide/show line
        /** Return newline with default indent level **/
    static StringBuffer newCodeLine(String code) {
        // Level 2 (four spaces) is the indent for statements inside a generated method.
        return newCodeLine(code, 2);
    }

    /** Return newline with desired indent level **/
    static StringBuffer newCodeLine(String code, int indent) {
        StringBuffer strIndent = new StringBuffer();
        for (int i = 0; i < indent; i++)
            strIndent.append(INDENT);
        return strIndent.append(code).append(NEW_LINE);
    }

    static StringBuffer viewportLine(String var) {
        return newCodeLine(var + ".viewport = @viewport");
    }

    static String interName(String var) {
        String intermVar;
        // Example: "@item_win" gives "item", "cmd" gives "cmd". For "@_x" the underscore is not
        // after the start, so the result is "_x". An empty name throws
        // StringIndexOutOfBoundsException.
        int undScIndex = var.indexOf(getUnderScore());
        int begin = (var.charAt(0) == RUBY_INS_AT) ? 1 : 0;
        if (undScIndex > begin) 
            intermVar = var.substring(begin, undScIndex);
        else intermVar =  var.substring(begin);
        return intermVar;
    }
   
    static StringBuffer codeHandlerLine(String varName, String mName,
            String type) {
        // type.substring(1) drops the leading underscore. Example: ("@item_win", "item", "_ok")
        // gives "@item_win.set_handler(:ok,    method(:on_item_ok))".
        return newCodeLine(varName + ".set_handler(:" + type.substring(1)
                + ",    method(:on_" + mName + type + "))");
    }

    /** Generates code for creating an object of the window class in Ruby */
    static StringBuffer codeCreateLine(RmvWin window) {
        // Example: Window_ShopBuy at (10,20), size 100x50, gives "<var> =
        // Window_ShopBuy.new(10,20,50,@goods)". The width is not used because that class's list
        // has none.
        String varName = window.getRmvVarName();
        String className = window.getRmvClassName();
        StringBuffer curr = new StringBuffer(varName + " = " + className + ".new(");
        // now iterate over data for className and apply what's needed to curr
        String args[];
        int len;
            // Classes missing from classTable (user classes) get the x, y, w, h argument list.
            if ((args = classTable.get(className)) == null)
                args = xywh;
            len = args.length;
        for (int i = 0; i < len; i++) {
            // put either an argumentName or an argument value into curr
                if (args[i].equals(sgX))
                    curr.append(window.panel.getX());
                else if (args[i].equals(sgY))
                    curr.append(window.panel.getY());
                else if (args[i].equals(sgW))
                    curr.append(window.panel.getWidth());
                else if (args[i].equals(sgH))
                    curr.append(window.panel.getHeight());
                else // is an arg var that UserInterface cant do
                    curr.append(args[i]);
                // Commas go only between arguments, so an empty list gives ".new()".
                if (i+1 < len)
                    curr.append(COMMA);
        } // end for loop
        curr.append(")");
        return newCodeLine(new String(curr));
    } // end codeCreateLine


    // FIXME :make these below smarter, and add hide/show
    // TODO: put indent set for on_ok's as global variable
        static StringBuffer createMethodBodyTop(String variableName) {
        return null;
    }
    /** Separator used in generated variable and method names */
    static String getUnderScore() {
        // This separator both builds and splits names, so interName and RubySceneCode.addToGroup
        // depend on it matching.
        return "_";
    }

    /** Return ruby on okcode method */
    static RubyMethod winOnOkMethodCode(RmvWin window) {
        // The target window is looked up by the id set as this window's on-ok activator. A null
        // lookup gives no activation lines.
        return okCancelMethCode(window, "_ok", window
                .getSceneWin(window.getActivateOnOkID()));
    }

    static void hideOrShowAllWinCode(StringBuffer buf, RmvScenePage page,
            String method) {
        // Only windows in bounds get a line, as only they are created (see calcPageCode).
        Enumeration<Integer> pageKeys = page.windows.keys();
        RmvWin cWin;
        while (pageKeys.hasMoreElements()) {
            cWin = page.windows.get(pageKeys.nextElement());
            if (Kicker.ui.view.windowInBounds(cWin))
                buf.append(activeTypeCodeLine(cWin.getRmvVarName(), method));
        }
    }
    /**
     * Generate an on ok / on cancel method that activates the given window,
     * deactivates this window and switches the visible page if needed, then
     * hides the windows linked to this handler's type.
     */
    static RubyMethod okCancelMethCode(RmvWin window, String type,
            RmvWin actWin) {
        String on_ = "on_";
        String interm = interName(window.getRmvVarName());
        StringBuffer name = new StringBuffer(on_).append(interm).append(type);
        StringBuffer body = new StringBuffer();
        RubyMethod method;

        // If there is no target window, or it lies outside the view and so is never created, the
        // handler gets no activation lines.
        if (actWin != null && Kicker.ui.view.windowInBounds(actWin)) {
                body.append(activeTypeCodeLine(actWin.getRmvVarName(),
                        ACTIVATE_METHOD));
                body.append(activeTypeCodeLine(window.getRmvVarName(),
                        DEACTIVATE_METHOD));
                // hide this window's page and show the activated window's
                // page when they differ
                RmvScenePage page = window.pages.get(0);
                // Pages are compared by each window's first page only, so both page lists must be
                // non-empty.
                RmvScenePage actWinPage = actWin.pages.get(0);
                if (actWinPage.id != page.id) {
                    // The page is switched only when the pages differ: all of this page's windows
                    // are hidden, then all of the target page's windows are shown.
                    hideOrShowAllWinCode(body, page, HIDE_METHOD);
                    hideOrShowAllWinCode(body, actWinPage, SHOW_METHOD);
                }
        } // end activate window code
        // hide the windows linked to this handler's type that the scene still holds and creates
        for (int id : type.equals("_ok") ? window.hideOnOkIDs : window.hideOnCancelIDs) {
            RmvWin hideWin = window.getSceneWin(id);
            if (hideWin != null && Kicker.ui.view.windowInBounds(hideWin))
                body.append(activeTypeCodeLine(hideWin.getRmvVarName(), HIDE_METHOD));
        }
        method = new RubyMethod(name, new StringBuffer[0], body);
        return method;
    } // end okCancelCode

    /** return ruby on cancel code */
    static RubyMethod winOnCancelMethodCode(RmvWin window) {
        // Same as the on-ok case, using the cancel activator id and the "_cancel" suffix.
        return okCancelMethCode(window, "_cancel", window
                .getSceneWin(window.getActivateOnCancelID()));
        }

    /**
     * Create a call to Ruby method that will activate or deactivate the
     * designated window.
     *
     * @param var the variable for the window
     * @param method activate or deactivate
     * @return StringBuffer containing the call to be written
     */
    static StringBuffer activeTypeCodeLine(String var, String method) {
        // Also used for show and hide, since the output is simply "<var>.<method>".
        return newCodeLine(var + "." + method);
    }
    static RubyMethod startMethod() {
        StringBuffer name = new StringBuffer(START_METHOD);
        StringBuffer body = new StringBuffer();
        // super runs before create_all_windows, so the scene base setup happens before any window
        // is created.
        body.append(newCodeLine(SUPER_METHOD, 2)).append(
                newCodeLine(CREATE_ALL_WIN_METH, 2));
        RubyMethod startMethod = new RubyMethod(name, new StringBuffer[0],
                body);
        return startMethod;
    }
    static RubyMethod createAllWindows (RmvScene scene) {
        // This calls create_...win for every window on every page that passes the bounds check
        // used in calcPageCode.
        Hashtable<Integer, RmvScenePage> pages = scene.pages;
        Enumeration<Integer> pageKeys = pages.keys();
        StringBuffer body = new StringBuffer();
        while (pageKeys.hasMoreElements()) {
            RmvScenePage page = pages.get(pageKeys.nextElement());
            Enumeration<Integer> winKeys = page.windows.keys();
            while (winKeys.hasMoreElements()) {
                RmvWin win = page.windows.get(winKeys.nextElement());
                if (Kicker.ui.view.windowInBounds(win))
                    body.append(newCodeLine(createMethodName(interName(win
                            .getRmvVarName()))));
            }
        }
        StringBuffer name = new StringBuffer(CREATE_ALL_WIN_METH);
        return new RubyMethod(name, new StringBuffer[0], body);
    } // end createAllWindows

    /** Write code to file */
    static boolean writeToFile(String code, String filename) {
        // FileWriter truncates an existing file and uses the platform default charset.
        try (BufferedWriter w = new BufferedWriter(new FileWriter(filename))) {
            w.write(code);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    } // end writeToFile
} // end rubyCode
