/*
 * Prints a String or StringBuffer to standard output, for debug messages.
 */
package beldavik;

class Sp {
     
	  static void p(String str) {
	    System.out.println(str);
	  }
    static void p(StringBuffer str) {
      System.out.println(str);
    }
}
