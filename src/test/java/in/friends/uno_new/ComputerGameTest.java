/*
 * Plays one game through the real UI, from the main menu into a three-player game against two
 * computer players. It makes one human move by tapping, waits for a computer to move, then presses
 * Back twice: once answered No to resume and once Yes, which leads to the result screen.
 */
package in.friends.uno_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;

import org.junit.Test;

import in.friends.uno_new.GameElements.Card;
import in.friends.uno_new.GameElements.CpuPlayer;
import in.friends.uno_new.GameElements.Player;
import in.friends.uno_new.GameHelpers.BasePlayer;
import in.friends.uno_new.Screens.MainMenuScreen;
import in.friends.uno_new.Screens.ResultScreen;

public class ComputerGameTest extends AppTest {

    @Test
    public void gameAgainstTwoComputersFromMenuToResult() throws Exception {
        menu();
        press("Play with computer");
        press("3p");
        frames(2);
        // The screen's private gameState is read by reflection.
        BasePlayer game = (BasePlayer) field(screen(), "gameState");
        assertEquals(3, game.players.size());
        assertTrue(game.players.get(1) instanceof CpuPlayer && game.players.get(2) instanceof CpuPlayer);
        // 25 frames let the deal finish: seven cards in each hand and one on the discard pile.
        frames(25);
        for (Player p : game.players) {
            assertEquals(7, p.getHandSize());
        }
        assertEquals(1, game.discardPile.size());

        // the player's turn: tap a card the rules allow, else the draw pile
        Player me = game.player;
        int drawn = game.drawPile.size();
        Card playable = null;
        // Keeps the last playable card found in hand order.
        for (int i = 0; i < me.getHandSize(); i++) {
            if (game.isPlayable(me.getCard(i))) {
                playable = me.getCard(i);
            }
        }
        Card top = game.discardPile.peekTop();
        if (playable != null) {
            tapVisible(me, playable);
            frames(1);
            assertFalse(me.hasCard(playable));
            assertEquals(playable, game.discardPile.peekTop());
        } else {
            // With no playable card, the centre of the draw pile's top card is tapped instead.
            Rectangle pile = game.drawPile.peekTop().getBoundingRectangle();
            tap(pile.x + pile.width / 2, pile.y + pile.height / 2);
            frames(1);
            assertNotEquals(drawn, game.drawPile.size());
        }
        // The colour selector is answered only when the card just played is wild, i.e. the top
        // changed to a wild.
        if (game.discardPile.peekTop().color == Card.CardColor.WILD && game.discardPile.peekTop() != top) {
            tap(380, 300); // the red quarter of the colour selector
            frames(1);
            assertEquals(Card.CardColor.RED, game.getActiveColor());
        }
        assertNotEquals(me, game.getCurrentPlayer());

        // a computer player moves by itself within its 2 to 5 seconds
        int before = game.discardPile.size() + game.drawPile.size();
        Player cpu = game.getCurrentPlayer();
        int cpuCards = cpu.getHandSize();
        // Up to 80 waits of 100 ms of real time, 8 s in all, which passes the computer's delay.
        // The loop stops once its hand size changes or the turn moves on.
        for (int i = 0; i < 80 && cpu.getHandSize() == cpuCards && game.getCurrentPlayer() == cpu; i++) {
            Thread.sleep(100);
            frames(1);
        }
        assertTrue(cpu.getHandSize() != cpuCards || game.getCurrentPlayer() != cpu);

        // Back: No resumes, Yes abandons to the result screen
        Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
        frames(1);
        press("No");
        assertFalse((Boolean) field(game, "paused"));
        // Waiting for the fade to end lets the next Back press open the dialog again.
        settle(); // the dialog fades out
        Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
        frames(1);
        assertTrue((Boolean) field(game, "paused"));
        press("Yes");
        frames(1);
        assertTrue(screen() instanceof ResultScreen);
        assertTrue(texts().contains("You left the game"));
        // An abandoned game has no winner.
        assertNull(game.getWinner());
    }

    /** Taps the part of a card in the hand that the next card does not cover. */
    private void tapVisible(Player me, Card card) {
        Rectangle r = card.getBoundingRectangle();
        // 8 units in from the left edge at half height, the part of a hand card left uncovered by
        // its neighbour.
        tap(r.x + 8, r.y + r.height / 2);
    }
}
