/*
 * Hides the help panel on command 0 from its screen; every other command value does nothing.
 */
package com.ei.game;

import unnamed.ScreenListener;

final class PanelListener implements ScreenListener {
	private final GameScreen canvas;

	PanelListener(final GameScreen canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void onCommand(final int command) {
		switch (command) {
		case 0:
			canvas.hidePanel();
			break;
		default:
			break;
		}
	}
}
