/*
 * Runs the game's update loop. Each pass sleeps 50 ms, then takes at most one branch, chosen from
 * the canvas's fade and screen-state fields, and ends with a synchronous repaint and an input
 * reset. The canvas holds all shared state. This thread reads the canvas's key flags and moves it
 * between screens through a three-stage fade. It also drives the gameplay timer and end-of-round
 * handling, with SoundPlayer playing the effects. The loop ends when the canvas stops being
 * visible or the quit state is reached.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

/**
 * Main game loop thread. Drives animation timing, state machine transitions,
 * and coordinates canvas updates via a fixed-timestep loop.
 */
public class GameThread extends Thread {
    private CardMatchCanvas canvas = null;
    private Game game = null;
    private Display display = null;
    private SoundPlayer sound = null;

    static int loopDelay = 10;
    /**
     * Passes left before the next one-unit drop of canvas.levelTime. It is a static field.
     */
    static int countdown = 0;
    int spareCounterA = 0;
    int spareCounterB = 0;
    /**
     * Lets the menu's loaded flag stay set for one pass before it is cleared.
     */
    int blinkCounter = 0;
    int frameCounter = 0;

    public GameThread(Display display, CardMatchCanvas canvas, Game game) {
        this.display = display;
        this.canvas = canvas;
        this.game = game;
        this.sound = new SoundPlayer();
    }

    /**
     * Interruptions and other exceptions are swallowed, so the loop keeps running at its normal
     * pace.
     */
    protected void sleepFor(long delay) {
        try {
            sleep(delay);
        } catch (Exception e) {
        }
    }

