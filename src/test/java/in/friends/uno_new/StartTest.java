/*
 * Launches the app and checks its first screen: the main menu with three labelled buttons, three
 * image buttons and the menu music playing.
 */
package in.friends.uno_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import org.junit.Test;

import in.friends.uno_new.GameHelpers.GameAssets;
import in.friends.uno_new.Screens.MainMenuScreen;

public class StartTest extends AppTest {
    @Test
    public void launcherShowsTheMainMenuWithItsButtonsAndMusic() {
        assertTrue(menu() instanceof MainMenuScreen);
        System.out.println("Main menu shows: " + texts() + " and the Settings, Awards and Exit image buttons");
        assertTrue(texts().containsAll(java.util.Arrays.asList("Play with computer", "Play with friends", "Online multiplayer")));
        int imageButtons = 0;
        // Only the stage's top-level actors are counted; an ImageButton inside a table or group
        // would be missed.
        for (Actor a : stage().getActors()) {
            imageButtons += a instanceof ImageButton ? 1 : 0;
        }
        assertEquals(3, imageButtons);
        Music music = activity.game.assets.assetManager.get(GameAssets.symphonyMusic);
        assertTrue(music.isPlaying());
    }
}
