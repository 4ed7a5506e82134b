/*
 * Paints one frame per timer tick, drawing only the topmost visible screen, checked in the order
 * panel, dialog, menu, then game.
 */
package com.ei.game;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

final class RenderTask extends TimerTask {
	private final GameScreen canvas;
	private final Graphics    graphics;

	RenderTask(final GameScreen canvas, final Graphics graphics) {
		this.canvas = canvas;
		this.graphics = graphics;
	}

	@Override
	public final void run() {

		if (canvas.panel.visible) {
			canvas.panel.paint(graphics);
		} else if (canvas.dialog.visible) {
			canvas.dialog.paint(graphics);
		} else if (canvas.menuPanel.visible) {
			canvas.menuPanel.paint(graphics);
		} else {
			canvas.game.render(graphics);
		}
		// Every tick flushes the off-screen buffer, which makes the frame visible.
		canvas.flushGraphics();
	}
}
