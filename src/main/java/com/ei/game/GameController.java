/*
 * Turns swipe and corner gestures from SwipeDetector into input for the game canvas. Each
 * direction method writes one GameCanvas key bit into the shared keyState, which getKeyStates
 * later reads and partly clears. toggleSound and fireAction pass straight through to the canvas.
 */
package com.ei.game;

import javax.microedition.lcdui.game.GameCanvas;

public class GameController {
	private final GameScreen canvas;

	GameController(final GameScreen canvas) {
		this.canvas = canvas;
	}

	public void pressLeft() {
		canvas.keyState = GameCanvas.LEFT_PRESSED;			
	}

	public void pressRight() {
		canvas.keyState = GameCanvas.RIGHT_PRESSED;
	}

	// Every other swipe up keeps the up state; the elapsed counter wraps after two
	public void pressUp() {
		canvas.selectToggle = !canvas.selectToggle;
		canvas.keyState = GameCanvas.UP_PRESSED;				
		// Without a play screen only the toggle flips, and the up bit set just above stays.
		if (canvas.game != null) {
			if (canvas.keyState == GameCanvas.UP_PRESSED) {
				if(canvas.game.elapsed==2){
					canvas.game.elapsed=0;
					canvas.keyState = 0;	
				}
				canvas.game.elapsed++;
						
				if(canvas.selectToggle){
					canvas.keyState = GameCanvas.UP_PRESSED;
				}else{
					canvas.keyState = 0;
				}
			} 
		}
	}

	public void pressDown() {
		canvas.keyState = GameCanvas.DOWN_PRESSED;
	}

	public void pressFire() {
		canvas.keyState = GameCanvas.FIRE_PRESSED;
	}
	
	public void toggleSound() {
		canvas.toggleSound();
	}

	public void fireAction() {
		canvas.onFireAction();
	}

}
