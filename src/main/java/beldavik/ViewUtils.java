/*
 * Computes the top-left coordinate that centers a width or height on the default screen, using
 * integer division.
 */
package beldavik;

import java.awt.Toolkit;

public class ViewUtils {


  static int scr_cx(int width){
    return  screen_w() / 2 - width / 2;
  }
  static int scr_cy(int height){
    return  screen_h() / 2 - height / 2;  
  }
  static int screen_w(){
    return  Toolkit.getDefaultToolkit().getScreenSize().width;
  }
  static int screen_h(){
    return  Toolkit.getDefaultToolkit().getScreenSize().height;
  }
}
