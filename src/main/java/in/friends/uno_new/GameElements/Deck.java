/*
 * Ordered list of cards whose top is the list's last element, so drawCard and peekTop both work at
 * the end of the list. Player keeps its hand in one of these. createDeck builds and shuffles a
 * fresh card list that the two-argument constructor can wrap. addCard plays the click sound on
 * every addition.
 */
package in.friends.uno_new.GameElements;

import in.friends.uno_new.GameHelpers.GameAssets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Deck {
    private ArrayList<Card> cards;
    private GameAssets assets;

    public Deck(GameAssets assets){
        this.assets = assets;
        cards = new ArrayList<>();
    }

    public Deck(ArrayList<Card> cards, GameAssets assets){
        this.assets = assets;
        this.cards = cards;
    }
    
    /**
     * Each non-wild colour gets one ZERO and two of every other number except COLOR_CHANGE and
     * PLUS_FOUR. WILD gets only four COLOR_CHANGE and four PLUS_FOUR cards. The list is shuffled
     * before it is returned.
     */
    public static ArrayList<Card> createDeck(GameAssets assets){
        ArrayList<Card> cards = new ArrayList<>();
        for (Card.CardColor color : Card.CardColor.values()){
            if (color != Card.CardColor.WILD){
                for (Card.Number number : Card.Number.values()){
                    if(number == Card.Number.ZERO){
                        cards.add(new Card(color, number, assets));
                    }else if(number != Card.Number.COLOR_CHANGE && number != Card.Number.PLUS_FOUR){
                        cards.add(new Card(color, number, assets));
                        cards.add(new Card(color, number, assets));
                    }
                }
            }else{
                cards.add(new Card(color, Card.Number.COLOR_CHANGE, assets));
                cards.add(new Card(color, Card.Number.COLOR_CHANGE, assets));
                cards.add(new Card(color, Card.Number.COLOR_CHANGE, assets));
                cards.add(new Card(color, Card.Number.COLOR_CHANGE, assets));
                cards.add(new Card(color, Card.Number.PLUS_FOUR, assets));
                cards.add(new Card(color, Card.Number.PLUS_FOUR, assets));
                cards.add(new Card(color, Card.Number.PLUS_FOUR, assets));
                cards.add(new Card(color, Card.Number.PLUS_FOUR, assets));
            }
        }
        Collections.shuffle(cards);
        return cards;
    }

    public Card getCard(int idx){
        // An out-of-range index gives null rather than an exception; removeCardAt, by contrast,
        // leaves the bounds check to ArrayList, which throws.
        if(idx < 0 || idx >= cards.size()) return null;
        return cards.get(idx);
    }

    public void shuffle(){
        Collections.shuffle(cards);
    }

    boolean contains(Card card){
        return cards.contains(card);
    }

    /**
     * Returns null on an empty deck; otherwise it removes and returns the last element, the same
     * card peekTop shows.
     */
    public Card drawCard(){
        Card card = peekTop();
        if (card == null) {
            return null;
        }
        cards.remove(cards.size() - 1);
        return card;
    }

    public Card removeCardAt(int index){
        return cards.remove(index);
    }

    public void addCard(Card card){
        assets.audioManager.playSound(GameAssets.clickSound);
        cards.add(card);
    }

    public Card peekTop() {
        Card card;
        if (cards.size() == 0){
            card = null;
        }else{
            card = cards.get(cards.size() - 1);
        }
        return card;
    }


    /**
     * indexOf finds the first element equal to card, so when the deck holds duplicates only one
     * copy is removed. A card that is not present is ignored.
     */
    void removeCard(Card card) {
        int idx = cards.indexOf(card);
        if (idx >= 0){
            cards.remove(idx);
        }
    }

    public boolean isEmpty() {
        return cards.size() == 0;
    }
    
    void sortCards(){
        // Orders by colour ordinal, then by number ordinal within a colour. Enum ordinals are
        // small and non-negative, so the subtraction cannot overflow.
        Collections.sort(cards, new Comparator<Card>(){
            public int compare(Card first, Card second) {
                if (first.color.ordinal() == second.color.ordinal()){
                    return first.number.ordinal() - second.number.ordinal();
                }else {
                    return (first.color.ordinal() - second.color.ordinal());
                }
            }
        });
    }

    public int size() {
        return cards.size();
    }
}
