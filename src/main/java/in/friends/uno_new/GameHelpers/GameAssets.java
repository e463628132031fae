/*
 * Central holder of the game's resources. Static descriptors name every texture, skin, language
 * bundle, sound and music file, and each instance owns one libGDX AssetManager plus the sound,
 * settings, statistics and font helpers. loadAll only queues the descriptors; nothing can be read
 * until the AssetManager is driven to completion through its update or finishLoading calls. After
 * that, other code fetches each resource by passing the same descriptor constant to
 * assetManager.get. Construction reaches Gdx files and preferences through FontManager and
 * GameStats, so it must happen after libGDX has started. dispose releases the loaded assets and
 * the font generators together.
 */
package in.friends.uno_new.GameHelpers;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import in.friends.uno_new.Utilities.ActionsResolver;

import java.util.Arrays;
import java.util.List;

public class GameAssets {

    /**
     * By default the skin loader also looks for a texture atlas beside the JSON file with the same
     * base name, which must therefore be present.
     */
    public static final AssetDescriptor<Skin> uiSkin = new AssetDescriptor<>("skin/orange/uiskin.json", Skin.class);
    public static final AssetDescriptor<Texture> background = new AssetDescriptor<>("images/background.jpg", Texture.class);
    public static final AssetDescriptor<Texture> brandName = new AssetDescriptor<>("images/brand_name.png", Texture.class);
    /**
     * Given as a base name without extension, from which the I18NBundle loader picks the
     * locale-specific properties file.
     */
    public static final AssetDescriptor<I18NBundle> languageBundle = new AssetDescriptor<>("i18n/LanguageBundle", I18NBundle.class);
    /**
     * Index i of this fixed-size list holds the avatar file p<i>, so valid avatar indices run from
     * 0 to 12. Every entry is queued by loadAll.
     */
    public static final List<AssetDescriptor<Texture>> avatars = Arrays.asList(
            new AssetDescriptor<>("images/avatars/p0.png", Texture.class),
            new AssetDescriptor<>("images/avatars/p1.png", Texture.class),
            new AssetDescriptor<>("images/avatars/p2.png", Texture.class),
            new AssetDescriptor<>("images/avatars/p3.png", Texture.class),
            new AssetDescriptor<>("images/avatars/p4.png", Texture.class),
            new AssetDescriptor<>("images/avatars/p5.png", Texture.class),
            new AssetDescriptor<>("images/avatars/p6.png", Texture.class),
            new AssetDescriptor<>("images/avatars/p7.png", Texture.class),
            new AssetDescriptor<>("images/avatars/p8.png", Texture.class),
            new AssetDescriptor<>("images/avatars/p9.png", Texture.class),
            new AssetDescriptor<>("images/avatars/p10.png", Texture.class),
            new AssetDescriptor<>("images/avatars/p11.png", Texture.class),
            new AssetDescriptor<>("images/avatars/p12.png", Texture.class));
    public static final AssetDescriptor<Texture> dragonIcon = new AssetDescriptor<>("images/dragon_icon.png", Texture.class);
    public static final AssetDescriptor<Texture> claimUnoIcon = new AssetDescriptor<>("images/claim_uno.png", Texture.class);
    public static final AssetDescriptor<Texture> sayUnoIcon = new AssetDescriptor<>("images/say_uno.png", Texture.class);
    public static final AssetDescriptor<Texture> cardsDeck = new AssetDescriptor<>("images/UNO_cards_deck.png", Texture.class);
    public static final AssetDescriptor<Texture> cardBack = new AssetDescriptor<>("images/UNO-Back_1.png", Texture.class);
    public static final AssetDescriptor<Texture> colorSelectorNormal = new AssetDescriptor<>("images/ColorSelector/Normal.png", Texture.class);
    public static final AssetDescriptor<Texture> colorSelectorYellow = new AssetDescriptor<>("images/ColorSelector/Yellow.png", Texture.class);
    public static final AssetDescriptor<Texture> colorSelectorGreen = new AssetDescriptor<>("images/ColorSelector/Green.png", Texture.class);
    public static final AssetDescriptor<Texture> colorSelectorBlue = new AssetDescriptor<>("images/ColorSelector/Blue.png", Texture.class);
    public static final AssetDescriptor<Texture> colorSelectorRed = new AssetDescriptor<>("images/ColorSelector/Red.png", Texture.class);
    /**
     * The rotate icons, deck backgrounds and time-up sound have package-private access, so only
     * classes in this package can name them when calling assetManager.get.
     */
    static final AssetDescriptor<Texture> rotateRedIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_red.png", Texture.class);
    static final AssetDescriptor<Texture> rotateRedAntiIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_red_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> rotateYellowIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_yellow.png", Texture.class);
    static final AssetDescriptor<Texture> rotateYellowAntiIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_yellow_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> rotateGreenIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_green.png", Texture.class);
    static final AssetDescriptor<Texture> rotateGreenAntiIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_green_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> rotateBlueIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_blue.png", Texture.class);
    static final AssetDescriptor<Texture> rotateBlueAntiIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_blue_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> rotateWildIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_wild.png", Texture.class);
    static final AssetDescriptor<Texture> rotateWildAntiIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_wild_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> deckGlow = new AssetDescriptor<>("images/GameBoard/deck_background_glow.png", Texture.class);
    static final AssetDescriptor<Texture> deckDark = new AssetDescriptor<>("images/GameBoard/deck_background_dark.png", Texture.class);
    static final AssetDescriptor<Texture> deckGlowCorner = new AssetDescriptor<>("images/GameBoard/deck_background_glow_corner.png", Texture.class);
    static final AssetDescriptor<Texture> deckDarkCorner = new AssetDescriptor<>("images/GameBoard/deck_background_dark_corner.png", Texture.class);
    /**
     * Main menu controls come as pairs of separate textures, either up and down or normal and
     * dark, and both members of each pair are queued by loadAll.
     */
    public static final AssetDescriptor<Texture> menuButtonUp = new AssetDescriptor<>("images/MainMenu/button_up.png", Texture.class);
    public static final AssetDescriptor<Texture> menuButtonDown = new AssetDescriptor<>("images/MainMenu/button_down.png", Texture.class);
    public static final AssetDescriptor<Texture> settingsButton = new AssetDescriptor<>("images/MainMenu/settings_btn.png", Texture.class);
    public static final AssetDescriptor<Texture> settingsButtonDark = new AssetDescriptor<>("images/MainMenu/settings_btn_dark.png", Texture.class);
    public static final AssetDescriptor<Texture> achievementsButton = new AssetDescriptor<>("images/MainMenu/achievements_btn.png", Texture.class);
    public static final AssetDescriptor<Texture> achievementsButtonDark = new AssetDescriptor<>("images/MainMenu/achievements_btn_dark.png", Texture.class);
    public static final AssetDescriptor<Texture> exitButton = new AssetDescriptor<>("images/MainMenu/exit_btn.png", Texture.class);
    public static final AssetDescriptor<Texture> exitButtonDark = new AssetDescriptor<>("images/MainMenu/exit_btn_dark.png", Texture.class);
    public static final AssetDescriptor<Texture> menuGradation = new AssetDescriptor<>("images/MainMenu/gradation.png", Texture.class);
    public static final AssetDescriptor<Texture> loadingImage = new AssetDescriptor<>("images/loading.png", Texture.class);

