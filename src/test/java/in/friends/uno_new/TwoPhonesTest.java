/*
 * Gives two-phone tests their shared steps: sign in from the menu, invite a player by id, wait for
 * and answer the waiting rooms, and set up a quick match. Each step acts on the launcher chosen
 * last with use(), so callers switch phones between steps. The pick-friends and waiting-room
 * screens are answered by calling onActivityResult with request codes 10000 and 10002, the codes
 * the app is checked to start them with.
 */
package in.friends.uno_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.robolectric.shadows.ShadowActivity.IntentForResult;

import in.friends.uno_new.GameHelpers.BasePlayer;
import in.friends.uno_new.GameHelpers.GameController;
import in.friends.uno_new.GameHelpers.NetworkGameController;
import in.friends.uno_new.Utilities.ActionsResolver;

import java.util.ArrayList;
import java.util.Collections;

/** Two phones in one process, each from its main menu, through the Play games stand-in. */
public abstract class TwoPhonesTest extends AppTest {

    protected ActionsResolver resolver() {
        return activity.game.assets.actionsResolver;
    }

    protected boolean overlayShown() {
        return ((Image) field(screen(), "overlay")).isVisible();
    }

    /** From the menu: a button that needs the game service, the sign-in dialog, Yes. */
    protected void signIn() {
        press("Play with friends");
        tap(find("Yes"));
        // The overlay shows while sign-in is pending and must be gone after one frame, once the
        // posted sign-in success has reached the app.
        assertTrue(overlayShown());
        frames(1);
        assertFalse(overlayShown());
        assertTrue(resolver().isSignedIn());
        settle();
    }

    /** The pick-friends screen answers with the players picked. */
    protected void createGameInviting(String playerId) {
        press("Play with friends");
        // The screen shows this player's own games id, which the other phone needs in order to
        // invite it.
        assertTrue(texts().contains("Your games id is : " + resolver().getGameId()));
        press("Create new game");
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10000, pick.requestCode);
        // The answer names only the given id under the players extra, as the one friend picked.
        activity.onActivityResult(10000, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("players", new ArrayList<>(Collections.singletonList(playerId))));
        frames(1);
        settle();
    }

    protected void waitingRoomOpened() {
        IntentForResult waiting = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(waiting);
        assertEquals(10002, waiting.requestCode);
    }

    /** The first phone's waiting room answers OK; the other's closes when told to start. */
    protected void startGame(AndroidLauncher host, AndroidLauncher other) {
        use(other);
        frames(1);
        waitingRoomOpened();
        use(host);
        frames(1);
        waitingRoomOpened();
        // The host's OK starts the game; the other phone must then have been told to dismiss its
        // waiting room, which is closed with CANCELED.
        activity.onActivityResult(10002, Activity.RESULT_OK, null);
        frames(2);
        use(other);
        frames(1);
        assertTrue((Boolean) field(resolver(), "waitingRoomDismissed"));
        activity.onActivityResult(10002, Activity.RESULT_CANCELED, null);
        frames(2);
        use(host);
        // The host runs a GameController and the other phone a NetworkGameController, each with
        // two players.
        assertTrue(((BasePlayer) field(screen(), "gameState")) instanceof GameController);
        use(other);
        assertTrue(((BasePlayer) field(screen(), "gameState")) instanceof NetworkGameController);
        assertEquals(2, ((BasePlayer) field(screen(), "gameState")).players.size());
    }

    /** This phone and a second one, both signed in from their menus; returns the second. */
    protected AndroidLauncher signInBoth() {
        AndroidLauncher a = activity;
        menu();
        signIn();
        AndroidLauncher b = secondDevice();
        use(b);
        signIn();
        use(a);
        return b;
    }

    protected AndroidLauncher[] quickMatch() {
        // The first launcher is listed first and so becomes the host in startGame.
        AndroidLauncher[] phones = {activity, signInBoth()};
        for (AndroidLauncher phone : phones) {
            use(phone);
            // Each phone picks a two-player online match; the second joins the first one's open
            // auto-match room.
            press("Online multiplayer");
            press("2p");
            settle();
        }
        startGame(phones[0], phones[1]);
        return phones;
    }
}