    public void run() {
        while (canvas.visible) {
            canvas.frameCounter++;
            if (canvas.frameCounter > 99999) canvas.frameCounter = 0;
            sleepFor(50);

            // A running fade takes priority over every screen, so key presses made during a fade
            // are never handled as menu or game input.
            if (canvas.fadeMode != 0) {
                advanceTransition();
            } else if (canvas.screenState == 100) {
                canvas.game.quit();
                return;
            } else if (canvas.pausedShown) {
                if (canvas.backFlag == 1) canvas.pausedShown = false;
            } else if (canvas.screenState == -2) {
                // The start-up sequence runs -2, then -1, then 0, then a fade to the menu. Each
                // step lasts 26, 16 and 16 passes, roughly 1.3 s, 0.8 s and 0.8 s at 50 ms per
                // pass.
                if (++canvas.animTick > 25) {
                    canvas.animTick = 0;
                    canvas.screenState = -1;
                    canvas.resetInput();
                }
            } else if (canvas.screenState == -1) {
                if (++canvas.animTick > 15) {
                    canvas.animTick = 0;
                    canvas.screenState = 0;
                    canvas.resetInput();
                }
            } else if (canvas.screenState == 0) {
                if (++canvas.animTick > 15) {
                    canvas.animTick = 0;
                    // Mode 3 begins the fade-out, and target 3 is the main menu.
                    canvas.fadeMode = canvas.fadeTarget = 3;
                    canvas.resetInput();
                }
            } else if (canvas.screenState == 3) {
                // Main menu
                if (canvas.loaded) {
                    // The counter reaches 1 on its first increment, so loaded is cleared on the
                    // very next pass.
                    if (++blinkCounter >= 1) {
                        blinkCounter = 0;
                        canvas.loaded = false;
                    }
                }
                // A menu move sets menuDir, and animTick then counts 4 passes before both are
                // reset.
                if (canvas.menuDir > 0) canvas.animTick++;
                if (canvas.animTick > 3) {
                    canvas.animTick = canvas.menuDir = 0;
                }
                if (++canvas.yearTick == 30) canvas.yearTick = 0;

                // The soft-right key activates the highlighted item. Each item fades to its own
                // screen, except item 4, which sets the quit state.
                if (canvas.softRightFlag == 1 && canvas.fadeMode == 0) {
                    if (canvas.menuIndex == 0) {
                        canvas.fadeTarget = 4; canvas.fadeMode = 3;
                        canvas.gameMode = 0;
                        canvas.levelIndex = 0;
                        canvas.newGame();
                    } else if (canvas.menuIndex == 1) {
                        // The level-select screen edits working copies, so backing out leaves
                        // gameMode and levelIndex unchanged.
                        canvas.optionIndex = canvas.gameMode;
                        canvas.pickIndex = canvas.levelIndex;
                        canvas.fadeTarget = 6; canvas.fadeMode = 3;
                    } else if (canvas.menuIndex == 2) {
                        // Settings edits musicOn as a working copy; state 5 copies it back into
                        // soundOn only when confirmed.
                        canvas.musicOn = canvas.soundOn;
                        canvas.fadeTarget = 5; canvas.fadeMode = 3;
                    } else if (canvas.menuIndex == 3) {
                        canvas.fadeTarget = 7; canvas.fadeMode = 3;
                        canvas.clearText();
                        canvas.setText(canvas.helpText);
                        // The help text is wrapped to 160 by 220 before the text screen opens, and
                        // scrolling starts from the top.
                        canvas.wrapText(160, 220);
                        canvas.scrollRow = 0;
                        canvas.charIndex = canvas.textPos = 0;
                    } else if (canvas.menuIndex == 4) {
                        canvas.screenState = 100;
                    }
                } else if (canvas.backFlag == 1 && canvas.fadeMode == 0 && canvas.canContinue) {
                    canvas.fadeTarget = 4; canvas.fadeMode = 3;
                }
            } else if (canvas.screenState == 4) {
                // Gameplay
                frameCounter++;
                if (frameCounter > 9999999) frameCounter = 0;

                // The first back press pauses the game and stops any playing effect.
                if (canvas.backFlag == 1 && !canvas.pausedShown) {
                    sound.stopPlayer();
                    canvas.pausedShown = true;
                } else if (canvas.pausedShown && canvas.backFlag == 1) {
                    canvas.pausedShown = false;
                }

                // If a level is both complete and lost, the loss wins and the completion is
                // dropped.
                if (canvas.levelComplete && canvas.lostRound) {
                    canvas.levelComplete = false;
                    canvas.lostRound = true;
                } else {
                    if (!canvas.levelComplete && !canvas.lostRound && !canvas.gameComplete) {
                        if (canvas.softRightFlag == 1 && canvas.fadeMode == 0) {
                            canvas.menuDir = 1;
                            canvas.fadeTarget = canvas.fadeMode = 3;
                            canvas.canContinue = true;
                            canvas.softRightFlag = 0;
                            canvas.resetInput();
                        }

                        // The timer advances only when no match, fold or shake animation runs.
                        // Example: with levelTime 1 and countdown 0, levelTime becomes 0 and
                        // countdown 60. Sixty passes later countdown hits 0 with levelTime 0, so
                        // the round is lost.
                        if (!canvas.matchPhase && !canvas.foldPhase && !canvas.shakePhase) {
                            if (countdown > 0) {
                                countdown--;
                                if (canvas.levelTime <= 0 && countdown <= 0) {
                                    countdown = 0;
                                    canvas.lostRound = true;
                                    if (canvas.soundOn) sound.playOver();
                                    canvas.turnCount = 0;
                                }
                            } else if (countdown <= 0) {
                                countdown = 60;
                                canvas.levelTime--;
                            }
                        }
                    }

                    // After a loss, once dropY passes 50, either soft key fades to the menu.
                    // advanceTransition then clears the loss and calls newGame before the menu
                    // appears.
                    if (canvas.lostRound && canvas.dropY > 50 &&
                        (canvas.softRightFlag == 1 || canvas.softLeftFlag == 1) && canvas.fadeMode == 0) {
                        canvas.menuDir = 1;
                        canvas.fadeTarget = canvas.fadeMode = 3;
                        canvas.softRightFlag = 0;
                        canvas.resetInput();
                    }

                    // Level completion waits until no effect is playing, then fades back into
                    // gameplay. advanceTransition raises levelIndex during that fade.
                    if (canvas.levelComplete && !canvas.lostRound && !canvas.gameComplete && canvas.dropY > 50) {
                        // The fade starts once no effect is playing:
                        // there is no player, or it is in any state other than STARTED.
                        if (SoundPlayer.player == null || SoundPlayer.player.getState() != Player.STARTED) {
                            canvas.fadeMode = 3;
                            canvas.fadeTarget = 4;
                            canvas.softRightFlag = 0;
                            canvas.resetInput();
                        }
                    }

                    // The final win fades to the menu after the effect ends. advanceTransition
                    // resets mode and level to 0 during the fade.
                    if (canvas.gameComplete) {
                        if (SoundPlayer.player == null || SoundPlayer.player.getState() != Player.STARTED) {
                            canvas.fadeTarget = canvas.fadeMode = 3;
                            canvas.softRightFlag = 0;
                            canvas.resetInput();
                        }
                    }

                    if (!canvas.lostRound && !canvas.levelComplete && !canvas.gameComplete) {
                        canvas.checkIdleMatch();
                        if (canvas.roundDone) {
                            // A matched turn is recorded as a pair or a triple, depending on how
                            // many cards a turn turns over. Other values of cardsPerTurn record
                            // nothing.
                            if (canvas.turnMatched && canvas.cardsPerTurn == 2) {
                                canvas.markPair();
                            } else if (canvas.turnMatched && canvas.cardsPerTurn == 3) {
                                canvas.markTriple();
                            }
                            canvas.roundDone = false;
                            canvas.clearSelection();
                        }
                    }

                    if (!canvas.levelComplete && !canvas.gameComplete && !canvas.lostRound) {
                        canvas.checkBoardFull();
                    }
                }
            } else if (canvas.screenState == 5) {
                // Settings
                if (canvas.softRightFlag == 1 || canvas.softLeftFlag == 1) {
                    // Either soft key commits the sound setting. Back leaves soundOn as it was,
                    // and both return to the menu.
                    canvas.soundOn = canvas.musicOn;
                    canvas.fadeTarget = canvas.fadeMode = 3;
                } else if (canvas.backFlag == 1) {
                    canvas.fadeTarget = canvas.fadeMode = 3;
                }
                canvas.resetInput();
            } else if (canvas.screenState == 6) {
                // Level select
                if (canvas.softRightFlag == 1) {
                    // Confirming applies the picked level and mode and starts a fresh game before
                    // fading into gameplay.
                    canvas.levelIndex = canvas.pickIndex;
                    canvas.gameMode = canvas.optionIndex;
                    canvas.fadeTarget = 4; canvas.fadeMode = 3;
                    canvas.newGame();
                } else if (canvas.backFlag == 1) {
                    canvas.fadeTarget = canvas.fadeMode = 3;
                }
                canvas.resetInput();
            } else if (canvas.screenState == 7 || canvas.screenState == 8) {
                // Text display
                if (canvas.softRightFlag == 1 || canvas.backFlag == 1) {
                    canvas.fadeTarget = canvas.fadeMode = 3;
                }
                canvas.resetInput();
            } else if (canvas.screenState == 41) {
                // While the screen stays in state 41, newGame is called again on each pass.
                canvas.newGame();
            }

            canvas.repaint();
            // serviceRepaints blocks until the paint has finished, so the canvas is drawn before
            // input is reset. Resetting input last keeps a key press from being handled on two
            // passes.
            canvas.serviceRepaints();
            canvas.resetInput();
        }
    }

