/*
 * Lets a player act on the game through one interface. A false answer means the game refused the
 * move.
 */
package in.friends.uno_new.Utilities;

import in.friends.uno_new.GameElements.Card;
import in.friends.uno_new.GameElements.Player;

/**
 * The moves a player asks the game for; each answers whether the game accepted it.
 */
public interface PlayRules {
    boolean drawCard(Player player);

    boolean chooseColor(Player player, Card.CardColor color);

    boolean playCard(Player player, Card card);

    boolean catchUno(Player player, Player otherPlayer);

    boolean passTurn(Player player);

    boolean sayUno(Player player);
}
