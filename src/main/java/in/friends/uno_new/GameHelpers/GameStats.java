/*
 * Keeps lifetime win and loss counts in the libGDX preferences store named Settings_preferences,
 * returning 0 for a count never saved.
 */
package in.friends.uno_new.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameStats {
    private final String winsKey;
    private final String lossesKey;

    private Preferences preferences;

    GameStats() {
        winsKey = "TotalWins";
        lossesKey = "TotalLosses";

        preferences = Gdx.app.getPreferences("Settings_preferences");
    }

    public int getWins() {
        return preferences.getInteger(winsKey, 0);
    }

    public void setWins(int wins) {
        // Each setter flushes at once, so the count survives the app closing right after.
        preferences.putInteger(winsKey, wins);
        preferences.flush();
    }

    public int getLosses() {
        return preferences.getInteger(lossesKey, 0);
    }

    public void setLosses(int losses) {
        preferences.putInteger(lossesKey, losses);
        preferences.flush();
    }

    public int getTotalGames() {
        // The total is derived, never stored: 5 wins and 3 losses give 8.
        return getWins() + getLosses();
    }
}