    /**
     * Sound assets are decoded fully into memory for short effects, while Music assets are
     * streamed. A resource must be fetched with the type its descriptor declares, so loseSound is
     * retrieved as Music.
     */
    public static final AssetDescriptor<Sound> clickSound = new AssetDescriptor<>("audio/click.wav", Sound.class);
    public static final AssetDescriptor<Music> symphonyMusic = new AssetDescriptor<>("audio/8BitSymphony.mp3", Music.class);
    public static final AssetDescriptor<Sound> fanfareSound = new AssetDescriptor<>("audio/Ta-da-orchestra-fanfare.mp3", Sound.class);
    public static final AssetDescriptor<Music> firecrackersMusic = new AssetDescriptor<>("audio/Firecrackers.mp3", Music.class);
    public static final AssetDescriptor<Music> loseSound = new AssetDescriptor<>("audio/You-lose-sound-effect.mp3", Music.class);
    static final AssetDescriptor<Sound> timeUpSound = new AssetDescriptor<>("audio/main_player_time_up.mp3", Sound.class);

    public ActionsResolver actionsResolver;
    /**
     * Owns every resource queued by loadAll, and disposing it frees them all at once.
     */
    public AssetManager assetManager;
    public SoundManager audioManager;
    public SettingsManager settingsManager;
    public GameStats stats;
    public FontManager fonts;

