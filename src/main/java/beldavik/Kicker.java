/*
 * Entry point that builds the UserInterface into a static field, then calls its update once.
 */
package beldavik;

public class Kicker{


    
    //The driver object
    static UserInterface ui;

    public static void main(String[] args){
        runMainRoutine();
        
    }
    
    static void runMainRoutine(){
        ui = new UserInterface();
        ui.update();
    }
}
