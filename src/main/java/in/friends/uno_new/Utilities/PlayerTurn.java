/*
 * A plain holder with public fields and no constructor, so every field stays null until the game
 * assigns it.
 */
package in.friends.uno_new.Utilities;

import in.friends.uno_new.GameElements.Card;
import in.friends.uno_new.GameElements.Deck;
import in.friends.uno_new.GameElements.Player;

import java.util.ArrayList;

/**
 * The state of play handed to players: the discard pile, the players and the colour chosen.
 */
public class PlayerTurn {
    public Deck discardPile;
    public ArrayList<Player> players;
    public Card.CardColor cardColor;
}
