/*
 * Launches the app: the constructor publishes the instance and builds the canvas, and startApp
 * shows a two-second alert, then the canvas, storing the Display for the writer thread's alerts.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {
    
    private MyCanvas canvas;
    /**
     * Static so the writer thread can end the app.
     */
    public static Midlet midlet;
    public Midlet() { 
        midlet = this ;
        canvas = new MyCanvas();
    }

    public void destroyApp(boolean unconditional) {
        this.notifyDestroyed();
    }
    public static Display display;
    protected void pauseApp() {    }
    protected void startApp() {
        // in thong tin
        Alert alert = new Alert("Info" , "Nhấn các phím tương ứng trên đt của bạn!" , null , AlertType.WARNING);
        alert.setTimeout(2000);
        display = Display.getDisplay(this);
        display.setCurrent(alert , canvas);
     
    }
}
