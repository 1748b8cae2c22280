/*
 * Holds the default and maximum scene dimensions and some base names as mutable statics, and the
 * package-private setters overwrite the defaults for every caller.
 */
package beldavik;

public final class RmvxaConstants {
    public static int DEF_WIDTH = 544;
    public static int DEF_HEIGHT = 416;
    public static int MAX_WIDTH = 640;
    public static int MAX_HEIGHT = 480;
    public static String SceneBase = "Scene_Base";
    public static String classVocab = "class";

    void setDEFWIDTH(int w) {
        DEF_WIDTH = w;
    }

    void setDEFHEIGHT(int h) {
        DEF_HEIGHT = h;
    }
}
