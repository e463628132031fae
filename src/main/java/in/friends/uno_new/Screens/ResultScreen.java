/*
 * Shows the end-of-game result, updates the stored win and loss totals, and offers buttons to
 * share, rate or return to the main menu. The constructor builds an 800x480 stage and settles
 * whether the local player won. show() then plays the matching audio, lays out the labels and
 * buttons, and adds the overlay and spinner last. render() draws the stage each frame and keeps
 * the top banner in step with the overlay. The exit button hands control back through
 * changeScreen.
 */
package in.friends.uno_new.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;

import in.friends.uno_new.GameHelpers.BasePlayer;
import in.friends.uno_new.GameHelpers.FontManager;
import in.friends.uno_new.GameHelpers.GameAssets;
import in.friends.uno_new.Utilities.AdsListener;

public class ResultScreen extends BaseScreen {

    private Stage stage;
    private boolean won;
    private BasePlayer result;

    public ResultScreen(BasePlayer result, GameAssets assets) {
        super();
        this.assets = assets;
        this.result = result;
        // Passing true centres the camera on the 800x480 world, so actors are placed in plain
        // 0..800 by 0..480 coordinates.
        FillViewport viewport = new FillViewport(800, 480, new OrthographicCamera());
        viewport.update(800, 480, true);
        stage = new Stage(viewport);
        // The player has won when the result's winner is the local player itself.
        won = result.getWinner() == result.player;
    }

    /**
     * Centres the label horizontally from its own width; for example, a 300-wide label gets x =
     * 250. The font is assigned only when the font manager returns one.
     */
    private void addLabel(String text, int y, int size) {
        Label.LabelStyle style = new Label.LabelStyle();
        BitmapFont font = assets.fonts.getFont(FontManager.FontType.BigCursive, size);
        if (font != null) {
            style.font = font;
        }
        Label label = new Label(text, style);
        label.setPosition((800 - label.getWidth()) / 2, y);
        stage.addActor(label);
    }

    private void shareScore() {
        assets.actionsResolver.getScoreSharer().shareScore();
    }

    @Override
    public void dispose() {
        // Frees the stage's resources, then asks the platform to show leaderboards.
        stage.dispose();
        assets.actionsResolver.showLeaderboards();
    }

    @Override
    public void render(float delta) {
        // Clears to grey every frame before the stage is drawn over it.
        Gdx.gl.glClearColor(0.3f, 0.3f, 0.3f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Application logic
        stage.act(Gdx.graphics.getDeltaTime());
        // Draw graphics
        stage.draw();
        // Runs every frame, so the top banner is shown while the overlay is visible and hidden
        // again as soon as it is not.
        if (getOverlay().isVisible())
            assets.actionsResolver.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayTop);
        else
            assets.actionsResolver.getAdsListener().hideBanner(AdsListener.BannerAdId.GamePlayTop);
    }

    @Override
    public void show() {
        assets.actionsResolver.showLeaderboards();
        if (won) {
            // The totals change on each call to show, so each time the screen is shown adds
            // another win or loss.
            assets.stats.setWins(assets.stats.getWins() + 1);
            assets.audioManager.playMusic(GameAssets.firecrackersMusic, true);
            assets.audioManager.playSound(GameAssets.fanfareSound, false);
        } else {
            // A loss is counted only when the connection was not lost and uno was said. A game
            // whose connection was lost counts neither a win nor a loss.
            if (!result.connectionLost && result.unoSaid) {
                assets.stats.setLosses(assets.stats.getLosses() + 1);
            }
            assets.audioManager.playMusic(GameAssets.loseSound, false);
        }

        // Added first so that every later actor is drawn above the background.
        Image background = new Image(
                assets.assetManager.get(GameAssets.background));
        background.setSize(800, 480);
        stage.addActor(background);
        if (won)
            addLabel("Congrats!! You are the Winner :)", 370, 50);
        else {
            if (result.connectionLost)
                addLabel("Sorry!! Connectivity Problem :(", 370, 50);
            else
                addLabel("Oops!! Better try next time :(", 370, 50);
        }
        // Shows the winner's name when known; otherwise shows disconnectReason for a lost
        // connection, or reports that the player left.
        if (result.getWinner() != null)
            addLabel(result.getWinner().name + " Won", 300, 60);
        else {
            if (result.connectionLost)
                addLabel(result.disconnectReason, 300, 50);
            else
                addLabel("You left the game", 300, 60);
        }
        // The stats line is hidden for games whose connection was lost.
        if (!result.connectionLost)
            addLabel("Total Wins = " + Integer.toString(assets.stats.getWins()) + ", Losses = " + Integer.toString(assets.stats.getLosses()), 230, 40);

        // This single style is shared by all three buttons.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        BitmapFont font = assets.fonts.getFont(FontManager.FontType.NormalText, 22);
        if (font != null) {
            style.font = font;
        }
        style.up = new TextureRegionDrawable(new TextureRegion(
                assets.assetManager.get(GameAssets.menuButtonUp)));
        style.down = new TextureRegionDrawable(new TextureRegion(
                assets.assetManager.get(GameAssets.menuButtonDown)));

        TextButton exit = new TextButton("Go to main menu", style);
        // The three 230-wide buttons sit at x = 35, 300 and 560, which spans 35 to 790 across the
        // 800-wide layout.
        exit.setSize(230, 95);
        exit.setPosition(300, 90);
        stage.addActor(exit);

        exit.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The interstitial is requested first; changeScreen then hides the banners, stops
                // audio and records a new main menu screen as the target.
                assets.actionsResolver.getAdsListener().showInterstitial();
                changeScreen(new MainMenuScreen(assets));
            }
        });
        TextButton share = new TextButton("Share your score", style);
        share.setSize(230, 95);
        share.setPosition(35, 90);
        stage.addActor(share);

        share.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                shareScore();
            }
        });
        TextButton rate = new TextButton("Rate on Store", style);
        rate.setSize(230, 95);
        rate.setPosition(560, 90);
        stage.addActor(rate);

        rate.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                assets.actionsResolver.showAchievements();
            }
        });

        // Added last so both are drawn above every other actor when made visible.
        stage.addActor(getOverlay());
        stage.addActor(getSpinner());

        // The stage, not this screen, receives input, so the inherited handlers that return false
        // are not used here.
        Gdx.input.setInputProcessor(stage);
        // Only the bottom banner is shown here; render handles the top one.
        assets.actionsResolver.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayBottom);
    }
}
