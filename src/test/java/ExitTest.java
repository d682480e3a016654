/*
 * Picks main menu entry 4, expecting screen 100, then checks that the loop thread has died,
 * gameLoop is null and the host's current MIDlet is another one.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

/** Job 13: the last menu entry ends the MIDlet. */
public class ExitTest extends GameHost {
    @Test
    public void exitEndsTheMidletAndItsLoop() {
        GameThread loop = game.gameLoop;
        choose(4, 100);
        waitFor("the loop to end", () -> !loop.isAlive());
        assertNull(game.gameLoop);
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
    }
}