    /**
     * Moves the canvas's frame index by the given amount and paints at once, then pauses 10 ms.
     */
    public void advanceProgress(int increment) {
        canvas.frameIndex += increment;
        canvas.repaint();
        canvas.serviceRepaints();
        sleepFor(10);
    }

    /**
     * A fade has three stages. Mode 3 darkens over 9 passes as fadeStep goes 2, 4, and so on up to
     * 18. Mode 2 swaps the screen. Mode 1 brightens over another 9 passes.
     */
    public void advanceTransition() {
        if (canvas.fadeMode == 3) {
            canvas.fadeStep += 2;
            if (canvas.fadeStep > 16) {
                canvas.fadeStep = 0;
                canvas.fadeMode--;
            }
            canvas.resetInput();
        } else if (canvas.fadeMode == 2) {
            // Gameplay is reset here, while the screen is still state 4. The next game is
            // therefore ready before the target screen is shown.
            if (canvas.screenState == 4) {
                canvas.dropY = 0;
                if (canvas.lostRound) {
                    canvas.lostRound = canvas.levelComplete = canvas.gameComplete = false;
                    canvas.newGame();
                } else if (canvas.levelComplete && !canvas.lostRound && !canvas.gameComplete) {
                    canvas.levelComplete = false;
                    canvas.levelIndex++;
                    canvas.newGame();
                } else if (canvas.gameComplete) {
                    canvas.levelComplete = canvas.gameComplete = canvas.lostRound = false;
                    canvas.gameMode = 0; canvas.levelIndex = canvas.pickIndex = 0;
                    canvas.newGame();
                }
            }
            if (canvas.fadeTarget == 100) canvas.game.quit();
            sleepFor(500);
            // The screen switches after a 500 ms hold. fadeTarget is then set to -5, so no target
            // stays pending.
            canvas.screenState = canvas.fadeTarget;
            canvas.fadeTarget = -5;
            canvas.fadeMode--;
            canvas.resetInput();
        } else if (canvas.fadeMode == 1) {
            canvas.fadeStep += 2;
            if (canvas.fadeStep > 16) {
                canvas.fadeStep = 0;
                canvas.fadeMode--;
            }
            canvas.resetInput();
        }
    }
}
