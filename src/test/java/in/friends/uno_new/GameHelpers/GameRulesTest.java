/*
 * Checks GameController's local rules directly rather than through taps. table(n) seats n plain
 * players on a fresh controller and calls update() until unoSaid turns true. Tests then place
 * chosen cards and check the turn index, the direction, hand sizes and the active colour. Because
 * each table(n) builds a new controller, one test can check several effects in turn. A computer
 * player is seated by handing it the first player's private listener, and its private method is
 * invoked by reflection.
 */
package in.friends.uno_new.GameHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;

import org.junit.Test;

import in.friends.uno_new.AppTest;
import in.friends.uno_new.GameElements.Card;
import in.friends.uno_new.GameElements.Card.CardColor;
import in.friends.uno_new.GameElements.Card.Number;
import in.friends.uno_new.GameElements.CpuPlayer;
import in.friends.uno_new.GameElements.Player;

import java.lang.reflect.Method;
import java.util.ArrayList;

/** The rules GameController applies to a local game, on a table dealt as the game deals it. */
public class GameRulesTest extends AppTest {
    private GameAssets assets;
    private GameController game;
    private ArrayList<Player> players;

    private void table(int count) {
        // The cards reuse the assets loaded by the running app's menu screen.
        assets = menu().assets;
        players = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            players.add(new Player("P" + i, "id" + i, assets));
        }
        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        game = new GameController(camera, players, assets, false);
        // Has no bound, so a controller that never sets unoSaid would hang here.
        while (!game.unoSaid) {
            game.update();
        }
    }

    private Card card(CardColor color, Number number) {
        return new Card(color, number, assets);
    }

    /** Puts top on the pile and plays card from the first player's hand. */
    private boolean play(Card top, Card card) {
        // The added card becomes the top the played card is judged against.
        game.discardPile.addCard(top);
        players.get(0).addCard(card);
        for (int i = 0; i < players.get(0).getHandSize(); i++) {
            // Compared by identity, so this exact instance is played; an AssertionError follows if
            // it is not in the hand.
            if (players.get(0).getCard(i) == card) {
                return game.playCardAt(i);
            }
        }
        throw new AssertionError();
    }

    private void leaveOneCard(Player p) {
        while (p.getHandSize() > 1) {
            // Always removes the first card until one remains.
            p.removeCard(p.getCard(0));
        }
    }

    /** A computer player in the second seat, heard by the game as the others are. */
    private CpuPlayer computer() {
        CpuPlayer cpu = new CpuPlayer(assets);
        players.set(1, cpu);
        // The computer gets the first player's first listener, so its moves reach the same game;
        // this relies on the private listeners list of Player holding the rules first.
        cpu.addListener(((ArrayList<in.friends.uno_new.Utilities.PlayRules>) field(players.get(0), "listeners")).get(0));
        return cpu;
    }

    @Test
    public void colouredAndWildTopCardsAccept() {
        table(2);
        game.discardPile.addCard(card(CardColor.RED, Number.FIVE));
        assertTrue(game.isPlayable(card(CardColor.RED, Number.NINE)));
        assertTrue(game.isPlayable(card(CardColor.BLUE, Number.FIVE)));
        assertTrue(game.isPlayable(card(CardColor.WILD, Number.PLUS_FOUR)));
        // A blue six on a red five matches neither the colour nor the number.
        assertFalse(game.isPlayable(card(CardColor.BLUE, Number.SIX)));

        game.discardPile.addCard(card(CardColor.WILD, Number.COLOR_CHANGE));
        // With a wild on top and no colour chosen yet, any card is accepted; once green is chosen,
        // only green or wild cards are.
        assertTrue(game.isPlayable(card(CardColor.BLUE, Number.SIX)));
        game.chosenColor = CardColor.GREEN;
        assertTrue(game.isPlayable(card(CardColor.GREEN, Number.ONE)));
        assertTrue(game.isPlayable(card(CardColor.WILD, Number.COLOR_CHANGE)));
        assertFalse(game.isPlayable(card(CardColor.RED, Number.ONE)));

        Card refused = card(CardColor.RED, Number.TWO);
        assertFalse(play(card(CardColor.BLUE, Number.SIX), refused));
        assertTrue(players.get(0).hasCard(refused));
        // A refused play leaves the card in the hand and the turn at seat 0.
        assertEquals(0, game.currentIndex);
    }

    @Test
    public void eachCardsEffect() {
        table(3);
        assertTrue(play(card(CardColor.RED, Number.ONE), card(CardColor.RED, Number.SKIP)));
        // A skip among three moves the turn from seat 0 past 1 to 2.
        assertEquals(2, game.currentIndex);

        table(3);
        assertTrue(play(card(CardColor.RED, Number.ONE), card(CardColor.RED, Number.REVERSE)));
        assertFalse(game.clockWise);
        // A reverse among three turns the direction, so the turn goes from 0 backwards to 2.
        assertEquals(2, game.currentIndex);

        table(2);
        assertTrue(play(card(CardColor.RED, Number.ONE), card(CardColor.RED, Number.REVERSE)));
        // With two players a reverse acts as a skip, and the turn comes back to 0.
        assertEquals(0, game.currentIndex);

        table(3);
        assertTrue(play(card(CardColor.RED, Number.ONE), card(CardColor.RED, Number.PLUS_TWO)));
        // A +2 makes seat 1 draw two (7 to 9) and lose its turn, so seat 2 plays next.
        assertEquals(9, players.get(1).getHandSize());
        assertEquals(2, game.currentIndex);

        table(3);
        assertTrue(play(card(CardColor.RED, Number.ONE), card(CardColor.WILD, Number.PLUS_FOUR)));
        // A +4 gives seat 1 four cards (7 to 11); the turn stays with seat 0 until it chooses a
        // colour, then skips 1 and goes to 2.
        assertEquals(11, players.get(1).getHandSize());
        assertTrue(game.isMyTurn());
        assertTrue(game.chooseColor(CardColor.BLUE));
        assertEquals(2, game.currentIndex);
        assertEquals(CardColor.BLUE, game.getActiveColor());

        table(3);
        assertTrue(play(card(CardColor.RED, Number.ONE), card(CardColor.WILD, Number.COLOR_CHANGE)));
        // A colour change keeps the turn at 0 until the colour is chosen, then passes it to 1 with
        // no one skipped.
        assertEquals(0, game.currentIndex);
        assertTrue(game.chooseColor(CardColor.GREEN));
        assertEquals(1, game.currentIndex);
    }

    @Test
    public void colourSelectorTakesTwoTouchesOnOneColour() {
        table(2);
        assertTrue(play(card(CardColor.RED, Number.ONE), card(CardColor.WILD, Number.COLOR_CHANGE)));
        InputHandler input = new InputHandler(game);
        // world (380, 300) is the red quarter, (480, 180) the blue one; screen y runs down
        input.touchDown(380, 180, 0, 0);
        // Down on red and up on blue picks nothing, and the turn stays with seat 0.
        assertFalse(input.touchUp(480, 300, 0, 0));
        assertTrue(game.isMyTurn());
        input.touchDown(380, 300, 0, 0);
        assertTrue(input.touchUp(380, 300, 0, 0));
        // Screen (380, 300) is world (380, 480 - 300 = 180), the quarter the game takes as green.
        assertEquals(CardColor.GREEN, game.getActiveColor());
        assertEquals(1, game.currentIndex);
    }

    @Test
    public void anUnsaidUnoIsCaught() {
        table(3);
        Player other = players.get(1);
        leaveOneCard(other);
        // A caught player with one card draws two: 1 + 2 = 3.
        assertTrue(game.catchUno(other));
        assertEquals(3, other.getHandSize());

        leaveOneCard(other);
        other.markSaidUno();
        // A player marked as having said uno cannot be caught.
        assertFalse(game.catchUno(other));

        Player me = players.get(0);
        leaveOneCard(me);
        assertTrue(game.sayUno());
        assertFalse(me.canSayUno());
        // After the player's own sayUno, a catch fails and the hand keeps its one card.
        assertFalse(game.catchUno(me));
        assertEquals(1, me.getHandSize());
    }

    @Test
    public void timeUpDrawsAndPasses() {
        table(3);
        // At 1 the next update runs the timer out: the player draws one (7 to 8), the turn passes
        // to 1, and the timer starts again at 1000.
        game.turnTimer = 1;
        game.update();
        assertEquals(8, players.get(0).getHandSize());
        assertEquals(1, game.currentIndex);
        assertEquals(1000, game.turnTimer);

        // time up while the colour after a +4 is chosen: no card drawn, the next player skipped
        table(3);
        assertTrue(play(card(CardColor.RED, Number.ONE), card(CardColor.WILD, Number.PLUS_FOUR)));
        game.turnTimer = 1;
        game.update();
        game.update();
        // The timer runs out during the colour choice after a +4, so seat 0 draws nothing and the
        // turn skips seat 1.
        assertEquals(7, players.get(0).getHandSize());
        assertEquals(2, game.currentIndex);
    }

    @Test
    public void drawPileIsRefilledFromThePlayedCards() {
        table(2);
        // The draw pile is drained onto the discard pile until seven cards are left.
        while (game.drawPile.size() > 7) {
            game.discardPile.addCard(game.drawPile.drawCard());
        }
        assertTrue(game.drawFromPile());
        // Drawing from the short pile refills it from the discard pile, which keeps at most two
        // cards; all 108 cards are still accounted for.
        assertTrue(game.drawPile.size() > 80);
        assertTrue(game.discardPile.size() <= 2);
        assertEquals(108, game.drawPile.size() + game.discardPile.size() + players.get(0).getHandSize() + players.get(1).getHandSize());
    }

    @Test
    public void computerChoosesTheColourItHoldsMost() throws Exception {
        table(2);
        CpuPlayer cpu = computer();
        cpu.addCard(card(CardColor.BLUE, Number.ONE));
        cpu.addCard(card(CardColor.BLUE, Number.TWO));
        cpu.addCard(card(CardColor.YELLOW, Number.TWO));
        game.discardPile.addCard(card(CardColor.WILD, Number.COLOR_CHANGE));
        game.currentIndex = 1;
        game.choosingColor = true;
        // The private selectColor is invoked directly, with choosingColor set and seat 1 to move
        // as after a wild. Blue is held twice and yellow once, so blue is chosen.
        Method select = CpuPlayer.class.getDeclaredMethod("selectColor");
        select.setAccessible(true);
        select.invoke(cpu);
        assertEquals(CardColor.BLUE, game.getActiveColor());
        // The choice hands the turn back to seat 0.
        assertEquals(0, game.currentIndex);
    }

    @Test
    public void computerMovesOnlyInTheGamesFrames() throws Exception {
        table(2);
        CpuPlayer cpu = computer();
        cpu.addCard(card(CardColor.RED, Number.NINE));
        assertTrue(play(card(CardColor.RED, Number.ONE), card(CardColor.RED, Number.TWO)));
        // The computer holds a red nine that it could play on the red two, yet six seconds with no
        // frame drawn leave it unplayed; one frame is enough for it to move.
        Thread.sleep(6000); // past its 2 to 5 seconds, with no frame drawn
        assertEquals(1, cpu.getHandSize());
        frames(1);
        assertEquals(0, cpu.getHandSize());
    }
}
