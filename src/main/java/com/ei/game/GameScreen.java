/*
 * Hosts every screen of the game on one full-screen canvas: the splash menu, help panel, about
 * dialog and the play screen. showNotify builds them once, restores saved progress from the
 * GameState record store and starts a 50 ms render timer, plus a 25 ms input timer while play is
 * active. Key and pointer events go to the topmost visible screen, checked in the order panel,
 * dialog, menu, then game. RenderTask paints in that same order. Swipes write keyState, and
 * getKeyStates merges it with hardware keys for InputTask.
 */
package com.ei.game;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.AboutMenu;
import unnamed.AdScreen;
import unnamed.HelpScreen;
import unnamed.SplashMenu;

public final class GameScreen extends GameCanvas {
	/**
	 * Declared volatile so the input timer thread sees writes made by the event handlers.
	 */
	volatile int keyState = 0;

	Main           mainApp;

	SplashMenu              menuPanel;
	HelpScreen    panel;
	AboutMenu     dialog;
	unnamed.GameScreen game;

	private SwipeDetector swipeDetector;
	private Timer         renderTimer;
	private Timer         inputTimer;
	private boolean       sizeDirty = false;
	private SoundPlayer   soundPlayer;
	
	/**
	 * Cleared when an interstitial ad is shown; while it is false, showNotify resumes the input
	 * timer instead of opening the menu.
	 */
	private boolean       adAllowed = true;
	/**
	 * Flipped on each swipe up by GameController.pressUp, which uses it to decide whether the up
	 * bit stays set.
	 */
	boolean		selectToggle;

	public GameScreen(final Main app) {
		// Passing false keeps key events delivered to keyPressed and keyReleased as well as
		// readable by polling getKeyStates.
		super(false);
		setFullScreenMode(true);
		mainApp = app;
		soundPlayer = new SoundPlayer(app);
	}

	// Initialization
	protected final void showNotify() {
		if (menuPanel == null) {
			menuPanel = new SplashMenu(mainApp, getWidth(), getHeight(),
					new MenuListener(this));
		}

		// The play screen is created and restored only once, so coming back from another
		// displayable keeps the progress.
		if (game == null) {
			game = new unnamed.GameScreen(mainApp, getWidth(),
					getHeight(), this);

			try {
				
				final RecordStore store = RecordStore.openRecordStore("GameState",
						true);
				// An empty store or a failed loadState starts the current stage fresh through
				// setState; otherwise the loaded stage is started as saved.
				if (store.getNumRecords() == 0
						|| !game.loadState(store
								.getRecord(readRecordId(store)))) {
					setState(game.stage);
				} else {
					game.startStage(game.stage);
				}
				store.closeRecordStore();
			} catch (final RecordStoreException rex) {
				setState(game.stage);
			}
		}

		if (panel == null) {
			panel = new HelpScreen(getWidth(),
					getHeight(), hasPointerEvents(), new PanelListener(this));
		}

		if (dialog == null) {
			dialog = new AboutMenu(getWidth(),
					getHeight(), new DialogListener(this));
		}

		if (swipeDetector == null) {
			swipeDetector = new SwipeDetector(getWidth(), getHeight(),
					new GameController(this));
		}

		startRenderTimer();
		// Play resumes directly when the game was active or an ad has just interrupted it;
		// otherwise the menu is shown.
		if (game != null && game.active || !adAllowed
				&& game != null) {
			startInputTimer();
		} else {
			showMenu();
		}		
	}

	/**
	 * Both timers stop while the canvas is hidden; showNotify restarts them.
	 */
	protected final void hideNotify() {
		stopRenderTimer();
		stopInputTimer();
	}

	public final Graphics getGraphics() {
		return super.getGraphics();
	}

	protected final void sizeChanged(final int width, final int height) {
		if (menuPanel != null && menuPanel.splashWidth != width) {
			if (panel.visible || dialog.visible) {
				sizeDirty = false; 
			} else {
				sizeDirty = false; 
			}
		} else {
			sizeDirty = false;
		}

		// Each screen lays itself out again for the new size. The null checks cover calls that
		// arrive before showNotify has built the screens.
		if (menuPanel != null) {
			menuPanel.layoutItems(width, height);
		}

		if (panel != null) {
			panel.setSize(width, height);
		}

		if (dialog != null) {
			dialog.setSize(width, height);
		}

		if (game != null) {
			game.setSize(width, height);
		}

		if (swipeDetector != null) {
			swipeDetector.setBounds(width, height);
		}

		// The host gives the canvas a new off-screen buffer; the render task draws into it.
		if (isShown()) {
			startRenderTimer();
		}
	}

