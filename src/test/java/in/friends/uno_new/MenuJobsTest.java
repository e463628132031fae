/*
 * Works the main menu's settings, achievements and exit controls by taps and button presses, then
 * checks the texts shown, the music state and what a new SettingsManager reads back. Every test
 * starts from menu(), and frames run after each tap so the stage shows the result before texts()
 * is read.
 */
package in.friends.uno_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import in.friends.uno_new.GameHelpers.GameAssets;
import in.friends.uno_new.GameHelpers.SettingsManager;
import in.friends.uno_new.Screens.MainMenuScreen;

public class MenuJobsTest extends AppTest {

    @Test
    public void settingsKeepNameMusicAndSound() {
        menu();
        GameAssets assets = activity.game.assets;
        Music music = assets.assetManager.get(GameAssets.symphonyMusic);
        tap((Actor) field(screen(), "settingsButton"));
        frames(1);
        press("Change player name");
        // The name prompt is an Android AlertDialog, not a stage actor, so Robolectric's
        // latest-dialog shadow finds it and its EditText is filled directly.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("Ann");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(1);
        assertTrue(texts().contains("Hi! Ann"));

        // The three presses turn music off, on and off again, so music ends off, as the restart
        // check below expects.
        press("Play music");
        assertFalse(music.isPlaying());
        press("Play music");
        assertTrue(music.isPlaying());
        press("Play music");
        press("Play sound");
        // Once sound is off, the test expects playSound to return null for the click sound.
        assertNull(assets.audioManager.playSound(GameAssets.clickSound));

        // A SettingsManager built anew from the same assets, as a later launch would build it,
        // must read back the saved name and both switches off.
        SettingsManager afterRestart = new SettingsManager(assets);
        assertEquals("Ann", afterRestart.getPlayerName());
        assertFalse(afterRestart.isMusicOn());
        assertFalse(afterRestart.isSoundOn());

        press("Done");
        settle();
        press("Play with computer");
        press("2p");
        frames(2);
        assertEquals("Ann", activity.game.assets.settingsManager.getPlayerName());
        assertEquals("Ann", ((in.friends.uno_new.GameHelpers.BasePlayer) field(screen(), "gameState")).player.name);
    }

    @Test
    public void achievementsShowWinsAndGames() {
        menu();
        activity.game.assets.stats.setWins(2);
        activity.game.assets.stats.setLosses(3);
        tap((Actor) field(screen(), "achievementsButton"));
        frames(1);
        assertTrue(texts().contains("Total wins: 2"));
        // Total games is wins plus losses: 2 + 3 = 5.
        assertTrue(texts().contains("Total games: 5"));
    }

    @Test
    public void exitAsksFirst() {
        menu();
        tap((Actor) field(screen(), "exitButton"));
        frames(1);
        press("No");
        frames(1);
        assertFalse(activity.isFinishing());
        settle();
        // The back key must raise the same prompt as the exit button; Yes then finishes the
        // activity with the menu still the current screen.
        Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
        frames(1);
        press("Yes");
        frames(1);
        assertTrue(screen() instanceof MainMenuScreen);
        assertTrue(activity.isFinishing());
    }
}
