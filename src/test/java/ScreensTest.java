/*
 * Walks the mode and level select, sound settings and help screens with arrow and number keys.
 * Mode and level select has two rows, menuRow 0 for the mode and 1 for the level, and each wraps
 * at both ends. Sound settings keep a choice only when it is confirmed, and the help text is
 * checked against the screen width and scrolled.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 10 to 12: mode and level select, sound settings and help. */
public class ScreensTest extends GameHost {
    @Test
    public void modeAndLevelSelectWrapsAndStartsTheChosenGame() {
        choose(1, 6);
        if (canvas.menuRow != 0) press(DOWN);
        press(UP);
        assertEquals(1, canvas.menuRow);
        press(DOWN);
        assertEquals(0, canvas.menuRow);
        while (canvas.optionIndex != 0) press(RIGHT);
        press(LEFT);
        assertEquals(1, canvas.optionIndex);
        press(RIGHT);
        assertEquals(0, canvas.optionIndex);
        // KEY_NUM6 moves the mode right to 1, advanced, and KEY_NUM8 moves down to the level row,
        // as the arrows do.
        press(Canvas.KEY_NUM6);
        press(Canvas.KEY_NUM8);
        while (canvas.pickIndex != 0) press(RIGHT);
        press(LEFT);
        assertEquals(5, canvas.pickIndex);
        press(RIGHT);
        assertEquals(0, canvas.pickIndex);
        // Two steps right from index 0, by arrow and by KEY_NUM6, give level index 2, which must
        // start with 60 time units and triples.
        press(RIGHT);
        press(Canvas.KEY_NUM6);
        press(ENTER);
        assertGameStarts(1, 2, 60, 3);
        leaveGame();
        choose(1, 6);
        press(F2);
        waitForMainMenu();
    }

    @Test
    public void soundSettingsKeepTheChoiceAndSoundOffPlaysNoEffect() {
        choose(2, 5);
        // The screen edits musicOn. Enter copies it into soundOn, and so does F1, as the end of
        // this test shows.
        assertTrue(canvas.musicOn);
        press(RIGHT);
        assertFalse(canvas.musicOn);
        press(ENTER);
        waitForMainMenu();
        assertFalse(canvas.soundOn);
        choose(0, 4);
        SoundPlayer.requestedSound = -1;
        // With sound off, a missed pair must leave requestedSound at -1.
        pickUnequalPair();
        assertEquals(-1, SoundPlayer.requestedSound);
        leaveGame();
        choose(2, 5);
        assertFalse(canvas.musicOn);
        press(LEFT);
        press(F1);
        waitForMainMenu();
        assertTrue(canvas.soundOn);
    }

    @Test
    public void soundSettingsCancelKeepsTheOldSetting() {
        assertTrue(canvas.soundOn);
        choose(2, 5);
        press(RIGHT);
        press(F2);
        waitForMainMenu();
        assertTrue(canvas.soundOn);
        choose(2, 5);
        press(RIGHT);
        // KEY_NUM5 leaves without keeping the change, as F2 does.
        press(Canvas.KEY_NUM5);
        waitForMainMenu();
        assertTrue(canvas.soundOn);
    }

    @Test
    public void helpTextIsWrappedToTheScreenAndScrollsAPage() {
        choose(3, 7);
        assertTrue(canvas.lineCount > canvas.linesPerPage);
        // Runs to lineCount inclusive, so lineCount is the index of the last line. Each line must
        // fit within canvasWidth less 30.
        for (int i = 0; i <= canvas.lineCount; i++)
            assertTrue(canvas.textLines[i], canvas.font.stringWidth(canvas.textLines[i]) <= canvas.canvasWidth - 30);
        press(DOWN);
        assertEquals(1, canvas.scrollRow);
        press(UP);
        assertEquals(0, canvas.scrollRow);
        press(UP);
        assertEquals(0, canvas.scrollRow);
        press(F2);
        waitForMainMenu();
        choose(3, 7);
        press(ENTER);
        waitForMainMenu();
        choose(3, 7);
        press(F1);
        waitForMainMenu();
    }
}
