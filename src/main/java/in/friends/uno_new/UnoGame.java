/*
 * libGDX entry point built around the platform actions resolver. create loads assets and sets up a
 * camera, a batch and a spinner. render shows a spinning loading screen until the asset manager
 * finishes, then opens MainMenuScreen. After that, platform calls such as received data, progress
 * overlays, invitations and notices are relayed to the active BaseScreen.
 */
package in.friends.uno_new;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import in.friends.uno_new.GameElements.Player;
import in.friends.uno_new.GameHelpers.GameAssets;
import in.friends.uno_new.Utilities.ActionsResolver;
import in.friends.uno_new.Screens.BaseScreen;
import in.friends.uno_new.Screens.MainMenuScreen;

/**
 * Navigation runs in render by reading flags the active BaseScreen sets. Invitations and player
 * lists that arrive before the first screen exists are buffered and replayed once loading ends.
 */
public class UnoGame extends Game {
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Texture logoTexture;
    private Sprite loadingSprite;
    public GameAssets assets;
    private ActionsResolver actionsResolver;

    private boolean hasPendingInvitation = false;
    private String pendingInvitation = null;
    private boolean hasPendingPlayers = false;
    private boolean pendingIsHost = false;
    private java.util.ArrayList<Player> pendingPlayers = null;

    public UnoGame(ActionsResolver controller) {
        actionsResolver = controller;
    }

    @Override
    public void create () {

        // finishLoading blocks until the brand image is ready, so the loading screen can draw it
        // on the first frame; render finishes any remaining loading through update().
        assets = new GameAssets(actionsResolver);
        assets.assetManager.load(GameAssets.brandName);
        assets.assetManager.finishLoading();

        assets.loadAll();



        camera = new OrthographicCamera();
        // Fixed 800x480 world. The loading-screen coordinates below are in this space; for
        // example, the logo at x 200 with width 400 spans 200 to 600, centred on 800.
        camera.setToOrtho(false, 800, 480);
        camera.update();

        batch = new SpriteBatch();
        logoTexture = assets.assetManager.get(GameAssets.brandName);
        loadingSprite = new Sprite(new Texture(Gdx.files.internal("images/loading.png")));
        loadingSprite.setPosition(375f, 25f);
        loadingSprite.setSize(50f, 50f);
        loadingSprite.setOriginCenter();

        // The back key is caught by the game instead of closing the app.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render () {
        // super.render draws the active screen first and the navigation checks run afterwards, so
        // a screen switch shows from the next frame.
        super.render();

        BaseScreen activeScreen = (BaseScreen) getScreen();
        if (activeScreen != null){
            // Going back takes priority over moving forward. A screen with neither flag set, or
            // with a null target, stays active.
            if (activeScreen.inputConsumed && activeScreen.getPreviousScreen()!= null){
                setScreen(activeScreen.getPreviousScreen());
            }else if (activeScreen.screenActive && activeScreen.getNextScreen()!= null){
                setScreen(activeScreen.getNextScreen());
            }
        }else {

            // update() returns true once all queued assets have loaded. Until then each frame
            // draws the spinner; once a screen is set, this branch is no longer reached.
            if (assets.assetManager.update()) {
                // The buffered items below are replayed right after this, so they reach the new
                // MainMenuScreen through the same show methods.
                setScreen(new MainMenuScreen(assets));

                // Only the last invitation received before the first screen is kept and replayed.
                if(hasPendingInvitation && pendingInvitation != null){
                    showInvitation(pendingInvitation);
                    pendingInvitation = null;
                }

                if(hasPendingPlayers && pendingPlayers != null){
                    showPlayers(pendingPlayers, pendingIsHost);
                }
            }else{
                Gdx.gl.glClearColor(0f, 0.121f, 0.328f, 1f);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                batch.setProjectionMatrix(camera.combined);
                batch.begin();
                batch.draw(logoTexture, 200f, 180f, 400f, 221f);
                loadingSprite.draw(batch);
                // Turns 2 degrees per frame, wrapped below 360, so at 60 frames per second one
                // full turn takes 3 seconds.
                loadingSprite.setRotation((loadingSprite.getRotation() + 2) % 360);
                batch.end();
            }

        }


    }
    
    @Override
    public void dispose(){
        super.dispose();
        assets.dispose();
        batch.dispose();
        // The spinner texture was created directly rather than through the asset manager, so it is
        // disposed separately here.
        loadingSprite.getTexture().dispose();
    }

    public void removeInvitation() {
        BaseScreen activeScreen = (BaseScreen) getScreen();
        if (activeScreen != null){
            activeScreen.onInvitationRemoved();
        }else{
            // With no screen, only the flag is cleared; pendingInvitation keeps its value but is
            // not replayed, because replay requires the flag.
            hasPendingInvitation = false;
        }
    }

    public void hideProgress() {
        BaseScreen activeScreen = (BaseScreen) getScreen();
        // Progress calls do nothing while the loading screen is up.
        if (activeScreen != null){
            activeScreen.hideOverlay();
        }
    }

    public void showProgress() {
        BaseScreen activeScreen = (BaseScreen) getScreen();
        if (activeScreen != null){
            activeScreen.showOverlay();
        }
    }
    
    public void receiveData(byte[] data) {
        BaseScreen activeScreen = (BaseScreen) getScreen();
        // Data that arrives before the first screen exists is dropped, not buffered.
        if (activeScreen != null){
            activeScreen.onMessageReceived(data);
        }
    }

    public void showInvitation(String inviterName) {
        BaseScreen activeScreen = (BaseScreen) getScreen();
        if (activeScreen != null){
            activeScreen.onInvitation(inviterName);
        }else{
            // With no screen yet, each invitation overwrites the previous one.
            hasPendingInvitation = true;
            pendingInvitation = inviterName;
        }
    }

    public void showPlayers(java.util.ArrayList<Player> players, boolean isHost) {
        BaseScreen activeScreen = (BaseScreen) getScreen();
        if (activeScreen != null){
            activeScreen.onPlayersUpdated(players, isHost);
        }else{
            // Only the latest list and host flag are kept, and the list reference is stored as
            // given.
            hasPendingPlayers = true;
            pendingPlayers = players;
            pendingIsHost = isHost;
        }
    }

    /**
     * Unlike invitations and player lists, notices are discarded when no screen is active.
     */
    public void showNotice(String notice) {
        BaseScreen activeScreen = (BaseScreen) getScreen();
        if (activeScreen != null){
            activeScreen.onAlert(notice);
        }
    }
}
