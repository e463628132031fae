/*
 * Stores the player's name and the music and sound switches in a libGDX preferences file. When
 * nothing is stored it answers "Player" and on for both switches. Every setter flushes at once, so
 * a change survives the app closing, and changing the music switch also has assets.audioManager
 * refresh its music.
 */
package in.friends.uno_new.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The player's name and the music and sound switches, kept in the same preferences file as
 * GameStats.
 */
public class SettingsManager {
    private static final String playerNameKey = "PlayerName";
    private static final String musicKey = "MusicOn";
    private static final String soundKey = "SoundOn";

    private GameAssets assets;
    private Preferences preferences;

    public SettingsManager(GameAssets assets) {
        this.assets = assets;
        preferences = Gdx.app.getPreferences("Settings_preferences");
    }

    public String getPlayerName() {
        return preferences.getString(playerNameKey, "Player");
    }

    public void setPlayerName(String name) {
        preferences.putString(playerNameKey, name);
        preferences.flush();
    }

    public boolean isMusicOn() {
        return preferences.getBoolean(musicKey, true);
    }

    public void setMusicOn(boolean on) {
        preferences.putBoolean(musicKey, on);
        preferences.flush();
        // Runs after the flush, so a refresh that reads isMusicOn sees the new value.
        assets.audioManager.refreshMusic();
    }

    public boolean isSoundOn() {
        return preferences.getBoolean(soundKey, true);
    }

    public void setSoundOn(boolean on) {
        preferences.putBoolean(soundKey, on);
        preferences.flush();
    }
}
