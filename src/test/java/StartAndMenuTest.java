/*
 * Checks the screenState/fadeMode steps recorded from launch to the main menu, and the wrap of the
 * main menu at both ends with the arrows and number keys 2, 4, 6 and 8.
 */
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Jobs 1 and 2: the splash screens into the main menu, and moving through the menu. */
public class StartAndMenuTest extends GameHost {
    @Test
    public void splashScreensRunThenAFadeOpensTheMainMenu() {
        assertEquals(Arrays.asList("-2/0", "-1/0", "0/0", "0/3", "0/2", "3/1", "3/0"), startSteps);
    }

    @Test
    public void menuMovesWrapAtBothEndsWithTheArrowAnimation() {
        while (canvas.menuIndex != 0) press(UP);
        waitFor("the arrows at rest", () -> canvas.menuDir == 0);
        // Calls keyPressed alone, without the tick wait and release that press adds, so menuDir 1
        // can be caught while the arrow animation runs.
        host().keyPressed(UP);
        waitFor("the left arrow pushed", () -> canvas.menuDir == 1);
        assertEquals(4, canvas.menuIndex);
        waitFor("the arrow animation to end", () -> canvas.menuDir == 0);
        press(DOWN);
        assertEquals(0, canvas.menuIndex);
        // A DOWN press leaves menuDir at 2, while the UP above gave 1.
        assertEquals(2, canvas.menuDir);
        press(Canvas.KEY_NUM4);
        assertEquals(4, canvas.menuIndex);
        press(Canvas.KEY_NUM6);
        assertEquals(0, canvas.menuIndex);
        press(Canvas.KEY_NUM2);
        assertEquals(4, canvas.menuIndex);
        press(Canvas.KEY_NUM8);
        assertEquals(0, canvas.menuIndex);
        press(RIGHT);
        assertEquals(1, canvas.menuIndex);
        press(LEFT);
        assertEquals(0, canvas.menuIndex);
    }
}
