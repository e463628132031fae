/*
 * Abstract base for the game's screens, holding the shared assets and text bundle plus the
 * navigation state that the screens set. changeScreen does not switch screens itself; it records
 * the target, which the caller later reads back through getNextScreen. Multiplayer events arrive
 * through no-op hook methods that each screen may override. The spinner and overlay images are
 * created on first request by their getters, and showOverlay and hideOverlay only toggle them once
 * both exist.
 */
package in.friends.uno_new.Screens;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.I18NBundle;

import in.friends.uno_new.GameElements.Player;
import in.friends.uno_new.GameHelpers.GameAssets;

import java.util.ArrayList;

public abstract class BaseScreen extends ScreenAdapter implements InputProcessor {
	public boolean inputConsumed = false;
	public boolean screenActive = true;
	public I18NBundle bundle;
	public GameAssets assets;

	private Image spinner;
	private Image overlay;
	private Screen nextScreen = null;
	private Screen previousScreen = null;

	private void setNextScreen(Screen newScreen) {
		nextScreen = newScreen;
	}

	public Screen getNextScreen() {
		return nextScreen;
	}

	/**
	 * Hides every banner and stops all audio before recording the target, so the next screen
	 * starts without this screen's ads or sound; screenActive is reset to true for the new screen.
	 */
	void changeScreen(Screen newScreen) {
		assets.actionsResolver.getAdsListener().hideAllBanners();
		assets.audioManager.stopAll();
		screenActive = true;
		setNextScreen(newScreen);
	}

	public void onInvitation(String inviterName) {
		///Should be redefined in every derived screen
	}



	public void onPlayersUpdated(ArrayList<Player> players,
			boolean isHost) {
		///Should be redefined in every derived screen
	}

	public void onMessageReceived(byte[] message) {
		///Should be redefined in every derived screen
	}

	public Screen getPreviousScreen() {
		return previousScreen;
	}

	public void onAlert(String message) {
		
	}

	public void showOverlay() {
		// Does nothing until both getSpinner and getOverlay have been called, since those getters
		// are the only place the images are created.
		if (spinner != null && overlay != null) {
			spinner.setVisible(true);
			overlay.setVisible(true);
		}
	}

	public void hideOverlay() {
		if (spinner != null && overlay != null) {
			spinner.setVisible(false);
			overlay.setVisible(false);
		}
	}

	public void onInvitationRemoved() {
		// To override from the screen
	}

	/**
	 * Every input handler returns false, which under the libGDX contract reports the event as
	 * unhandled.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Built once and then reused; assets must be set and the loading image already loaded. A 50x50
	 * image at (375, 225) has its centre at (400, 250), and the origin is set to that centre so
	 * the image spins in place.
	 */
	Image getSpinner() {
		if (spinner == null) {
			spinner = new Image(
					assets.assetManager.get(GameAssets.loadingImage));
			spinner.setSize(50, 50);
			spinner.setPosition(375, 225);
			spinner.setOrigin(spinner.getWidth() / 2, spinner.getHeight() / 2);
			spinner.addAction(new Action() {
				@Override
				public boolean act(float delta) {
					// Adds 2 degrees per act call without scaling by delta, so the speed depends
					// on frame rate; 358 + 2 wraps to 0. Returning false keeps the action running
					// forever.
					spinner.setRotation((spinner.getRotation() + 2) % 360);
					return false;
				}
			});
			spinner.setVisible(false);
		}
		return spinner;
	}

	Image getOverlay() {
		if (overlay == null) {
			overlay = new Image(
					assets.assetManager.get(GameAssets.menuGradation));
			// Covers the whole 800x480 layout area and starts hidden.
			overlay.setSize(800, 480);
			overlay.setPosition(0, 0);
			overlay.setVisible(false);
		}
		return overlay;
	}
}
