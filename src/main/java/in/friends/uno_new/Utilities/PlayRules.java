package in.friends.uno_new.Utilities;

import in.friends.uno_new.GameElements.Card;
import in.friends.uno_new.GameElements.Player;

/**
 * The moves a player asks the game for; each answers whether the game accepted it.
 */
public interface PlayRules {
    //Draw Card
    boolean isPlayable(Player player);

    //Choose Color
    boolean isPlayableColor(Player player, Card.CardColor color);

    //Play Card
    boolean isPlayableCard(Player player, Card card);

    //Make Other Player Draw Two Cards
    boolean isPlayableOn(Player player, Player otherPlayer);

    //Pass Turn
    boolean isSpecial(Player player);

    //Say Uno
    boolean isWild(Player player);
}
