import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Starts the real Game once per test class (each class runs in a JVM of its own) in
 * MicroEmulator's headless host, and plays it with keys and taps given the way the host gives
 * them. Every test begins on the main menu with no fade running.
 */
public abstract class GameHost {
    /**
     * Negative codes the host sends for the arrows, Enter, F1 and F2; the digit keys use the
     * Canvas.KEY_NUM codes instead.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, ENTER = -5, F1 = -6, F2 = -7;
    static Game game;
    static CardMatchCanvas canvas;
    /** Each screenState/fadeMode pair seen from the start to the main menu, in order. */
    static List<String> startSteps = new ArrayList<String>();

    @BeforeClass
    public static void launch() {
        // The system class loader runs the game, so the tests read and set the same static fields
        // as the game, such as SoundPlayer.requestedSound and GameThread.countdown.
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "Game"});
        game = (Game) MIDletBridge.getCurrentMIDlet();
        // The MIDlet can be current before it has shown its canvas.
        waitFor("the canvas shown", () -> host().getCurrent() != null);
        canvas = (CardMatchCanvas) host().getCurrent();
        // Records the start-up steps until the menu rests at 3/0, polling every 2 ms so that brief
        // steps are caught. Gives up after 15 seconds, and the list then lacks its last step.
        long end = System.currentTimeMillis() + 15000;
        String step = null;
        do {
            String now = canvas.screenState + "/" + canvas.fadeMode;
            // Only changes are added, so a step that lasts many polls appears once.
            if (!now.equals(step)) startSteps.add(step = now);
            sleep(2);
        } while (!step.equals("3/0") && System.currentTimeMillis() < end);
    }

    @Before
    public void onMainMenu() {
        // All tests share one running game, so a test that ends off the menu makes the next one
        // fail here.
        waitForMainMenu();
    }

    static void waitForMainMenu() {
        waitFor("the main menu", () -> canvas.screenState == 3 && canvas.fadeMode == 0);
    }

    static DisplayAccess host() {
        return MIDletBridge.getMIDletAccess(game).getDisplayAccess();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Polls every 5 ms and fails after 15 seconds, naming what it waited for and the canvas state.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what + ": screen " + canvas.screenState + ", fade " + canvas.fadeMode
                    + ", paused " + canvas.pausedShown + ", lost " + canvas.lostRound + ", cleared " + canvas.levelComplete);
            sleep(5);
        }
    }

    /**
     * Presses and releases a key just as a tick begins, while the game loop sleeps, so that the
     * flags that the tick clears at its end can't swallow the press; then gives the loop two ticks
     * to see it.
     */
    static void press(int key) {
        int frame = canvas.frameCounter;
        waitFor("the next tick", () -> canvas.frameCounter != frame);
        host().keyPressed(key);
        host().keyReleased(key);
        // Callers read the canvas right after press, so this wait must cover the ticks that act on
        // the key.
        sleep(110);
    }

    static void tap() {
        // The centre of the 240 by 320 screen.
        host().pointerPressed(120, 160);
        host().pointerReleased(120, 160);
    }

    /** Chooses a main menu entry with the arrows and Enter, and waits for its screen. */
    static void choose(int entry, int screen) {
        // The menu wraps, so five Down presses reach any of the entries 0 to 4; if the entry is
        // never reached, the wait below fails.
        for (int i = 0; i < 5 && canvas.menuIndex != entry; i++) press(DOWN);
        press(ENTER);
        // screenState changes at the fade's midpoint, so the fade must also be over.
        waitFor("screen " + screen, () -> canvas.screenState == screen && canvas.fadeMode == 0);
    }

    /** Starts a game in the given mode (0 normal, 1 advanced) at level index 0 to 5. */
    static void playGame(int mode, int level) {
        choose(1, 6);
        // The select screen may open on either of its two rows; from row 1, one Down wraps to row
        // 0, the mode row.
        if (canvas.menuRow != 0) press(DOWN);
        while (canvas.optionIndex != mode) press(RIGHT);
        // Down moves to the level row.
        press(DOWN);
        while (canvas.pickIndex != level) press(RIGHT);
        press(ENTER);
        waitFor("play", () -> canvas.screenState == 4 && canvas.fadeMode == 0);
    }

    /** Checks the game that the pressed key starts, at the fade's midpoint and once shown. */
    static void assertGameStarts(int mode, int level, int time, int cardsPerTurn) {
        // Mode, level and time are already set at the midpoint of the fade toward screen 4;
        // cardsPerTurn is checked only after the fade ends.
        waitFor("the fade into play", () -> canvas.fadeMode == 2 && canvas.fadeTarget == 4);
        assertEquals(mode, canvas.gameMode);
        assertEquals(level, canvas.levelIndex);
        assertEquals(time, canvas.levelTime);
        waitFor("play", () -> canvas.screenState == 4 && canvas.fadeMode == 0);
        assertEquals(cardsPerTurn, canvas.cardsPerTurn);
    }

    /** Picks two cards with unequal faces and waits until they have flipped back. */
    static int[] pickUnequalPair() {
        int first = sameFace(2).get(0), second = 0;
        while (canvas.boardFaces[second] == canvas.boardFaces[first]) second++;
        pick(first);
        pick(second);
        waitFor("the flip back", () -> canvas.turnState == 2);
        waitForTurnEnd();
        return new int[] {first, second};
    }

    /** Leaves the play screen for the main menu with F1. */
    static void leaveGame() {
        waitFor("play", () -> canvas.screenState == 4 && canvas.fadeMode == 0);
        press(F1);
        waitForMainMenu();
    }

    /** The remaining time in ticks of the clock: level units and the sub-countdown. */
    static int clock() {
        // Example: levelTime 60 and countdown 37 give 6037. The values stay ordered only while
        // countdown is below 100.
        return canvas.levelTime * 100 + GameThread.countdown;
    }

    /** The face-down slots that show the given face. */
    static List<Integer> slotsOf(int face) {
        List<Integer> slots = new ArrayList<Integer>();
        for (int i = 0; i < canvas.boardSize; i++)
            if (canvas.boardState[i] == 99 && canvas.boardFaces[i] == face) slots.add(i);
        return slots;
    }

    /** The face-down slots of the first face that has at least n of them. */
    static List<Integer> sameFace(int n) {
        for (int face = 0; face < canvas.deckSize; face++) {
            List<Integer> slots = slotsOf(face);
            // The first n such slots in slot order.
            if (slots.size() >= n) return slots.subList(0, n);
        }
        // Also thrown once the board holds too few face-down cards.
        throw new AssertionError("no face lies face down " + n + " times");
    }

    /** Moves the cursor onto a slot with the arrow keys and presses Enter on it. */
    static void pick(int slot) {
        // Only Right and Down move the cursor, relying on wrapping. With 6 columns, slot 14 is
        // column 2, row 2.
        waitFor("the reveal to end", () -> !canvas.turnActive && !canvas.roundDone);
        while (canvas.cursorCol != slot % canvas.boardCols) press(RIGHT);
        while (canvas.cursorRow != slot / canvas.boardCols) press(DOWN);
        press(ENTER);
        // The slot leaving 99 shows that the press was taken.
        waitFor("slot " + slot + " to turn up", () -> canvas.boardState[slot] != 99);
    }

    /** Removes every card but the given ones, as if the rest had been matched already. */
    static void leaveOnly(List<Integer> slots) {
        // Writes the removed mark 100 straight into the game's board, without playing those cards.
        for (int i = 0; i < canvas.boardSize; i++)
            if (!slots.contains(i)) canvas.boardState[i] = 100;
    }

    static void pickAll(List<Integer> slots) {
        for (int slot : slots) pick(slot);
    }

    static void waitForTurnEnd() {
        // selected[0][0] back at 99 means the turn's picks were cleared.
        waitFor("the turn to end", () -> canvas.turnState == 0 && !canvas.turnActive && canvas.selected[0][0] == 99);
    }

    /** How many game loops are running. */
    static int gameLoops() {
        int n = 0;
        // Counts live GameThread threads across the whole JVM, so a second loop would show.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof GameThread && t.isAlive()) n++;
        return n;
    }
}
