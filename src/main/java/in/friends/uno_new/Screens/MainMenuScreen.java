/*
 * Builds the main menu and routes the player from it into games. The constructor loads the
 * language bundle; show() lays out the background, logo, three mode buttons and three icon
 * buttons, then setupListeners() attaches handlers that open dialogs. Playing the computer builds
 * a local Player list and opens GameScreen; the friends and online modes first check sign-in
 * through actionsResolver and otherwise offer sign-in. Platform callbacks drive the rest:
 * onInvitation and onInvitationRemoved manage an invitation dialog, onPlayersUpdated opens a
 * networked GameScreen, and onMessageReceived reacts to one message ID. Each frame render() shows
 * or hides banners depending on whether the overlay is visible.
 */
package in.friends.uno_new.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;

import in.friends.uno_new.GameElements.CpuPlayer;
import in.friends.uno_new.GameElements.Player;
import in.friends.uno_new.GameHelpers.FontManager;
import in.friends.uno_new.GameHelpers.GameAssets;
import in.friends.uno_new.Utilities.AdsListener;
import in.friends.uno_new.Utilities.NetworkMessage;
import in.friends.uno_new.Utilities.NetworkMessageSerializer;

import java.util.ArrayList;

public class MainMenuScreen extends BaseScreen
{

    /**
     * Created in show(); they are null until it runs, which is why setupListeners() is called from
     * there.
     */
    private Button playWithComputerButton, playWithFriendsButton, onlineMultiplayerButton;
    private Button settingsButton, achievementsButton, exitButton;
    private Stage stage;
    /**
     * Assigned in show(); every dialog on this screen is built with it, so dialogs need show() to
     * have run first.
     */
    private Skin skin;
    /**
     * Holds the last invitation dialog so onInvitationRemoved() can hide it later.
     */
    private Dialog invitationDialog;
    private String tag = "MainMenuScreen";

    public MainMenuScreen(GameAssets assets)
    {
        super();
        this.assets = assets;
        // The stage gets its own camera with the same 800x480 virtual size that GameScreen uses.
        FillViewport viewport = new FillViewport(800.0f, 480.0f, new OrthographicCamera());
        viewport.update(800, 480, true);
        stage = new Stage(viewport);
        // The bundle is read here, before show(), since button labels and every dialog text come
        // from it.
        bundle = assets.assetManager.get(GameAssets.languageBundle);
    }

    /**
     * The local human is always first, followed by playerCount - 1 CpuPlayers; choosing 4 gives
     * one Player and three CpuPlayers. The two-argument GameScreen makes this device the host with
     * no waiting.
     */
    private void startComputerGame(int playerCount)
    {
        ArrayList<Player> players = new ArrayList<>();
        players.add(new Player(assets.settingsManager.getPlayerName(), assets));
        for(int i = 1; i < playerCount; i++)
        {
            players.add(new CpuPlayer(assets));
        }
        changeScreen(new GameScreen(players, assets));
    }

