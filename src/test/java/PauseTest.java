/*
 * Checks pausing with F2 or by putting another Displayable on the display, and leaving play with
 * F1. clock() combines levelTime with the thread's countdown, so two reads half a second apart
 * show whether time is held. The last two tests check that F2 on the menu continues with the same
 * board and clock, and that a new game started after leaving mid-match still counts down and
 * plays.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 8 and 9: pause, and leaving a game for the menu and continuing it. */
public class PauseTest extends GameHost {
    static void assertClockHeld() {
        int held = clock();
        sleep(500);
        assertEquals("the clock while paused", held, clock());
    }

    @Test
    public void f2PausesAndHoldsTheClockAndF2Resumes() {
        choose(0, 4);
        press(F2);
        assertTrue(canvas.pausedShown);
        assertClockHeld();
        int held = clock();
        press(F2);
        assertFalse(canvas.pausedShown);
        waitFor("the clock to run", () -> clock() != held);
        leaveGame();
    }

    @Test
    public void hidingTheScreenPausesTheSameWay() {
        choose(0, 4);
        Display display = Display.getDisplay(game);
        display.setCurrent(new Form("another screen"));
        waitFor("the pause", () -> canvas.pausedShown);
        display.setCurrent(canvas);
        waitFor("the canvas back", () -> host().getCurrent() == canvas);
        assertClockHeld();
        press(F2);
        assertFalse(canvas.pausedShown);
        leaveGame();
    }

    @Test
    public void leavingWithF1ThenF2OnTheMenuContinuesTheSameGame() {
        choose(0, 4);
        pickAll(sameFace(2));
        waitForTurnEnd();
        // Copied because the arrays must have the same contents after leaving and continuing.
        byte[] faces = canvas.boardFaces.clone(), states = canvas.boardState.clone();
        leaveGame();
        assertTrue("the menu's right button", canvas.canContinue);
        int held = clock();
        press(F2);
        // Compared while still fading in, with fadeMode 1, so the clock must equal the value held
        // on the menu.
        waitFor("the fade back into play", () -> canvas.screenState == 4 && canvas.fadeMode == 1);
        assertEquals(held, clock());
        assertArrayEquals(faces, canvas.boardFaces);
        assertArrayEquals(states, canvas.boardState);
        leaveGame();
    }

    @Test
    public void aNewGameAfterLeavingDuringAMatchPlaysOn() {
        choose(0, 4);
        pickAll(sameFace(2));
        // Leaves while matchPhase is set, so the next game must not take over a half-finished
        // match.
        waitFor("the match animation", () -> canvas.matchPhase);
        leaveGame();
        choose(0, 4);
        int start = clock();
        waitFor("the clock to count", () -> clock() < start);
        pickUnequalPair();
        leaveGame();
    }
}
