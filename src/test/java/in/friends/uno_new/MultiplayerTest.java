/*
 * Runs two launchers in one process through sign-in, invitations, a friends game made by create
 * and accept requests, and a quick match. use() picks the phone that each following step acts on,
 * and the tests build on TwoPhonesTest's steps for signing in, inviting and starting.
 */
package in.friends.uno_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.multiplayer.a_2;

import org.junit.Test;

import in.friends.uno_new.GameElements.Player;
import in.friends.uno_new.GameHelpers.BasePlayer;
import in.friends.uno_new.Screens.MainMenuScreen;
import in.friends.uno_new.Screens.ResultScreen;

public class MultiplayerTest extends TwoPhonesTest {

    @Test
    public void signInAndTheInvitationTheHelperHolds() {
        AndroidLauncher a = activity;
        menu();
        signIn();
        String aId = resolver().getGameId();
        // Stopping a signs it out and drops its invitation listener, so b's invitation has nowhere
        // to go and is held for a's next sign-in.
        activity.onStop();
        assertFalse(resolver().isSignedIn());

        AndroidLauncher b = secondDevice();
        use(b);
        signIn();
        createGameInviting(aId);

        use(a);
        // Signing in again on start must pick up the held invitation, join its room and open the
        // waiting room.
        activity.onStart();
        frames(2);
        assertTrue(resolver().isSignedIn());
        assertNotNull(field(resolver(), "roomId"));
        waitingRoomOpened();
    }

    @Test
    public void friendsGameThroughCreateAndAcceptRequest() {
        AndroidLauncher a = activity;
        AndroidLauncher b = signInBoth();
        String aId = resolver().getGameId();
        use(b);
        createGameInviting(aId);

        use(a);
        frames(1);
        // No turns down the prompt that b's invitation raised; a then accepts through the menu
        // instead.
        press("No");
        settle();
        press("Play with friends");
        press("Accept game request");
        assertEquals(10001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        String invitation = (String) field(resolver(), "inviteId");
        // The inbox answer is built from the invitation id the resolver keeps in inviteId, under
        // the invitation extra.
        activity.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("invitation", new a_2(invitation, null, null)));
        frames(1);
        startGame(b, a);

        // b loses the room: b is told it is disconnected, a that its opponent left
        use(b);
        activity.onStop();
        frames(1);
        assertTrue(texts().contains("There is some connectivity issue with this game!"));
        use(a);
        frames(1);
        assertTrue(texts().contains("Your opponent left the game!"));
        press("Exit");
        frames(1);
        assertTrue(screen() instanceof ResultScreen);
        assertTrue(texts().contains("Your opponent left game"));
    }

    @Test
    public void quickMatchOfTwo() {
        AndroidLauncher[] phones = quickMatch();
        use(phones[0]);
        Player self = ((BasePlayer) field(screen(), "gameState")).player;
        use(phones[1]);
        // The host's own player sits second in the other phone's player list, matched by peer id.
        assertEquals(self.peerId, ((BasePlayer) field(screen(), "gameState")).players.get(1).peerId);
    }

    @Test
    public void invitationAcceptedFromTheMenuAndOneWithdrawn() {
        AndroidLauncher a = activity;
        AndroidLauncher b = signInBoth();
        String aId = resolver().getGameId();
        use(b);
        createGameInviting(aId);
        // Account ids are player plus a number and display names are Player plus the same number,
        // so player7 gives Player 7.
        String bName = "Player " + resolver().getGameId().substring("player".length());

        use(a);
        frames(1);
        assertTrue(texts().contains("You got a game invitation from " + bName));
        // b gives up waiting: the invitation is withdrawn and its dialog closes
        use(b);
        // Cancelling its waiting room makes b leave; the emptied room withdraws the invitation, so
        // a's prompt must close and a stays on the menu.
        activity.onActivityResult(10002, Activity.RESULT_CANCELED, null);
        use(a);
        settle();
        assertNull(find("Yes"));
        assertTrue(screen() instanceof MainMenuScreen);

        use(b);
        // A new invitation from b still reaches a, and Yes on its prompt leads straight to the
        // waiting room.
        createGameInviting(aId);
        use(a);
        frames(1);
        press("Yes");
        startGame(b, a);
    }
}
