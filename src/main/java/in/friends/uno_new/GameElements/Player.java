/*
 * Base game participant. It holds a hand Deck, a list of PlayRules listeners, avatar and uno-icon
 * textures, and the state for calling uno. The empty on-event hooks do nothing here and are
 * overridden by subclasses such as CpuPlayer and NetworkPlayer. Hand queries and changes go
 * through the Deck. Sprites are built lazily on first request and fall back to default icons when
 * no texture has been set.
 */
package in.friends.uno_new.GameElements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import in.friends.uno_new.GameHelpers.GameAssets;
import in.friends.uno_new.Utilities.PlayRules;
import in.friends.uno_new.Utilities.PlayerTurn;

import java.util.ArrayList;

public class Player {
    public String name;
    Deck hand;
    public String peerId;
    Texture texture;
    ArrayList<PlayRules> listeners;
    Texture unoTexture;
    public boolean active;
    
    protected GameAssets assets;
    /**
     * Starts true, so a player cannot be flagged by canSayUno until some addCard has taken the
     * hand past one card.
     */
    private boolean saidUno = true;
    private Sprite sprite;
    private Sprite unoSprite;
    private Card lastAddedCard;

    public Player(String name, GameAssets assets){
        this(name, null, assets);
    }
    
    public Player(String name, String id, GameAssets assets) {
        this.assets = assets;
        this.name = name;
        peerId = id;
        hand = new Deck(assets);
        listeners = new ArrayList<>();
        active = true;
    }

    private boolean hasSingleCard() {
        return (hand.size() == 1);
    }

    public Card getCard(int index){
        return hand.getCard(index);
    }
    
    public void onChooseColor(){

    }

    public void setAvatarPosition(float x, float y){
        getAvatarSprite().setPosition(x, y);
    }
    
    public void setTexture(Texture texture){
        // A null texture is ignored and the current one is kept.
        if (texture != null){
            this.texture = texture;
        }
    }
    
    public void onColorSelected(Card.CardColor color){
        
    }

    public void onCardTurnedUp(Card card) {

    }

    public void onCardDrawn(Card card, String playerId) {
    }

    public void onTurn(PlayerTurn playerTurn){

    }

    public void addListener(PlayRules rules){
        listeners.add(rules);
    }

    public void onTurnChanged(String playerId) {

    }

    public void onGameResumed(){

    }

    /**
     * Adds the card to this hand. Growing past one card clears saidUno, so canSayUno is true once
     * the hand is back to one card, until markSaidUno.
     */
    public void addCard(Card card){
        hand.addCard(card);
        // Example: a hand of 1 gets a card, size becomes 2, saidUno is cleared and the hand is
        // sorted. Playing back down to 1 card then makes canSayUno true. Adding to an empty hand
        // touches neither the flag nor the order.
        if (hand.size() > 1){
            saidUno = false;
            // Sorting after each add means a card's index from getCard can change whenever a card
            // arrives.
            hand.sortCards();
        }
        lastAddedCard = card;
    }


    public void onCardPlayed(Card card, String playerId) {


    }

    public void onGameUpdate(PlayerTurn state) {

    }

    public void onUnoSaid(String playerId){

    }

    public void onGameStart(){

    }

    public void onGameWon(String playerId){

    }

    public boolean hasCard(Card card) {
        return hand.contains(card);
    }

    public int getHandSize(){
        return hand.size();
    }

    public void removeCard(Card card){
        hand.removeCard(card);
    }
    
    public void onPlayerActive(String playerId){
        
    }

    public Card getLastAddedCard() {
        return lastAddedCard;
    }

    public void markSaidUno(){
        saidUno = true;
    }

    /**
     * True only with exactly one card left while saidUno is still cleared from an earlier addCard.
     */
    public boolean canSayUno() {
        return (hasSingleCard() && !saidUno);
    }

    public void onGamePaused(){

    }

    public Sprite getAvatarSprite() {
        // Built once. The texture, or the default dragon icon if none was set, is fixed at that
        // moment, so a later setTexture does not change the sprite already returned.
        if (sprite == null){
            if(texture == null){
                texture = assets.assetManager.get(GameAssets.dragonIcon);
            }
            sprite = new Sprite(texture);
            sprite.setSize(80, 80);
        }
        return sprite;
    }
    

    /**
     * Returns a new Vector2 on every call, copied from the avatar sprite's position.
     */
    public Vector2 getPosition(){
        return new Vector2(getAvatarSprite().getX(), getAvatarSprite().getY());
    }

    public Sprite getUnoSprite() {
        if (unoSprite == null){
            // CpuPlayer and NetworkPlayer set unoTexture to the claim icon before this runs; other
            // players fall back to the say-uno icon.
            if(unoTexture == null){
                unoTexture = assets.assetManager.get(GameAssets.sayUnoIcon);
            }
            unoSprite = new Sprite(unoTexture);
        }
        return unoSprite;
    }
}
