/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a plain MIDP 2.0 Canvas
 * in full-screen mode, with only what this project uses of it.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	/**
	 * Commands are still allowed here; Nokia's FullCanvas throws IllegalStateException on
	 * addCommand.
	 */
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
