/*
 * Calls the host's pause, start and destroy hooks directly. Resuming must keep the same single
 * loop and canvas and then show the pause view. Destroying must clear the loop, the private canvas
 * field and the MIDlet context.
 */
import java.lang.reflect.Field;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Job 14: the host pausing, resuming and destroying the MIDlet. */
public class LifecycleTest extends GameHost {
    @Test
    public void pauseThenStartResumesWithOneLoopAndDestroyReleasesTheCanvas() throws Exception {
        MIDletAccess access = MIDletBridge.getMIDletAccess(game);
        GameThread loop = game.gameLoop;
        access.pauseApp();
        access.startApp();
        assertSame(loop, game.gameLoop);
        assertEquals(1, gameLoops());
        assertSame(canvas, host().getCurrent());
        waitFor("the pause shown after the host hid the screen", () -> canvas.pausedShown);
        press(F2);
        choose(3, 7);
        press(F2);
        waitForMainMenu();
        access.destroyApp(true);
        assertNull(game.gameLoop);
        // The canvas field is private, so reflection is needed to read it.
        Field released = Game.class.getDeclaredField("canvas");
        released.setAccessible(true);
        assertNull(released.get(game));
        assertNull("the MIDlet ended", MIDletBridge.getMIDletContext(game));
    }
}
