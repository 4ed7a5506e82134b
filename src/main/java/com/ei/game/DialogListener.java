/*
 * Closes the about dialog on command 0 from its screen and ignores every other command value.
 */
package com.ei.game;

import unnamed.ScreenListener;

final class DialogListener implements ScreenListener {
	private final GameScreen canvas;

	DialogListener(final GameScreen canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void onCommand(final int command) {
		switch (command) {
		case 0:
			canvas.hideDialog();
			break;
		default:
			break;
		}
	}
}
