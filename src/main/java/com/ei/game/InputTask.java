/*
 * Each timer tick passes the merged key state from getKeyStates to the game update.
 */
package com.ei.game;

import java.util.TimerTask;

final class InputTask extends TimerTask {
	private final GameScreen canvas;
	
	InputTask(final GameScreen canvas) {
		this.canvas = canvas;
	}
	
	public final void run() {		
		canvas.game.updateGame(canvas.getKeyStates());		
	}
}
