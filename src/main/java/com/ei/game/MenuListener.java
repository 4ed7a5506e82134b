/*
 * Maps menu commands to canvas actions. 0 resumes and 1 restarts the current stage, and both then
 * show an ad. 2 opens help, 3 opens the about dialog, and 4 calls Main.close.
 */
package com.ei.game;

import unnamed.ScreenListener;

final class MenuListener implements ScreenListener {
	private final GameScreen canvas;

	MenuListener(final GameScreen canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void onCommand(final int command) {
		switch (command) {
		case 0:
			canvas.resumeGame();
			canvas.showInterstitialAd();
			break;
		case 1:
			canvas.setState(canvas.game.stage);
			canvas.resumeGame();
			canvas.showInterstitialAd();
			break;
		case 2:
			canvas.showPanel();
			break;
		case 3:
			canvas.showDialog();
			break;
		case 4:
			canvas.mainApp.close();
			break;
		default:
			break;
		}
	}
}
