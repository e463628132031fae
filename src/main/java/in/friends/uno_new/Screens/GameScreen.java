/*
 * Runs one game on screen: the constructor builds an 800x480 camera, sprite batch and stage, then
 * picks a local GameController or a NetworkGameController as gameState. Input goes to stage
 * widgets first, then to this screen's back-key handling, then to an InputHandler bound to the
 * same gameState. Each rendered frame draws the board from gameState, advances it with update(),
 * and switches to ResultScreen once hasFinished() reports true. Network bytes are forwarded to
 * gameState, while the back key and connection alerts pause the game and raise dialogs that either
 * resume it or end on ResultScreen.
 */
package in.friends.uno_new.Screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.viewport.FillViewport;

import in.friends.uno_new.GameElements.Player;
import in.friends.uno_new.GameHelpers.BasePlayer;
import in.friends.uno_new.GameHelpers.GameAssets;
import in.friends.uno_new.GameHelpers.GameController;
import in.friends.uno_new.GameHelpers.GameRenderer;
import in.friends.uno_new.GameHelpers.InputHandler;
import in.friends.uno_new.GameHelpers.NetworkGameController;
import in.friends.uno_new.Utilities.AdsListener;

import java.util.ArrayList;

class GameScreen extends BaseScreen
{
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Stage stage;
    private BasePlayer gameState;
    private GameRenderer boardRenderer;
    /**
     * Set by the first alert and never cleared, so later alerts are ignored and only one
     * disconnect dialog can appear.
     */
    private boolean disconnected = false;

    /**
     * Local games against the computer: this device runs the game and waits for nobody.
     */
    GameScreen(ArrayList<Player> players, GameAssets assets)
    {
        this(players, assets, true, false);
    }

    /**
     * waitForAll only reaches GameController; when isHost is false it is ignored.
     */
    GameScreen(ArrayList<Player> players, GameAssets assets, boolean isHost, boolean waitForAll)
    {
        this.assets = assets;
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        camera = new OrthographicCamera();
        // The camera is 800x480 with y pointing up, and render() feeds camera.combined to the
        // batch each frame, so board drawing uses these virtual units.
        camera.setToOrtho(false, 800, 480);
        camera.update();
        batch = new SpriteBatch();
        // The stage shares this camera, so dialog widgets and board sprites use the same 800x480
        // space; the true argument centres the camera on it.
        FillViewport viewport = new FillViewport(800, 480, camera);
        viewport.update(800, 480, true);
        stage = new Stage(viewport);
        // isHost selects the local GameController, which also receives waitForAll; otherwise a
        // NetworkGameController is used.
        if (isHost) {
            gameState = new GameController(camera, players, assets, waitForAll);
        } else {
            gameState = new NetworkGameController(camera, players, assets);
        }
        // The renderer is given gameState's players, so hands are drawn from the controller's own
        // player data.
        boardRenderer = new GameRenderer(batch, gameState.players, camera, assets);

        // Order matters: the stage takes touches on open dialogs before game input sees them, and
        // this screen consumes BACK before InputHandler.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(new InputHandler(gameState));
        Gdx.input.setInputProcessor(multiplexer);
    }

    private void showExitConfirm()
    {
        // Pausing before the dialog keeps the game and its turn timer from running while the
        // player decides; "No" resumes it.
        gameState.pauseGame();
        Dialog dialog = new Dialog("Exit", assets.assetManager.get(GameAssets.uiSkin)) {
            @Override
            protected void result(Object o)
            {
                // o is the value given to button(): true for "Yes", false for "No"; the dialog
                // hides itself after result().
                if(o.equals(true))
                {
                    // Abandoning goes straight to ResultScreen with the game state as it is now.
                    changeScreen(new ResultScreen(gameState, assets));
                }
                else
                {
                    gameState.resumeGame();
                }
            }
        };
        dialog.padLeft(50);
        dialog.padRight(50);
        dialog.padBottom(10);
        dialog.text("Are you sure want to abandon this game");
        dialog.button("Yes", true);
        dialog.button("No", false);
        dialog.show(stage);
    }

