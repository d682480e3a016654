/*
 * Runs the MIDlet's lifecycle. The constructor builds the display, the card canvas and the
 * game-loop thread, and registers a static instance. startApp shows the canvas and starts the
 * loop. quit releases the canvas and thread before signalling that the MIDlet is destroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Main MIDlet entry point for the card memory game.
 * Manages game lifecycle and coordinates the canvas and game loop threads.
 */
public class Game extends MIDlet {
    protected Display display;
    private CardMatchCanvas canvas = null;
    GameThread gameLoop = null;
    private boolean paused = false;
    private static Game instance = null;

    public Game() {
        display = Display.getDisplay(this);
        canvas = new CardMatchCanvas(display, this);
        instance = this;
        gameLoop = new GameThread(display, canvas, this);
    }

    public void startApp() {
        canvas.showCanvas();
        // A Thread can be started only once, so resuming after pauseApp shows the canvas again
        // without a second start.
        if (!paused) {
            gameLoop.start();
        }
    }

    public static Game getInstance() {
        return instance;
    }

    public void quit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public void pauseApp() {
        paused = true;
        notifyPaused();
    }

    public void destroyApp(boolean unconditional) {
        canvas = null;
        gameLoop = null;
        display.setCurrent(null);
        notifyDestroyed();
    }
}
