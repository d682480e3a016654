import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Sound effects player. Manages audio clips for right and wrong answers, game over and win.
 * Uses Manager.createPlayer for prefetch => start pipeline for fast sound effect playback.
 * Player state constants: REALIZED=200, PREFETCHED=300, STARTED=400.
 */
public class SoundPlayer {
    // Sound slot indices
    static int loadedSound = -1;    // which sound is currently prefetched
    static int requestedSound = -1; // which sound player wants to play

    // Sound file paths
    static String[] soundPaths = {
        "/right.mid",
        "/wrong.mid",
        "/over.mid",
        "/win.mid"
    };

    // MIME types for each sound
    static String[] mimeTypes = {
        "audio/midi",   // right.mid
        "audio/midi",   // wrong.mid
        "audio/midi",   // over.mid
        "audio/midi"    // win.mid
    };

    static int volume = 5;
    static boolean soundEnabled = true;

    byte[] buffer;
    static Player player = null;
    boolean ready = false;

    // Used only to reach Class.getResourceAsStream
    static Object resourceAnchor = new Object();

    // Load and prefetch a specific sound slot
    public static void loadSound(int slot) {
        // The slot is recorded before loading, so even a failed load counts as loaded and will not
        // be retried for the same slot.
        loadedSound = slot;
        try {
            // The last sound's player is closed so that its resources are released
            closePlayer();
            // Create player from MIDI resource
            player = Manager.createPlayer(
                resourceAnchor.getClass().getResourceAsStream(soundPaths[slot]),
                mimeTypes[slot]
            );
            // Realizing and prefetching here means start() can begin with little delay when the
            // effect is needed.
            player.realize();
            player.prefetch();

            // Set volume
            VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
            if (vc != null) {
                // Volume is stored on a 0..10 style scale and multiplied by 10 to reach
                // VolumeControl's 0..100 range. The default of 5 gives 50.
                vc.setLevel(volume * 10);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Start playback (player already prefetched) - for fast sound effects
    public static void startPlayback() {
        try {
            player.start();
        } catch (Exception e) {
        }
    }

    // Convenience methods for each sound effect
    // Pattern: set requestedSound, then if loaded == requested => start, else stop+load+start
    public static void playRight() {
        requestedSound = 0;
        // requestedSound is updated even when sound is disabled.
        if (!soundEnabled) return;
        if (loadedSound == requestedSound) {
            startPlayback();
        } else {
            stopPlayer();
            loadSound(0);
            startPlayback();
        }
    }

    public static void playWrong() {
        requestedSound = 1;
        if (!soundEnabled) return;
        if (loadedSound == requestedSound) {
            startPlayback();
        } else {
            stopPlayer();
            loadSound(1);
            startPlayback();
        }
    }

    public static void playOver() {
        requestedSound = 2;
        if (!soundEnabled) return;
        if (loadedSound == requestedSound) {
            startPlayback();
        } else {
            stopPlayer();
            loadSound(2);
            startPlayback();
        }
    }

    public static void playWin() {
        requestedSound = 3;
        if (!soundEnabled) return;
        if (loadedSound == requestedSound) {
            startPlayback();
        } else {
            stopPlayer();
            loadSound(3);
            startPlayback();
        }
    }

    public static void stopPlayer() {
        if (player != null) {
            try {
                // deallocate releases the prefetched resources, but the player is not closed and
                // loadedSound keeps its value.
                player.stop();
                player.deallocate();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void closePlayer() {
        if (player != null) {
            try {
                player.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void setVolume(int vol) {
        volume = vol;
        try {
            VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
            if (vc != null) vc.setLevel(volume * 10);
        } catch (Exception e) {
        }
    }

    public static int getVolume() {
        return volume;
    }

    public void clearBuffer() {
        // Clears the first 3 bytes, so buffer must be non-null and hold at least 3 elements.
        for (int i = 0; i < 3; i++)
            buffer[i] = 0;
    }

    public void reset() {
        clearBuffer();
    }

    public void noOp() {}
    public void noOpWithIndex(int idx) {}

    public static void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }
}