    @Override
    public void onMessageReceived(byte[] message) {
        gameState.handleMessage(message);
    }

    @Override
    public void onAlert(final String reason) {
        if (disconnected) {
            return;
        } else {
            disconnected = true;
            // Paused for good: every path out of this dialog leads to ResultScreen, never to
            // resumeGame().
            gameState.pauseGame();

            Dialog dialog = new Dialog("Disconnected!!", assets.assetManager.get(GameAssets.uiSkin)) {
                @Override
                protected void result(Object o) {
                    // Any button leads here. connectionLost and disconnectReason are set before the
                    // result screen is built from gameState. The reason "OtherPlayer" picks the
                    // opponent-left text.
                    gameState.connectionLost = true;
                    if ("OtherPlayer".equals(reason)) {
                        gameState.disconnectReason = "Your opponent left game";
                    } else {
                        gameState.disconnectReason = "You are disconnected";
                    }
                    changeScreen(new ResultScreen(gameState, assets));
                }
            };

            dialog.padLeft(50);
            dialog.padRight(50);
            dialog.padBottom(10);
            // Uses the same "OtherPlayer" test as result(), so the dialog text and the stored
            // disconnectReason agree.
            if (reason.equals("OtherPlayer")) {
                dialog.text("Your opponent left the game!");
            } else {
                dialog.text("There is some connectivity issue with this game!");
            }
            // The only button; result() ignores its value, so any press ends the game.
            dialog.button("Exit", true);
            dialog.show(stage);
        }
    }

    @Override
    public void dispose()
    {
        batch.dispose();
        stage.dispose();
        boardRenderer.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returns true only for BACK, which stops the multiplexer there; other keys go on to
        // InputHandler.
        boolean completed = false;

        switch (keycode) {
            case Input.Keys.BACK:
                showExitConfirm();
                completed = true;
                break;
        }

        return completed;
    }

    @Override
    public void render(float delta)
    {
        Gdx.gl.glClearColor(0.3f, 0.3f, 0.3f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // Draw order sets layering: background over the full 800x480, then draw pile, discard pile
        // and hands on top.
        batch.draw(assets.assetManager.get(GameAssets.background), 0, 0, 800, 480);
        boardRenderer.drawDeck(gameState.drawPile);
        boardRenderer.drawScatteredDeck(gameState.discardPile);
        boardRenderer.drawHands(gameState.getCurrentPlayer());
        // While the local player picks a colour the selector is drawn; otherwise the direction.
        if(gameState.isMyTurn())
        {
            gameState.colorSelector.draw(batch);
        }
        else
        {
            boardRenderer.drawDirection(gameState.clockWise, gameState.getActiveColor(), gameState.isPaused());
        }
        boardRenderer.drawUnoSigns();
        batch.end();
        // Drawn after batch.end(), outside the begin/end pair, so the timer arc lands above
        // everything drawn by the batch this frame.
        boardRenderer.drawTimerArc(gameState.getCurrentPlayer(), gameState.getTimerPercent());

        // The game advances after drawing, so each frame shows the state from before this update;
        // the finish check sees the new state at once.
        gameState.update();
        if(gameState.hasFinished())
        {
            changeScreen(new ResultScreen(gameState, assets));
        }
        // The stage is drawn last so dialogs appear above the board.
        stage.act();
        stage.draw();
    }

    @Override
    public void show()
    {
        // Banner layout follows the player count: 2 players get left and right banners, 3 or 5 get
        // a top banner, and 4 or 6 show none here.
        switch (gameState.players.size())
        {
            case  2:
                assets.actionsResolver.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayLeft);
                assets.actionsResolver.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayRight);
                break;
            case  5:
            case  3:
                assets.actionsResolver.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayTop);
                break;
        }
    }
}
