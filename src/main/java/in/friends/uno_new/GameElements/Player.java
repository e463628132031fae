package in.friends.uno_new.GameElements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import in.friends.uno_new.GameHelpers.GameAssets;
import in.friends.uno_new.Utilities.PlayRules;
import in.friends.uno_new.Utilities.PlayerTurn;

import java.util.ArrayList;

/**
 * Base for local, CPU and network players; the on* hooks do nothing here and are overridden.
 */
public class Player {
    public String name;
    Deck hand;
    public String peerId;
    Texture texture;
    ArrayList<PlayRules> listeners;
    Texture cardBackTexture;
    public boolean active;
    
    protected GameAssets game;
    private boolean ready = true;
    private Sprite sprite;
    private Sprite cardBackSprite;
    private Card topCard;

    public Player(String n, GameAssets gameAssets){
        this(n, null, gameAssets);
    }
    
    public Player(String n, String id, GameAssets gameAssets) {
        game = gameAssets;
        name = n;
        peerId = id;
        hand = new Deck(game);
        listeners = new ArrayList<>();
        active = true;
    }

    private boolean hasSingleCard() {
        return (hand.size() == 1);
    }

    public Card getCard(int index){
        return hand.getCard(index);
    }
    
    public void onTurnStart(){

    }

    public void setSpritePosition(float x, float y){
        getCardSprite().setPosition(x, y);
    }
    
    public void setTexture(Texture texture){
        if (texture != null){
            this.texture = texture;
        }
    }
    
    public void onColorSelected(Card.CardColor ret){
        
    }

    public void onCardPlayed(Card smoothMover) {

    }

    public void onCardPlayedWithTarget(Card smoothMover, String target) {
    }

    public void onGameStart(PlayerTurn playerTurn){

    }

    public void addListener(PlayRules pr){
        listeners.add(pr);
    }

    public void onMessage(String message) {

    }

    public void onTurnEnd(){

    }

    /**
     * Adds the card to this hand. Growing past one card clears ready, so canSayUno is true once
     * the hand is back to one card, until markReady.
     */
    public void playCard(Card card){
        hand.addCard(card);
        if (hand.size() > 1){
            ready = false;
            hand.sortCards();
        }
        topCard = card;
    }


    public void onCardGiven(Card crd, String nextPlayer) {


    }

    public void onGameUpdate(PlayerTurn go) {

    }

    public void onNameChanged(String name){

    }

    public void onUnoCalled(){

    }

    public void onPlayerSaidUno(String playerName){

    }

    public boolean hasCard(Card crd) {
        return hand.contains(crd);
    }

    public int getHandSize(){
        return hand.size();
    }

    public void removeCard(Card crd){
        hand.removeCard(crd);
    }
    
    public void onGameError(String error){
        
    }

    public Card getTopCard() {
        return topCard;
    }

    public void markReady(){
        ready = true;
    }

    /**
     * True only with exactly one card left while ready is still cleared from an earlier playCard.
     */
    public boolean canSayUno() {
        return (hasSingleCard() && !ready);
    }

    public void onRoundEnd(){

    }

    /**
     * Built lazily, only once; a later setTexture does not change an existing sprite. Falls back
     * to dragonIcon.
     */
    public Sprite getCardSprite() {
        if (sprite == null){
            if(texture == null){
                texture = game.assetManager.get(GameAssets.dragonIcon);
            }
            sprite = new Sprite(texture);
            sprite.setSize(80, 80);
        }
        return sprite;
    }
    

    public Vector2 getPosition(){
        // Creates the sprite if needed and returns a new vector on each call.
        Vector2 position = new Vector2(getCardSprite().getX(), getCardSprite().getY());
        return position;
    }

    public Sprite getBackSprite() {
        if (cardBackSprite == null){
            // Falls back to sayUnoIcon; CpuPlayer and NetworkPlayer set claimUnoIcon before this
            // runs.
            if(cardBackTexture == null){
                cardBackTexture = game.assetManager.get(GameAssets.sayUnoIcon);
            }
            cardBackSprite = new Sprite(cardBackTexture);
        }
        return cardBackSprite;
    }
}
