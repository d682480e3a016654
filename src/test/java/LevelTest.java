/*
 * Drives whole levels by clearing the board directly: clearBoard marks every card but one matching
 * group as removed and picks that group, so one turn ends the level. The tests check the step from
 * level index 0 to 1 with the win sound on and off, the return to normal level index 0 after
 * advanced index 5 is cleared, and how taps on the complete screen lead back to the menu.
 */
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: a cleared level leads to the next, and clearing level 6 completes the game. */
public class LevelTest extends GameHost {
    /** Plays the last pair or triple of the board, all other cards taken as matched. */
    static void clearBoard() {
        // cardsPerTurn is 2 in normal mode and 3 in advanced, so this takes a pair or a triple of
        // one face.
        List<Integer> last = sameFace(canvas.cardsPerTurn);
        leaveOnly(last);
        pickAll(last);
    }

    /** Clears advanced level 6 and waits for the game-complete screen. */
    static void completeTheGame() {
        playGame(1, 5);
        clearBoard();
        waitFor("the complete screen", () -> canvas.gameComplete);
    }

    static void setSound(int key) {
        choose(2, 5);
        press(key);
        press(ENTER);
        waitForMainMenu();
    }

    static void clearLevelOneAndReachLevelTwo() {
        choose(0, 4);
        // Set to -1 first so that the value after the clear shows which sound, if any, was
        // requested.
        SoundPlayer.requestedSound = -1;
        clearBoard();
        waitFor("the level-clear banner", () -> canvas.levelComplete && canvas.dropY > 50);
        waitFor("the next level", () -> canvas.levelIndex == 1 && canvas.fadeMode == 2);
        // Read during the fade into level index 1, where levelTime must already be 55.
        assertEquals(55, canvas.levelTime);
        waitFor("play", () -> canvas.screenState == 4 && canvas.fadeMode == 0);
        assertFalse(canvas.levelComplete);
        int faces = 0;
        for (int face = 0; face < canvas.deckSize; face++) if (!slotsOf(face).isEmpty()) faces++;
        // The new board must show exactly 10 different faces.
        assertEquals(10, faces);
    }

    @Test
    public void aClearedLevelLeadsToTheNextWithSoundOnAndOff() {
        clearLevelOneAndReachLevelTwo();
        assertEquals("the win sound", 3, SoundPlayer.requestedSound);
        leaveGame();
        // RIGHT turns sound off and LEFT turns it back on, so the test leaves the setting as it
        // found it.
        setSound(RIGHT);
        clearLevelOneAndReachLevelTwo();
        assertEquals("no sound", -1, SoundPlayer.requestedSound);
        leaveGame();
        setSound(LEFT);
    }

    @Test
    public void clearingLevelSixCompletesTheGameAndResetsToNormalLevelOne() {
        completeTheGame();
        waitForMainMenu();
        assertEquals(0, canvas.gameMode);
        assertEquals(0, canvas.levelIndex);
        assertFalse(canvas.gameComplete);
    }

    @Test
    public void theFourthTapAfterAFullClearReturnsToTheMenuAtOnce() {
        completeTheGame();
        tap();
        tap();
        waitForMainMenu();
        completeTheGame();
        // Three taps must leave screenState at 4, and the fourth must switch it to 3 while the
        // fade is still running.
        for (int i = 0; i < 3; i++) tap();
        sleep(100);
        assertEquals(4, canvas.screenState);
        tap();
        sleep(200);
        assertEquals(3, canvas.screenState);
        assertEquals(0, canvas.gameMode);
        assertTrue("before the fade got there", canvas.fadeMode != 0);
        waitForMainMenu();
        choose(1, 6);
        assertEquals(0, canvas.optionIndex);
        assertEquals(0, canvas.pickIndex);
        press(F2);
    }
}
