/*
 * Plays turns on the live board and reads the results from the canvas fields: boardState 99 marks
 * a face-down card and 100 a removed one, and SoundPlayer.requestedSound is 0 for a match, 1 for a
 * miss and 2 for a lost round. The tests cover the new game's settings, cursor wrap on six columns
 * and five rows, pairs and triples, a repeated pick, the replacement of the sound player, and the
 * clock.
 */
import java.util.List;

import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 3 to 6: a new game, play in normal and advanced mode, and the clock. */
public class PlayTest extends GameHost {
    /**
     * The match animation must request sound 0, and once the turn is over every slot of the group
     * must hold 100.
     */
    static void assertRemovedWithTheRightSound(List<Integer> slots) {
        waitFor("the match animation", () -> canvas.matchPhase);
        assertEquals(0, SoundPlayer.requestedSound);
        waitForTurnEnd();
        for (int slot : slots) assertEquals(100, canvas.boardState[slot]);
    }

    @Test
    public void newGameIsNormalModeLevelOneWithSixtyTimeUnits() {
        while (canvas.menuIndex != 0) press(DOWN);
        press(ENTER);
        assertGameStarts(0, 0, 60, 2);
        // At the start each face is face down an even number of times, so every face can be
        // paired.
        for (int face = 0; face < canvas.deckSize; face++)
            assertEquals("copies of face " + face, 0, slotsOf(face).size() % 2);
        leaveGame();
    }

    @Test
    public void normalModeCursorWrapsAndAnEqualPairIsRemoved() {
        choose(0, 4);
        // From row 0, UP wraps to the last row, 4; from column 0, LEFT wraps to column 5.
        press(UP);
        assertEquals(4, canvas.cursorRow);
        press(DOWN);
        assertEquals(0, canvas.cursorRow);
        press(LEFT);
        assertEquals(5, canvas.cursorCol);
        press(RIGHT);
        assertEquals(0, canvas.cursorCol);
        List<Integer> pair = sameFace(2);
        SoundPlayer.requestedSound = -1;
        pickAll(pair);
        assertRemovedWithTheRightSound(pair);
        leaveGame();
    }

    @Test
    public void unequalCardsFlipBackWithTheWrongSound() {
        choose(0, 4);
        SoundPlayer.requestedSound = -1;
        for (int slot : pickUnequalPair()) assertEquals(99, canvas.boardState[slot]);
        assertEquals(1, SoundPlayer.requestedSound);
        leaveGame();
    }

    @Test
    public void theNextEffectClosesThePlayerOfTheLastOne() {
        SoundPlayer.resourceAnchor = canvas; // a class of the game's own finds the sounds, as the window's loader does
        choose(0, 4);
        List<Integer> pair = sameFace(2);
        int other = 0;
        while (canvas.boardFaces[other] == canvas.boardFaces[pair.get(0)]) other++;
        pick(pair.get(0));
        pick(other);
        // Waits until the miss sound's player has really started, so that a later change of player
        // comes from a new effect.
        waitFor("the wrong sound", () -> SoundPlayer.player != null && SoundPlayer.player.getState() == Player.STARTED);
        Player wrong = SoundPlayer.player;
        press(F2);
        press(F2);
        waitForTurnEnd();
        pickAll(pair);
        waitFor("the right sound", () -> SoundPlayer.player != wrong);
        // The earlier player must be closed once the match sound's player has replaced it.
        assertEquals(Player.CLOSED, wrong.getState());
        SoundPlayer.resourceAnchor = new Object();
        waitForTurnEnd();
        leaveGame();
    }

    @Test
    public void aSecondPressOnAPickedCardIsIgnored() {
        choose(0, 4);
        int slot = sameFace(2).get(0);
        pick(slot);
        waitFor("the reveal to end", () -> !canvas.turnActive);
        // Enter on the same slot again: selected[1][0] stays 99 and turnState stays 0, so no
        // second card was taken and no check began.
        press(ENTER);
        sleep(700);
        assertEquals(99, canvas.selected[1][0]);
        assertEquals(0, canvas.turnState);
        assertEquals(canvas.boardFaces[slot], canvas.boardState[slot]);
        leaveGame();
    }

    @Test
    public void advancedModeRemovesThreeEqualCards() {
        playGame(1, 0);
        assertEquals(3, canvas.cardsPerTurn);
        List<Integer> triple = sameFace(3);
        SoundPlayer.requestedSound = -1;
        pick(triple.get(0));
        pick(triple.get(1));
        // Gives the loop 700 ms, in which it must start no check with only two of the three cards
        // up.
        sleep(700);
        assertEquals("no check after two of three", 0, canvas.turnState);
        pick(triple.get(2));
        assertRemovedWithTheRightSound(triple);
        leaveGame();
    }

    @Test
    public void clockCountsDownHoldsWhileAMatchRunsAndLosesAtZero() {
        choose(0, 4);
        int start = clock();
        waitFor("the clock to count", () -> clock() < start);
        pickAll(sameFace(2));
        waitFor("the match animation", () -> canvas.turnState == 1);
        int held = clock(), ticks = 0;
        // Polls every 5 ms while turnState is 1 and the clock must not move. More than 100 polls
        // means the match lasted over half a second.
        while (true) {
            int now = clock();
            if (canvas.turnState != 1) break;
            assertEquals("the clock during the match", held, now);
            ticks++;
            sleep(5);
        }
        assertTrue(ticks > 100);
        SoundPlayer.requestedSound = -1;
        // Forcing levelTime to 0 runs the clock out, which must lose the round and request sound
        // 2.
        canvas.levelTime = 0;
        waitFor("the round to be lost", () -> canvas.lostRound);
        assertEquals(2, SoundPlayer.requestedSound);
        press(ENTER);
        // Enter pressed before the banner has dropped must start no fade.
        assertEquals("input while the banner drops", 0, canvas.fadeMode);
        waitFor("the fail banner to drop", () -> canvas.dropY > 50);
        press(ENTER);
        waitForMainMenu();
        assertFalse(canvas.lostRound);
    }
}
