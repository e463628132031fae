/*
 * Shared state and rule checks for one game, extended by concrete player types that implement
 * turns, drawing, color choice, uno calls, pausing and message handling. The constructor takes the
 * first player as the local one and builds a full draw pile and an empty discard pile. Subclasses
 * advance currentIndex and set chosenColor. The base uses that state to answer whether a card is
 * playable, what the active color is and how much of the turn timer is left.
 */
package in.friends.uno_new.GameHelpers;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;

import in.friends.uno_new.GameElements.Card;
import in.friends.uno_new.GameElements.ColorSelectorSprite;
import in.friends.uno_new.GameElements.Deck;
import in.friends.uno_new.GameElements.Player;

import java.util.ArrayList;

/**
 * Abstract class for back-end game logic
 */

public abstract class BasePlayer {
    Sound soundEffect;
    /**
     * getTimerPercent treats 1000 as a full turnTimer, and currentIndex picks the entry of players
     * that getCurrentPlayer returns.
     */
    int turnTimer = 1000, currentIndex = 0;
    public ArrayList<Player> players;
    public Deck drawPile, discardPile;
    boolean choosingColor = false, finished = false;
    public boolean unoSaid = false, connectionLost = false;
    public String disconnectReason = "";
    /**
     * WILD here means no color has been chosen yet, and while it holds, isPlayable accepts any
     * card on a wild top card.
     */
    Card.CardColor chosenColor = Card.CardColor.WILD;
    public ColorSelectorSprite colorSelector;
    public boolean clockWise = true;
    Camera camera;
    GameAssets assets;

    // *** PLAYERS ***
    public Player player;

    /**
     * The first entry of players is taken as the local player, so players must not be empty. The
     * draw pile starts with a full new deck and the discard pile starts empty.
     */
    BasePlayer(Camera camera, ArrayList<Player> players, GameAssets assets) {
        this.camera = camera;
        this.assets = assets;
        player = players.get(0);
        this.players = players;
        drawPile = new Deck(Deck.createDeck(assets), assets);
        discardPile = new Deck(assets);
        colorSelector = new ColorSelectorSprite(assets);
    }

    /**
     * Scans the hand in order and returns the first position whose card matches both color and
     * number, or -1 when p is null or holds no such card.
     */
    int indexOfCard(Player p, Card.CardColor color, Card.Number number) {
        if(p == null)
            return -1;

        for (int i = 0; i < p.getHandSize(); i++) {
            if (p.getCard(i).color == color && p.getCard(i).number == number)
                return i;
        }
        return -1;
    }

    public Player getCurrentPlayer() {
        return players.get(currentIndex);
    }

    /**
     * Returns the first player whose peerId equals id, or null when none match.
     */
    Player getPlayerById(String id){
        for(int i = 0; i < players.size(); i++){
            if(players.get(i).peerId.equals(id))
                return players.get(i);
        }
        return null;
    }

    public boolean isPlayable(Card selectedCard) {
        // On a wild top card only color counts: a card fits if it has the chosen color or is
        // itself wild. Any other top card decides through its own isPlayableOn.
        if (discardPile.peekTop().color == Card.CardColor.WILD) {
            return selectedCard.color == chosenColor ||
                    selectedCard.color == Card.CardColor.WILD ||
                    chosenColor == Card.CardColor.WILD;
        } else {
            return discardPile.peekTop().isPlayableOn(selectedCard);
        }
    }

    public boolean isMyTurn() {
        return choosingColor && players.get(currentIndex) == player;
    }

    public abstract void update();

    public boolean hasFinished() {
        return finished;
    }

    public Card.CardColor getActiveColor() {
        // An empty discard pile yields WILD. A wild top card defers to chosenColor, so the result
        // stays WILD until a color is picked.
        if (!discardPile.isEmpty()) {
            if (discardPile.peekTop().color == Card.CardColor.WILD) {
                return chosenColor;
            } else {
                return discardPile.peekTop().color;
            }
        }
        return Card.CardColor.WILD;
    }

    public abstract Player getWinner();

    abstract boolean drawFromPile();

    abstract boolean sayUno();

    abstract boolean shouldChallenge();

    public void handleMessage(byte[] bytes) {}

    void refillDrawPile() {
        // Recycles the discard pile into the draw pile once six or fewer cards remain to draw,
        // keeping the top card in place. For example, 4 cards to draw and 10 discarded become 13
        // shuffled and 1. Requiring more than one discard means there is always something beneath
        // the top card to move.
        if (drawPile.size() <= 6 && discardPile.size() > 1) {
            Card topCard = discardPile.drawCard();
            while (discardPile.size() > 0) {
                drawPile.addCard(discardPile.drawCard());
            }
            drawPile.shuffle();
            discardPile.addCard(topCard);
        }
    }

    public abstract void pauseGame();

    public abstract void resumeGame();

    public abstract boolean isPaused();

    abstract boolean catchUno(Player other);

    abstract boolean chooseColor(Card.CardColor color);

    abstract boolean playCardAt(int index);

    public float getTimerPercent() {
        // Maps turnTimer onto 0 to 100, so 1000 gives 100 and 250 gives 25.
        return ((turnTimer * 100.0f) / 1000f);
    }
}
