/*
 * Feeds serialized NetworkMessage bytes straight into handleMessage on each side of a network
 * game. One side is NetworkGameController as a joined phone, with the local player at 0 and the
 * host at 1; the other is a GameController built as host. The tests check that moves apply in
 * their order and that a repeated move, malformed bytes or an unknown sender change nothing. On
 * the host side they check that moves its rules forbid are ignored. Each message is built with the
 * codes the tests pass and goes through NetworkMessageSerializer, as a received one would.
 */
package in.friends.uno_new.GameHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;

import org.junit.Test;

import in.friends.uno_new.AppTest;
import in.friends.uno_new.GameElements.Card;
import in.friends.uno_new.GameElements.Card.CardColor;
import in.friends.uno_new.GameElements.Card.Number;
import in.friends.uno_new.GameElements.Player;
import in.friends.uno_new.Utilities.NetworkMessage;
import in.friends.uno_new.Utilities.NetworkMessageSerializer;

import java.util.ArrayList;
import java.util.Arrays;

/** How each side of a network game treats the bytes it is sent. */
public class NetworkRulesTest extends AppTest {
    private GameAssets assets;

    private ArrayList<Player> players() {
        assets = menu().assets;
        // The local player "Me" sits at index 0 and the host at 1.
        return new ArrayList<>(Arrays.asList(new Player("Me", "me", assets), new Player("Host", "host", assets)));
    }

    private static byte[] bytes(NetworkMessage m) {
        return NetworkMessageSerializer.toBytes(m);
    }

    private Card card(CardColor color, Number number) {
        return new Card(color, number, assets);
    }

    @Test
    public void cardMovesApplyInTheirOrder() {
        ArrayList<Player> players = players();
        NetworkGameController game = new NetworkGameController(new OrthographicCamera(), players, assets);
        Player host = players.get(1);
        // The move whose last number is 1 arrives before the one with 0 and is held, so the host's
        // hand stays empty. Once 0 arrives, both apply and the hand holds 2, and a second 0 is
        // ignored.
        game.handleMessage(bytes(new NetworkMessage(1, card(CardColor.RED, Number.FIVE), "host", 1)));
        assertEquals(0, host.getHandSize());
        game.handleMessage(bytes(new NetworkMessage(1, card(CardColor.BLUE, Number.TWO), "host", 0)));
        assertEquals(2, host.getHandSize());
        game.handleMessage(bytes(new NetworkMessage(1, card(CardColor.BLUE, Number.TWO), "host", 0)));
        assertEquals(2, host.getHandSize());

        // The host plays the red five: its hand goes from 2 to 1 and the five is now on top.
        game.handleMessage(bytes(new NetworkMessage(2, card(CardColor.RED, Number.FIVE), "host", 2)));
        assertEquals(1, host.getHandSize());
        assertEquals(Number.FIVE, game.discardPile.peekTop().number);
        // This message hands the turn to the host.
        game.handleMessage(bytes(new NetworkMessage(3, "host")));
        assertEquals(host, game.getCurrentPlayer());
    }

    @Test
    public void aMoveHeldWhileOwnCardWasPlayedIsAppliedAtTheNextTurn() {
        ArrayList<Player> players = players();
        NetworkGameController game = new NetworkGameController(new OrthographicCamera(), players, assets);
        Player host = players.get(1);
        host.addCard(card(CardColor.RED, Number.SEVEN));
        game.discardPile.addCard(card(CardColor.RED, Number.FIVE));
        game.unoSaid = true;
        game.player.addCard(card(CardColor.RED, Number.SIX));
        // The local card is played first, so the host's move that arrives next is held and applied
        // only when the turn message comes.
        assertTrue(game.playCardAt(0));
        game.handleMessage(bytes(new NetworkMessage(2, card(CardColor.RED, Number.SEVEN), "host", 1)));
        game.handleMessage(bytes(new NetworkMessage(3, "host")));
        assertEquals(0, host.getHandSize());
        assertEquals(Number.SEVEN, game.discardPile.peekTop().number);
    }

