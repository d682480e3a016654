/*
 * Stand-in for the Nokia UI class com.nokia.mid.ui.FullCanvas, which no registry serves here:
 * a Canvas that takes the whole screen. It holds only what the game calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's FullCanvas, addCommand here does not throw.
 */
public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