	/**
	 * Counts UP releases in the game's elapsed counter, which cycles 1, 2, 1, 2 because a value of
	 * 2 is reset to 0 before the increment.
	 */
	protected final void keyReleased(final int keyCode) {		
		if (getGameAction(keyCode) == UP) {	
			if(game.elapsed==2){
				game.elapsed=0;
			}
			game.elapsed++;					
		}
	}

	/**
	 * Only the topmost visible screen gets navigation keys. During play no branch matches, since
	 * the game reads its keys by polling.
	 */
	protected final void keyPressed(final int keyCode) {
		if (panel.visible) {
			switch (getGameAction(keyCode)) {
			case UP:
				panel.selectPrevious();
				break;
			case DOWN:
				panel.selectNext();
				break;
			case FIRE:
				panel.select();
				break;
			}
		} else if (dialog.visible) {
			switch (getGameAction(keyCode)) {
			case UP:
				dialog.selectPrevious();
				break;
			case DOWN:
				dialog.selectNext();
				break;
			case FIRE:
				dialog.select();
				break;
			}
		} else if (menuPanel.visible) {
			switch (getGameAction(keyCode)) {
			case UP:
				menuPanel.selectPrevious();
				break;
			case DOWN:
				menuPanel.selectNext();
				break;
			case FIRE:
				menuPanel.select();
				break;
			}
		}
		
		// Key codes -7 and -6 act on every screen, after any navigation above.
		switch (keyCode) {
		case -7:
			onFireAction();
			break;
		case -6:
			toggleSound();
			break;
		}
	}

	protected final void pointerPressed(int x, int y) {
		if (panel.visible) {
			panel.pointerEvent(0, x, y);
		} else if (dialog.visible) {
			dialog.pointerEvent(0, x, y);
		} else if (menuPanel.visible) {
			menuPanel.pointerEvent(0, x, y);
		} else {
			// During play a press only records the swipe origin; the release decides what the
			// gesture was.
			swipeDetector.setOrigin(x, y);
		}
	}

	protected final void pointerDragged(final int x, final int y) {
		if (panel.visible) {
			panel.pointerEvent(1, x, y);
		} else if (dialog.visible) {
			dialog.pointerEvent(1, x, y);
		} else if (menuPanel.visible) {
			menuPanel.pointerEvent(1, x, y);
		}
	}

	protected final void pointerReleased(final int x, final int y) {
		if (panel.visible) {
			panel.pointerEvent(2, x, y);
		} else if (dialog.visible) {
			dialog.pointerEvent(2, x, y);
		} else if (menuPanel.visible) {
			menuPanel.pointerEvent(2, x, y);
			// On the menu, releases in the bottom corners still toggle sound or trigger the fire
			// action.
			swipeDetector.checkCorner(x, y);
		} else {
			swipeDetector.handleDrag(x, y);
		}
	}
	
	/**
	 * Each toggle flips musicOff. During play, both timers stop around the switch and restart
	 * afterwards.
	 */
	void toggleSound() {
		// The music switch is skipped while an overlay or banner is up, but game.nextStage runs
		// either way before the timers restart.
		if(menuPanel.visible != true && game!=null){
			stopRenderTimer();
			stopInputTimer();
			if (game.isOverlayShown() || game.isBannerShown()) {
				
			}
			else {
				if(mainApp.musicOff){
					soundPlayer.playMusic(0);
					mainApp.musicOff=false;				
				}else{
					soundPlayer.stopMusic();
					mainApp.musicOff=true;
				}				
			}
			game.nextStage();
			startInputTimer();
			startRenderTimer();
		}else if(menuPanel.visible && mainApp.musicOff){
			soundPlayer.playMusic(0);
			mainApp.musicOff=false;
		}else{
			soundPlayer.stopMusic();
			mainApp.musicOff=true;
		}
	}

	/**
	 * Steps back one level: closes the panel or the dialog, leaves the menu for play, or opens the
	 * menu from play.
	 */
	void onFireAction() {
		if (panel.visible) {
			hidePanel();
			return;
		}

		if (dialog.visible) {
			hideDialog();
			return;
		}

		if (menuPanel.visible) {
			resumeGame();
			return;
		}

		showMenu();
	}

	private void startRenderTimer() {
		// Cancelling first keeps a single render timer running, and a cancelled Timer cannot be
		// scheduled again, so a new one is built.
		stopRenderTimer();
		// The Graphics is taken once and reused by every tick, drawing into the canvas buffer that
		// flushGraphics shows.
		final Graphics graphics = getGraphics();
		renderTimer = new Timer();
		renderTimer.schedule(new RenderTask(this, graphics), 0, 50);
	}