    @Test
    public void bytesThatAreNoMessageChangeNothing() {
        ArrayList<Player> players = players();
        NetworkGameController game = new NetworkGameController(new OrthographicCamera(), players, assets);
        byte[] good = bytes(new NetworkMessage(1, card(CardColor.RED, Number.FIVE), "host", 0));
        // A message one byte short or with one extra byte decodes to null.
        assertNull(NetworkMessageSerializer.fromBytes(Arrays.copyOf(good, good.length - 1)));
        assertNull(NetworkMessageSerializer.fromBytes(Arrays.copyOf(good, good.length + 1)));
        game.handleMessage(new byte[]{1, 2, 3});
        game.handleMessage(Arrays.copyOf(good, good.length - 1));
        // The sender id "nobody" matches no seated player.
        game.handleMessage(bytes(new NetworkMessage(1, card(CardColor.RED, Number.FIVE), "nobody", 0)));
        assertEquals(0, players.get(1).getHandSize());
        // All 108 cards are still in the draw pile, so none of the three messages moved a card.
        assertEquals(108, game.drawPile.size());
    }

    @Test
    public void otherPhoneShowsSaidUnoAndOwnReverseAsTheHostDoes() {
        ArrayList<Player> players = players();
        players.add(new Player("Third", "third", assets));
        NetworkGameController game = new NetworkGameController(new OrthographicCamera(), players, assets);
        Player host = players.get(1);
        host.addCard(card(CardColor.RED, Number.ONE));
        host.addCard(card(CardColor.RED, Number.TWO));
        host.removeCard(host.getCard(0));
        assertTrue(host.canSayUno());
        // This message from the host marks its uno, so it can no longer say it.
        game.handleMessage(bytes(new NetworkMessage(6, "host")));
        assertFalse(host.canSayUno());

        game.discardPile.addCard(card(CardColor.RED, Number.FIVE));
        game.unoSaid = true;
        game.player.addCard(card(CardColor.RED, Number.REVERSE));
        assertTrue(game.playCardAt(0));
        // The local phone flips the direction on its own reverse, matching the host.
        assertFalse(game.clockWise); // the host flips the direction on a reverse among three
    }

    @Test
    public void hostRefusesWhatItsRulesForbid() {
        ArrayList<Player> players = players();
        Player remote = players.get(1);
        GameController game = new GameController(new OrthographicCamera(), players, assets, true);
        remote.active = true;
        while (!game.unoSaid) {
            game.update();
        }
        Card top = game.discardPile.peekTop();
        Card own = remote.getCard(0);
        // Before the remote's turn is set, its play of a card it really holds is refused: the hand
        // keeps 7 and the top is unchanged.
        game.handleMessage(bytes(new NetworkMessage(256, own, "host")));
        assertEquals(7, remote.getHandSize());
        assertEquals(top, game.discardPile.peekTop());

        game.currentIndex = 1;
        // Every +4 is removed from the remote's hand, so the +4 it claims next is not held; the
        // loop runs backwards so removals don't shift cards still to be checked.
        for (int i = remote.getHandSize() - 1; i >= 0; i--) {
            if (remote.getCard(i).number == Number.PLUS_FOUR) {
                remote.removeCard(remote.getCard(i));
            }
        }
        int held = remote.getHandSize();
        game.handleMessage(bytes(new NetworkMessage(256, card(CardColor.WILD, Number.PLUS_FOUR), "host")));
        // A colour choice after the refused play changes nothing: the top and the turn both stay.
        game.handleMessage(bytes(new NetworkMessage(768, "host", CardColor.RED)));
        assertEquals(top, game.discardPile.peekTop());
        assertEquals(1, game.currentIndex);

        assertEquals(held, remote.getHandSize());

        game.handleMessage(bytes(new NetworkMessage(512, "host")));
        // After this message, either the remote holds one more card or the top changed, showing
        // the host acted on it.
        assertTrue(remote.getHandSize() == held + 1 || game.discardPile.peekTop() != top);
    }
}
