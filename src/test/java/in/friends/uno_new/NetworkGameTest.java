/*
 * Plays a whole quick match by tapping on whichever phone is on turn, checking after every move
 * that both phones agree on hand sizes, top discard, current player, active color and direction,
 * and at the end on the winner and the result screen. The host's state decides whose turn it is,
 * and frames run on both phones after each move so the other side catches up.
 */
package in.friends.uno_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;

import org.junit.Test;

import in.friends.uno_new.GameElements.Player;
import in.friends.uno_new.GameHelpers.BasePlayer;
import in.friends.uno_new.Screens.ResultScreen;

/** A quick match of two phones: the host's GameController and the other's NetworkGameController. */
public class NetworkGameTest extends TwoPhonesTest {

    private BasePlayer state(AndroidLauncher phone) {
        use(phone);
        return (BasePlayer) field(screen(), "gameState");
    }

    /**
     * One frame on each phone in turn, count times, so each can handle what the other just sent.
     */
    private void framesOnBoth(AndroidLauncher[] phones, int count) {
        for (int i = 0; i < count; i++) {
            use(phones[0]);
            frames(1);
            use(phones[1]);
            frames(1);
        }
    }

    /**
     * Players are looked up by peer id because the two phones list them in different orders; an id
     * that is not found fails the test.
     */
    private static Player byId(BasePlayer game, String peerId) {
        for (Player p : game.players) {
            if (p.peerId.equals(peerId)) {
                return p;
            }
        }
        throw new AssertionError(peerId);
    }

    /**
     * Cards are compared by color and number, since each phone holds its own Card objects.
     */
    private static void assertAlike(BasePlayer host, BasePlayer other) {
        for (Player p : host.players) {
            assertEquals(p.getHandSize(), byId(other, p.peerId).getHandSize());
        }
        assertEquals(host.discardPile.peekTop().color, other.discardPile.peekTop().color);
        assertEquals(host.discardPile.peekTop().number, other.discardPile.peekTop().number);
        assertEquals(host.getCurrentPlayer().peerId, other.getCurrentPlayer().peerId);
        assertEquals(host.getActiveColor(), other.getActiveColor());
        assertEquals(host.clockWise, other.clockWise);
    }

    /** The phone whose player is on turn plays what the rules allow, draws, or picks red. */
    private void move(BasePlayer game) {
        Player me = game.player;
        if (game.isMyTurn()) {
            tap(380, 300);
            return;
        }
        // Cards are tried from the last in hand; the tap lands 8 units in from the card's left
        // edge at half its height.
        for (int i = me.getHandSize() - 1; i >= 0; i--) {
            if (game.isPlayable(me.getCard(i))) {
                Rectangle r = me.getCard(i).getBoundingRectangle();
                tap(r.x + 8, r.y + r.height / 2);
                return;
            }
        }
        // With nothing playable, the tap goes to the centre of the draw pile's top card.
        Rectangle pile = game.drawPile.peekTop().getBoundingRectangle();
        tap(pile.x + pile.width / 2, pile.y + pile.height / 2);
    }

    @Test
    public void hostAndOtherPhoneStayInStep() {
        AndroidLauncher[] phones = quickMatch();
        BasePlayer host = state(phones[0]);
        BasePlayer other = state(phones[1]);
        // Waits up to 60 rounds until both phones have unoSaid set, then two more rounds before
        // checking the 7-card opening hands.
        for (int i = 0; i < 60 && !(host.unoSaid && other.unoSaid); i++) {
            framesOnBoth(phones, 1);
        }
        framesOnBoth(phones, 2);
        assertEquals(7, host.player.getHandSize());
        assertEquals(7, other.player.getHandSize());
        assertAlike(host, other);

        int movesOfOther = 0;
        for (int turn = 0; turn < 300 && !host.hasFinished(); turn++) {
            boolean hostOnTurn = host.getCurrentPlayer() == host.player;
            use(hostOnTurn ? phones[0] : phones[1]);
            movesOfOther += hostOnTurn ? 0 : 1;
            move(hostOnTurn ? host : other);
            framesOnBoth(phones, 3);
            assertAlike(host, other);
        }
        // At least one move must have come from the other phone, or its side of the game was never
        // exercised.
        assertTrue(movesOfOther > 0);

        framesOnBoth(phones, 2);
        String winner = host.getWinner().peerId;
        assertEquals(winner, other.getWinner().peerId);
        for (AndroidLauncher phone : phones) {
            use(phone);
            assertTrue(screen() instanceof ResultScreen);
            assertTrue(texts().contains(byId(host, winner).name + " Won"));
        }
        // phones[1] was used last; its stats must hold one win and one loss after this single
        // game.
        assertEquals(1, activity.game.assets.stats.getWins());
        assertEquals(1, activity.game.assets.stats.getLosses());
    }
}