	private void startInputTimer() {
		stopInputTimer();
		inputTimer = new Timer();
		inputTimer.schedule(new InputTask(this), 0, 25);
	}

	// Falls back to the swipe-generated key state when no hardware key is held
	public final int getKeyStates() {
		// Hardware keys win, and any held key clears the swipe state. An overlay on screen
		// discards swipe input. Otherwise the swipe state is returned: fire, left and right are
		// one-shot and cleared here, while up and down stay set for later polls.
		int k = super.getKeyStates();
		
		if (game.isOverlayShown()) {
			keyState = 0;
		} 
				
		if (k != 0) {
			keyState = 0;
		} else {
			k = keyState;
			if (keyState == FIRE_PRESSED) {
				keyState = 0;
			} 
						
			if (keyState == RIGHT_PRESSED) {
				keyState = 0;
			} 
			
			if (keyState == LEFT_PRESSED) {
				keyState = 0;
			} 

		}
				
		return k;
	}

	private void stopRenderTimer() {
		if (renderTimer != null) {
			renderTimer.cancel();
		}
	}

	private void stopInputTimer() {
		if (inputTimer != null) {
			inputTimer.cancel();
		}
	}

	private void showMenu() {
		// Ads are allowed again and play is deactivated even when the menu is already visible.
		// Stopping the input timer freezes the game underneath.
		adAllowed = true;
		game.active = false;
		if (menuPanel.visible)
			return;
		stopInputTimer();
		// With a pointer no button starts highlighted (-1); with keys only, the first button does.
		menuPanel.selectButton(hasPointerEvents() ? -1 : 0);
		menuPanel.visible = true;
	}

	public final void resumeGame() {
		// Play is marked active before the visibility check, so a call while the menu is hidden
		// still sets it.
		game.active = true;
		if (!menuPanel.visible)
			return;
		menuPanel.visible = false;
		startInputTimer();
	}

	public final void showPanel() {
		// The panel sits above the menu, so closing it returns to the menu.
		showMenu();
		panel.selectButton(hasPointerEvents() ? -1 : 0);
		panel.visible = true;
	}

	public final void hidePanel() {
		panel.visible = false;
	}

	public final void showDialog() {
		showMenu();
		dialog.selectButton(hasPointerEvents() ? -1 : 0);
		dialog.visible = true;
	}

	public final void hideDialog() {
		dialog.visible = false;
	}

	void setState(int i) {
		game.stage = i;
		game.reset();
	}

	/**
	 * Keeps the state in one record: an empty store first gets an empty placeholder, then the
	 * first record found by readRecordId is overwritten.
	 */
	public final void saveGame() {
		if (game == null)
			return;

		try {
			final RecordStore store = RecordStore.openRecordStore("GameState",
					true);
			if (store.getNumRecords() == 0) {
				store.addRecord(null, 0, 0);
			}

			final byte[] data = game.saveState();
			store.setRecord(readRecordId(store), data, 0, data.length);
			store.closeRecordStore();
		} catch (RecordStoreNotOpenException rsnoe) {
			System.out.println("- if the record store is not open");
		} catch (InvalidRecordIDException iride) {
			System.out.println("- if the recordId is invalid");
		} catch (RecordStoreException rse) {
			System.out.println("- if a general record store exception occurs");
		} catch (SecurityException se) {
			System.out
					.println("- if the MIDlet has read-only access to the RecordStore");
		} catch (Exception e) {
			try {
				RecordStore.deleteRecordStore("GameState");
			} catch (RecordStoreException rse) {
			}
		}
	}

	/**
	 * Returns the id of the first record the enumeration yields; the enumeration is destroyed even
	 * when nextRecordId throws.
	 */
	private static int readRecordId(final RecordStore store)
			throws RecordStoreException {
		final RecordEnumeration enumeration = store.enumerateRecords(null,
				null, false);
		try {
			return enumeration.nextRecordId();
		} finally {
			enumeration.destroy();
		}
	}

	public final void showInterstitialAd() {
		// Clearing adAllowed makes showNotify resume play when the canvas becomes visible again
		// after the ad.
		adAllowed = false;		
		Hashtable param = new Hashtable();
		param.put("showAt", "mid");
		param.put("zoneId", "3332");
		param.put("viewMandatory", "true");
		new AdScreen(mainApp, param);
	}

}
