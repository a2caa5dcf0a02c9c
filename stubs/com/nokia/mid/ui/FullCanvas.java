/*
 * Stand-in for the phone's Nokia UI class of this name, which no registry serves.
 * Written from its callers in this project: a Canvas that takes the whole screen.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    /**
     * Unlike Nokia's, addCommand is not refused.
     */
    protected FullCanvas() {
        // In full screen mode the soft keys reach keyPressed as -6 (left) and -7 (right).
        setFullScreenMode(true);
    }
}
