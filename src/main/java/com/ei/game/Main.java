/*
 * MIDlet entry point: startApp opens a start ad screen with this MIDlet as its callback, and
 * startMainApp builds the game canvas once and makes it current. resumeMainApp shows the
 * remembered screen again. close, reached from the menu's exit command, opens an end ad screen.
 * destroyApp saves progress when a canvas exists. soundEnable and musicOff are shared with
 * GameScreen and SoundPlayer.
 */
package com.ei.game;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AdCallback;
import unnamed.AdScreen;

public class Main extends MIDlet  implements AdCallback {
    /**
     * Set by startMainApp and passed on by the instance showAlertMessage, so it is null before the
     * canvas is built.
     */
    private static Display display;
    private GameScreen gameCanvas = null;
    
    /**
     * soundEnable 0 blocks all music in SoundPlayer.playMusic, 1 allows it. musicOff starts true,
     * so the first toggle starts the music.
     */
    public int soundEnable = 1; 
    public boolean musicOff=true;
    private Displayable currentScreen;
 
    public void startMainApp (){
        if (gameCanvas == null) {
            gameCanvas = new GameScreen(this);
            // Remembered so resumeMainApp can make the canvas current again after another
            // displayable has taken the display.
            currentScreen = gameCanvas;
            display = Display.getDisplay(this);
            display.setCurrent(gameCanvas);
        }
    }

    public void resumeMainApp(){
        Display.getDisplay(this).setCurrent(currentScreen);
    }

    
    public void constructorMainApp(){
     System.out.println("constructorMainApp");
    }
    
  protected void startApp (){
  
     Hashtable param = new Hashtable();
        param.put("zoneId", "3332");
        param.put("showAt", "start");
        param.put("viewMandatory", "true");
        System.out.println(param);
        new AdScreen(this, param);
  
  }
  
    public void pauseApp () {
    }

    public void close(){
     Hashtable param = new Hashtable();
        param.put("zoneId", "3332");
        param.put("showAt", "end");
      new AdScreen(this, param);
  }
    
    protected void destroyApp (boolean unconditional) {
        if (gameCanvas != null) {
            // Saving needs the canvas, so nothing is stored when the game screen was never built.
            gameCanvas.saveGame();
        }
    }
    
   
    /**
     * Trial and purchase queries return fixed answers: never a trial, and purchase or restore
     * always report success.
     */
    public static boolean isTrial() {
       
        return false;
    }

    public static void setTrial(boolean b){
    }
    
    public static boolean purchaseFullVersion() {
      
        return true;
    }

    public static boolean restoreFullVersion() {
     
       return true;
    }

    public void showAlertMessage(String title, String message, AlertType alertType){
        showAlertMessage(display, title, message, alertType);
    }

   public static void showAlertMessage(Display display, String title, String message, 
            AlertType alertType)
    {
        Alert alert = new Alert(title, message, null, alertType);
        Displayable prevScreen = display.getCurrent();
        // When the alert is dismissed, the display returns to whatever was current before it.
        display.setCurrent(alert, prevScreen);
    }
    

}