    private void setupListeners()
    {
        playWithComputerButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // The button values 2 to 6 are player counts and -1 means back; result() tells
                // them apart.
                Dialog dialog = new Dialog(bundle.get("play_with_computer"), skin) {
                    @Override
                    protected void result(Object o)
                    {
                        if(o.equals(-1))
                        {
                            hide();
                        }
                        else
                        {
                            // Every other button carries an Integer count, so the cast yields a
                            // value from 2 to 6.
                            startComputerGame((Integer)o);
                        }
                    }
                };
                dialog.text(new Label(bundle.get("select_number_of_players"), skin));
                dialog.button(bundle.get("2p"), 2);
                dialog.button(bundle.get("3p"), 3);
                dialog.button(bundle.get("4p"), 4);
                // Starting a new row puts 5p, 6p and back below the first three choices.
                dialog.getButtonTable().row();
                dialog.button(bundle.get("5p"), 5);
                dialog.button(bundle.get("6p"), 6);
                dialog.button(bundle.get("back"), -1);
                dialog.show(stage);
            }
        });

        playWithFriendsButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // Both network modes need sign-in; without it the sign-in prompt is shown instead
                // of the game dialog.
                if(assets.actionsResolver.isSignedIn())
                {
                    Dialog dialog = new Dialog(bundle.get("play_with_friends"), skin) {
                        @Override
                        protected void result(Object o)
                        {
                            // Values: -1 closes, 1 creates a game, 2 accepts a request; both
                            // actions are left to actionsResolver.
                            if (o.equals(-1))
                            {
                                hide();
                            }
                            else if (o.equals(1))
                            {
                                assets.actionsResolver.createNewGame();
                            }
                            else if (o.equals(2))
                            {
                                assets.actionsResolver.acceptGameRequest();
                            }
                        }
                    };
                    // Shows the id actionsResolver reports for this player, which the friend needs
                    // when a request is made.
                    dialog.text(new Label("Your games id is : " + assets.actionsResolver.getGameId(), skin));
                    dialog.button(bundle.get("create_new_game"), 1);
                    dialog.getButtonTable().row();
                    dialog.button(bundle.get("accept_game_request"), 2);
                    dialog.getButtonTable().row();
                    dialog.button(bundle.get("back"), -1);
                    dialog.show(stage);
                }
                else
                {
                    showSignInDialog();
                }
            }
        });

        onlineMultiplayerButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                if (assets.actionsResolver.isSignedIn())
                {
                    // Uses the same button values as the computer dialog, so choosing 4p calls
                    // startQuickGame(3).
                    Dialog dialog = new Dialog(bundle.get("play_with_random_players"), skin) {
                        @Override
                        protected void result(Object o)
                        {
                            if (o.equals(-1))
                            {
                                hide();
                            }
                            else
                            {
                                // the player count minus the local player
                                assets.actionsResolver.startQuickGame((Integer) o - 1);
                            }
                        }
                    };
                    dialog.text(new Label(bundle.get("select_number_of_players"), skin));
                    dialog.button(bundle.get("2p"), 2);
                    dialog.button(bundle.get("3p"), 3);
                    dialog.button(bundle.get("4p"), 4);
                    dialog.getButtonTable().row();
                    dialog.button(bundle.get("5p"), 5);
                    dialog.button(bundle.get("6p"), 6);
                    dialog.button(bundle.get("back"), -1);
                    dialog.show(stage);
                }
                else
                {
                    showSignInDialog();
                }
            }
        });

        exitButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                showExitDialog();
            }
        });

        // These widgets are created once per setupListeners() call and reused by every settings
        // dialog, so checkbox state and greeting text carry over between openings.
        final CheckBox playMusic = new CheckBox(bundle.get("play_music"), skin);
        final CheckBox playSound = new CheckBox(bundle.get("play_sound"), skin);
        playMusic.setChecked(assets.settingsManager.isMusicOn());
        playSound.setChecked(assets.settingsManager.isSoundOn());
        final Label greeting = new Label("Hi! " + assets.settingsManager.getPlayerName(), skin);
        settingsButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                Dialog dialog = new Dialog(bundle.get("settings"), skin) {
                    @Override
                    protected void result(Object o) {
                        // Values: 0 renames, 1 and 2 save the music and sound checkboxes, and -1
                        // ("done") is unhandled, so only it lets the dialog close.
                        if(o.equals(0))
                        {
                            // The text prompt answers through the listener when the user confirms,
                            // so the name and greeting are updated then; cancelling changes
                            // nothing.
                            Gdx.input.getTextInput(new Input.TextInputListener() {
                                @Override
                                public void input(String text)
                                {
                                    assets.settingsManager.setPlayerName(text);
                                    greeting.setText(bundle.format("hi_player", text));
                                }

                                @Override
                                public void canceled()
                                {

                                }
                            }, bundle.get("enter_your_name"), assets.settingsManager.getPlayerName(), "");
                            // cancel() stops the dialog from hiding after result(), so settings
                            // stays open after each change.
                            cancel();
                        }
                        else if(o.equals(1))
                        {
                            // Clicking the checkbox toggles it before result() runs, so
                            // isChecked() already holds the new value being saved.
                            assets.settingsManager.setMusicOn(playMusic.isChecked());
                            cancel();
                        }
                        else if(o.equals(2))
                        {
                            assets.settingsManager.setSoundOn(playSound.isChecked());
                            cancel();
                        }
                    }
                };
                dialog.pad(35, 50, 5, 50);
                dialog.text(greeting);
                dialog.button(bundle.get("change_player_name"), 0);
                dialog.getButtonTable().row();
                dialog.button(playMusic, 1);
                dialog.getButtonTable().row();
                dialog.button(playSound, 2);
                dialog.getButtonTable().row();
                dialog.button(bundle.get("done"), -1);
                dialog.show(stage);
            }
        });

        achievementsButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // result() does nothing, so the single OK button only closes the dialog.
                Dialog dialog = new Dialog(bundle.get("achievements"), skin) {
                    @Override
                    protected void result(Object o) {

                    }
                };
                dialog.padLeft(50);
                dialog.padRight(50);
                // The localized label is followed directly by the number, with no separator added
                // here.
                dialog.text(bundle.get("total_wins") + assets.stats.getWins());
                dialog.getContentTable().row();
                dialog.text(bundle.get("total_games") + assets.stats.getTotalGames());
                dialog.button(bundle.get("ok"), true);
                dialog.show(stage);
            }
        });
    }

    private void showExitDialog()
    {
        Dialog dialog = new Dialog(bundle.get("exit"), skin) {
            @Override
            protected void result(Object o) {
                if(o.equals(true))
                {
                    // Only "Yes" quits; "No" lets the dialog close by itself.
                    Gdx.app.exit();
                }
            }
        };
        dialog.text(bundle.get("are_you_sure_want_to_exit"));
        dialog.button(bundle.get("yes"), true);
        dialog.button(bundle.get("no"), false);
        dialog.show(stage);
    }

    private void showSignInDialog() {
        Dialog dialog = new Dialog(bundle.get("sign_in_to_game_services"), skin) {
            @Override
            protected void result(Object o) {
                if (o.equals(true)) {
                    // Only starts sign-in; the user has to press the mode button again afterwards.
                    assets.actionsResolver.signIn();
                }
            }
        };
        dialog.text(bundle.get("seems_you_are_not_signed_in"));
        dialog.getContentTable().row();
        dialog.text(bundle.get("do_you_want_to_signin_to_game_service"));
        dialog.button(bundle.get("yes"), true);
        dialog.button(bundle.get("no"), false);
        dialog.show(stage);
    }

    /**
     * Shows an invitation with inviterName appended to the text. The dialog is kept in a field
     * so onInvitationRemoved() can hide it. Only the most recent invitation dialog is tracked.
     */
    @Override
    public void onInvitation(String inviterName) {
        invitationDialog = new Dialog(bundle.get("new_invitation"), skin) {
            @Override
            protected void result(Object o) {
                // The field is not cleared here, so after a Yes or No it still points at the
                // closed dialog until onInvitationRemoved() runs.
                if (o.equals(true)) {
                    assets.actionsResolver.acceptInvitation();
                }
            }
        };
        invitationDialog.text(bundle.get("you_got_game_invitation_from") + inviterName);
        invitationDialog.getContentTable().row();
        invitationDialog.text(bundle.get("accept_invitation"));
        invitationDialog.button(bundle.get("yes"), true);
        invitationDialog.button(bundle.get("no"), false);
        invitationDialog.show(stage);
    }

    @Override
    public void onPlayersUpdated(ArrayList<Player> players, boolean isHost)
    {
        // Network games always wait for all players. In GameScreen, isHost selects
        // GameController when true and NetworkGameController when false.
        changeScreen(new GameScreen(players, assets, isHost, true));
    }

    @Override
    public void onMessageReceived(byte[] message)
    {
        // Bytes that cannot be turned into a message come back as null; they are logged and
        // dropped.
        NetworkMessage msg = NetworkMessageSerializer.fromBytes(message);
        if(msg == null)
        {
            Gdx.app.log(tag, "RealTimeMessage received is null");
            return;
        }

        Gdx.app.log(tag, "RealTimeMessage received, ID: " + msg.messageId);
        // On the menu only ID 8 is acted on, and it is passed to actionsResolver; every other ID
        // is logged and ignored.
        switch(msg.messageId)
        {
            case 8:
                assets.actionsResolver.handlePeerMessage();
                break;
            default:
                break;
        }
    }

    @Override
    public void dispose()
    {
        // Only the stage is freed; skin, textures and fonts come from assets.assetManager and are
        // not disposed here.
        stage.dispose();
    }

    @Override
    public void onInvitationRemoved()
    {
        // Hides the pending invitation and forgets it, so a later removal does not hide it twice.
        if (invitationDialog != null) {
            invitationDialog.hide();
            invitationDialog = null;
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // BACK opens the exit confirmation and returns true so nothing after this screen in the
        // input chain sees it.
        boolean completed = false;

        switch (keycode) {
            case Input.Keys.BACK:
                showExitDialog();
                completed = true;
                break;
        }

        return completed;
    }

    @Override
    public void render(float delta)
    {
        Gdx.gl.glClearColor(0.187f, 0.246f, 0.621f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The stage advances by Gdx.graphics' frame time, not the delta passed in.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

        // Checked every frame: while the overlay shows, bottom and top banners are requested;
        // otherwise all banners are hidden.
        if(getOverlay().isVisible())
        {
            assets.actionsResolver.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayBottom);
            assets.actionsResolver.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayTop);
        }
        else
        {
            assets.actionsResolver.getAdsListener().hideAllBanners();
        }
    }

    @Override
    public void show()
    {
        assets.audioManager.playMusic(GameAssets.symphonyMusic, true);

        // Actors draw in the order they are added, so the full-screen background goes first and
        // sits behind everything.
        Image background = new Image(assets.assetManager.get(GameAssets.background));
        background.setSize(800, 480);
        stage.addActor(background);

        Image brandImage = new Image(assets.assetManager.get(GameAssets.brandName));
        brandImage.setSize(250,138);
        brandImage.setPosition(285, 280);
        stage.addActor(brandImage);

        skin = assets.assetManager.get(GameAssets.uiSkin);

        BitmapFont smallFont = assets.fonts.getFont(FontManager.FontType.NormalText, 22);
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        // If FontManager returns no font, the style's font is left unset.
        if(smallFont != null)
        {
            buttonStyle.font = smallFont;
        }
        buttonStyle.up = new TextureRegionDrawable(new TextureRegion(assets.assetManager.get(GameAssets.menuButtonUp)));
        buttonStyle.down = new TextureRegionDrawable(new TextureRegion(assets.assetManager.get(GameAssets.menuButtonDown)));

        // The three mode buttons share one style and sit at y=160, 230 wide at x 35, 300 and 560,
        // leaving gaps of 35 and 30 and ending at x=790.
        playWithComputerButton = new TextButton(bundle.get("play_with_computer"), buttonStyle);
        playWithComputerButton.setSize(230,95);
        playWithComputerButton.setPosition(300, 160);
        stage.addActor(playWithComputerButton);

        playWithFriendsButton = new TextButton(bundle.get("play_with_friends"), buttonStyle);
        playWithFriendsButton.setSize(230, 95);
        playWithFriendsButton.setPosition(35, 160);
        stage.addActor(playWithFriendsButton);

        onlineMultiplayerButton = new TextButton(bundle.get("online_multiplayer"), buttonStyle);
        onlineMultiplayerButton.setSize(230,95);
        onlineMultiplayerButton.setPosition(560, 160);
        stage.addActor(onlineMultiplayerButton);

        // Each icon button has an up image and a darker image for its pressed state.
        settingsButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(assets.assetManager.get(GameAssets.settingsButton))),
                new TextureRegionDrawable(new TextureRegion(assets.assetManager.get(GameAssets.settingsButtonDark))));
        settingsButton.setPosition(213, 60);
        settingsButton.setSize(79,75);
        stage.addActor(settingsButton);

        achievementsButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(assets.assetManager.get(GameAssets.achievementsButton))),
                new TextureRegionDrawable(new TextureRegion(assets.assetManager.get(GameAssets.achievementsButtonDark))));
        achievementsButton.setPosition(367, 60);
        achievementsButton.setSize(79,75);
        stage.addActor(achievementsButton);

        exitButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(assets.assetManager.get(GameAssets.exitButton))),
                new TextureRegionDrawable(new TextureRegion(assets.assetManager.get(GameAssets.exitButtonDark))));
        exitButton.setPosition(520, 60);
        exitButton.setSize(79,75);
        stage.addActor(exitButton);

        // Must follow button and skin creation, since the listeners are attached to these buttons
        // and the dialogs use the skin.
        setupListeners();

        // Added last so the overlay and spinner draw above the menu and are hit-tested before the
        // buttons beneath them.
        stage.addActor(getOverlay());
        stage.addActor(getSpinner());

        // Replaces the previous input processor, so this screen takes over input from whichever
        // screen set it before.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
    }
}
