import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point; the constructor builds the shared random source, the level image bank and
 * the canvas, then starts the canvas thread once.
 */
public class JJSeedGOW extends MIDlet {

    public static boolean invincible = false;
    public static Random random;
    public static JJSeedGOW instance = null;
    public static ImageBank level = null;
    public static int levelImageCount = 52;
    public static int enemyShotImage1 = 16;
    public static int enemyShotImage2 = 17;
    public static int enemyShotImage3 = 18;
    public static GameCanvas canvas;
    public static int bulletCount = 50;

    public JJSeedGOW() {
        random = new Random();
        instance = this;
        level = new ImageBank(levelImageCount);

        // The canvas is static, so a second construction reuses the existing one rather than
        // starting another.
        if (canvas == null)
            canvas = new GameCanvas();

        if (canvas != null) {
            new Thread(canvas).start();
        }
    }

    /**
     * Reports the paused state first, then stops the game loop on the canvas.
     */
    protected final void pauseApp() {
        notifyPaused();
        canvas.pauseGame();
    }

    /**
     * On a resume the canvas is still current; setting it again would make the host hide it
     * right after showing it, and hiding pauses the game.
     */
    protected final void startApp() {
        if (Display.getDisplay(instance).getCurrent() != canvas)
            Display.getDisplay(instance).setCurrent(canvas);
        canvas.resumeGame();
    }

    protected final void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