    /**
     * SoundManager and SettingsManager receive this before stats and fonts are assigned, so during
     * their constructors those two fields are still null.
     */
    public GameAssets(ActionsResolver actionsResolver) {
        this.actionsResolver = actionsResolver;
        assetManager = new AssetManager();
        audioManager = new SoundManager(this);
        settingsManager = new SettingsManager(this);
        stats = new GameStats();
        fonts = new FontManager();
    }

    /**
     * Each load call only adds a descriptor to the AssetManager's queue, with the skin and
     * language bundle queued first. A descriptor left out here would make a later assetManager.get
     * for it fail, because that asset was never loaded.
     */
    public void loadAll() {
        assetManager.load(uiSkin);
        assetManager.load(languageBundle);
        assetManager.load(background);
        // Avatars are queued in list order, p0 through p12, so adding a file to the avatars list
        // is enough to have it loaded.
        for (AssetDescriptor<Texture> ad : avatars) {
            assetManager.load(ad);
        }
        assetManager.load(dragonIcon);
        assetManager.load(claimUnoIcon);
        assetManager.load(sayUnoIcon);
        assetManager.load(cardsDeck);
        assetManager.load(cardBack);
        assetManager.load(colorSelectorNormal);
        assetManager.load(colorSelectorYellow);
        assetManager.load(colorSelectorBlue);
        assetManager.load(colorSelectorGreen);
        assetManager.load(colorSelectorRed);
        assetManager.load(rotateRedIcon);
        assetManager.load(rotateRedAntiIcon);
        assetManager.load(rotateBlueIcon);
        assetManager.load(rotateBlueAntiIcon);
        assetManager.load(rotateGreenIcon);
        assetManager.load(rotateGreenAntiIcon);
        assetManager.load(rotateYellowIcon);
        assetManager.load(rotateYellowAntiIcon);
        assetManager.load(rotateWildIcon);
        assetManager.load(rotateWildAntiIcon);
        assetManager.load(deckGlow);
        assetManager.load(deckDark);
        assetManager.load(deckGlowCorner);
        assetManager.load(deckDarkCorner);
        assetManager.load(brandName);
        assetManager.load(menuButtonUp);
        assetManager.load(menuButtonDown);
        assetManager.load(settingsButton);
        assetManager.load(settingsButtonDark);
        assetManager.load(achievementsButton);
        assetManager.load(achievementsButtonDark);
        assetManager.load(exitButton);
        assetManager.load(exitButtonDark);
        assetManager.load(menuGradation);
        assetManager.load(loadingImage);

        // Audio is queued last: three Sound and three Music files, each with the type its
        // descriptor declares.
        assetManager.load(clickSound);
        assetManager.load(symphonyMusic);
        assetManager.load(fanfareSound);
        assetManager.load(firecrackersMusic);
        assetManager.load(loseSound);
        assetManager.load(timeUpSound);
    }

    public void dispose() {
        // Disposing the AssetManager unloads every asset it loaded, so textures and sounds fetched
        // from it must not be used afterwards. The font generators are disposed next, while any
        // BitmapFont already returned by getFont stays with its caller to dispose.
        assetManager.dispose();
        fonts.dispose();
    }
}
