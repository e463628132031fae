/*
 * Keeps the local copy of a networked Uno game in step with the other peers. handleMessage decodes
 * incoming bytes and dispatchMessage routes them by id. Card moves carry a sequence number and are
 * applied only when it equals expectedSequence; otherwise they wait in pendingMessages until
 * processPendingMessages reaches their number. Local actions are sent reliably to every player's
 * peer id; playCardAt also applies its card at once and uses up a sequence number, while the other
 * actions only send. update runs the turn timer and, until unoSaid is set, counts idle periods
 * toward connectionLost.
 */
package in.friends.uno_new.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;

import in.friends.uno_new.GameElements.Card;
import in.friends.uno_new.GameElements.Deck;
import in.friends.uno_new.GameElements.Player;
import in.friends.uno_new.Utilities.NetworkMessage;
import in.friends.uno_new.Utilities.NetworkMessageSerializer;

import java.util.ArrayList;

public class NetworkGameController extends BasePlayer {

    private final String logTag = "NetworkGameController";


    private Player winner = null;
    private boolean cardPlayedThisTurn = false;
    private int idleTicks = 0; //Counts timeouts; after 7 the connection counts as lost

    /**
     * This is the number the next card message must carry to be applied. Each handled card
     * message, and each local play, raises it by one.
     */
    private int expectedSequence = 0;
    /**
     * This holds card messages that arrived early, or take-card messages that came while a card
     * was already played this turn.
     */
    private ArrayList<NetworkMessage> pendingMessages;

    public NetworkGameController(Camera camera, ArrayList<Player> players, GameAssets assets) {
        super(camera, players, assets);
        // Every player is given the local peer's id at the start; update repeats this every 30
        // calls until unoSaid is set.
        for(int  i=0;i<players.size();i++){
            players.get(i).onPlayerActive(player.peerId);
        }
        pendingMessages = new ArrayList<>();
    }

    /**
     *
     * @param deck Deck in which card has to be found
     * @param color card color to be found
     * @param number card number to be found
     * @return index of the card, or -1 if it is not found
     */
    private int findCardIndex(Deck deck, Card.CardColor color, Card.Number number){
        // The first card with matching colour and number wins, and a null deck gives -1.
        if(deck != null){
            for(int i=0;i<deck.size(); i++){
                if(deck.getCard(i).color == color && deck.getCard(i).number == number){
                    return i;
                }
            }
        }
        return -1;
    }

    private void handlePlayToDeck(Card.CardColor color, Card.Number number, NetworkMessage message){
        // The sequence advances even when the card is missing, so later messages are still
        // applied. Setting unoSaid lets playCardAt and chooseColor act and switches update from
        // idle counting to the turn timer.
        if(message.sequence == expectedSequence) {
            Gdx.app.log(logTag, "Move card to play deck: " + color + ", " + number);
            int index = findCardIndex(drawPile, color, number);
            if (index != -1) {
                Card card = drawPile.removeCardAt(index);
                this.discardPile.addCard(card);
                this.refillDrawPile();
                unoSaid = true;
            }
            expectedSequence += 1;
            processPendingMessages();
        }else{
            pendingMessages.add(message);
        }
    }

    /**
     * The card moves only if both it and the peer are found; either way the sequence advances and
     * buffered messages are retried.
     */
    private void handleGiveCard(Card.CardColor color, Card.Number number, String peerId, NetworkMessage message){
        if(message.sequence == expectedSequence) {
            Gdx.app.log(logTag, "Move card to player: " + color + ", " + number + " : " + peerId);
            int index = findCardIndex(drawPile, color, number);
            Player player = this.getPlayerById(peerId);
            if (index != -1 && player != null) {
                player.addCard(drawPile.removeCardAt(index));
                assets.audioManager.stopSound(soundEffect);
                this.refillDrawPile();
            }
            expectedSequence += 1;
            processPendingMessages();
        }else{
            pendingMessages.add(message);
        }
    }

    private void handleTakeCard(Card.CardColor color, Card.Number number, String peerId, NetworkMessage message){
        // While a card has been played this turn, the message is buffered and applied at the next
        // turn.
        if(message.sequence == expectedSequence && !cardPlayedThisTurn) {
            Gdx.app.log(logTag, "Move card from player to gameplay deck: " + color + ", " + number + " : " + peerId);
            Player player = getPlayerById(peerId);
            // indexOfCard returns -1 for a null player, so an unknown peerId is rejected before
            // getCard runs.
            int index = indexOfCard(player, color, number);
            if (index != -1 && player != null) {
                Card card = player.getCard(index);
                if (card != null) {
                    //Calculate Direction or Color
                    if (card.number == Card.Number.REVERSE && players.size() > 2) {
                        clockWise = !clockWise;
                    } else if (card.color == Card.CardColor.WILD) {
                        // Setting choosingColor blocks playCardAt until a color arrives (message
                        // 4) or is chosen locally.
                        chosenColor = Card.CardColor.WILD;
                        turnTimer = 1000;
                        assets.audioManager.stopSound(soundEffect);
                        choosingColor = true;
                    }
                    discardPile.addCard(card);
                    player.removeCard(card);
                    assets.audioManager.stopSound(soundEffect);
                }
            }
            expectedSequence += 1;
            processPendingMessages();
        }else{
            pendingMessages.add(message);
        }
    }

    /**
     * An unknown peerId changes nothing. A known one resets the turn state and timer, then
     * releases take-card messages held back while a card had been played this turn.
     */
    private void handleNewTurn(String peerId){
        for(int i=0;i<players.size();i++){
            if(players.get(i).peerId.equals(peerId)){
                cardPlayedThisTurn = false;
                this.currentIndex = i;
                choosingColor = false;
                turnTimer = 1000;
                assets.audioManager.stopSound(soundEffect);
                processPendingMessages();
                break;
            }
        }
    }

    private void handleUnoCall(String peerId){
        Gdx.app.log(logTag, "Player Saying Uno: "+peerId);
        Player player = this.getPlayerById(peerId);
        if(player != null) {
            player.markSaidUno();
        }
    }

    /**
     * An unknown winner id leaves winner null, but the game is still marked finished.
     */
    private void handleGameEnd(String winner){
        Gdx.app.log(logTag, "Game Ended with winner: "+winner);
        this.winner = this.getPlayerById(winner);
        this.finished = true;
    }

    /**
     * Only the first buffered match is dispatched here; its handler advances expectedSequence and
     * calls back, so a chain drains in order. With 3 expected and 5 and 4 buffered, the arrival of
     * 3 applies 3, 4 and 5 in turn and leaves 6 expected.
     */
    private void processPendingMessages(){
        if(pendingMessages != null && !pendingMessages.isEmpty()){
            for(int i=0;i<pendingMessages.size();i++){
                if(pendingMessages.get(i).sequence == expectedSequence){
                    dispatchMessage(pendingMessages.get(i));
                    return;
                }
            }
        }
    }

    private boolean hasValidColor(NetworkMessage message){
        // The bounds are checked before VALUES[] is indexed. A card message that fails this check
        // is dropped without advancing expectedSequence.
        return message.cardColor >= 0 && message.cardColor < Card.CardColor.VALUES.length;
    }

    private boolean hasValidCard(NetworkMessage message){
        // The number gets the same bounds check against Card.Number.VALUES.
        return hasValidColor(message) && message.cardNumber >= 0 && message.cardNumber < Card.Number.VALUES.length;
    }

    private void dispatchMessage(NetworkMessage message){
        // Ids 0 to 2 move cards and are sequenced; 3 starts a turn, 4 sets the chosen colour, 5
        // sets choosingColor, 6 marks an Uno call and 7 ends the game. Any other id is ignored.
        switch (message.messageId){
            case 0:{
                if(hasValidCard(message))
                    handlePlayToDeck(Card.CardColor.VALUES[message.cardColor], Card.Number.VALUES[message.cardNumber], message);
                break;
            }
            case 1:{
                if(hasValidCard(message))
                    handleGiveCard(Card.CardColor.VALUES[message.cardColor], Card.Number.VALUES[message.cardNumber], message.participantId, message);
                break;
            }
            case 2:{
                if(hasValidCard(message))
                    handleTakeCard(Card.CardColor.VALUES[message.cardColor], Card.Number.VALUES[message.cardNumber], message.participantId, message);
                break;
            }
            case 3:{
                handleNewTurn(message.participantId);
                break;
            }
            case 4:{
                if(hasValidColor(message)) {
                    chosenColor = Card.CardColor.VALUES[message.cardColor];
                    choosingColor = false;
                }
                break;
            }
            case 5:{
                choosingColor = true;
                break;
            }
            case 6:{
                handleUnoCall(message.participantId);
                break;
            }
            case 7:{
                handleGameEnd(message.participantId);
                break;
            }
        }
    }

    @Override
    public boolean isPaused() {
        // A networked game cannot pause: this returns false, and pauseGame and resumeGame do
        // nothing.
        return false;
    }

    /**
     * Handles Byte Messages
     * @param message Byte Message to be dispatched
     */
    @Override
    public void handleMessage(byte[] message) {
        NetworkMessage networkMessage = NetworkMessageSerializer.fromBytes(message);
        // Bytes that fail to decode are only logged.
        if(networkMessage == null) Gdx.app.log(logTag, "RealTimeMessage received is null");
        else{
            Gdx.app.log(logTag, "RealTimeMessage received, ID: "+networkMessage.messageId);
            dispatchMessage(networkMessage);
        }
    }

    @Override
    public Player getWinner() {
        return winner;
    }

    @Override
    boolean playCardAt(int index) {
        // A play needs the local player's turn, no pending colour choice, unoSaid, an unfinished
        // game and no earlier play this turn. The message is built from the card while it is still
        // in the hand, before the card moves to the discard pile.
        if(this.getCurrentPlayer() == player && !this.choosingColor && unoSaid && !hasFinished() && !cardPlayedThisTurn) {
            Card card = player.getCard(index);
            if(isPlayable(card)) {
                for(int i=0;i<players.size();i++)
                    assets.actionsResolver.sendReliableMessage(players.get(i).peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(256, player.getCard(index), player.peerId)));
                // This local play uses up a sequence number, so the next incoming card message
                // must carry the following number.
                expectedSequence += 1;
                if (card.number == Card.Number.REVERSE && players.size() > 2) {
                    clockWise = !clockWise;
                } else if (card.color == Card.CardColor.WILD) {
                    chosenColor = Card.CardColor.WILD;
                }
                discardPile.addCard(player.getCard(index));
                player.removeCard(player.getCard(index));
                // This blocks a second play and holds back incoming take-card messages until
                // handleNewTurn.
                cardPlayedThisTurn = true;
                return true;
            }
        }else
            Gdx.app.debug(logTag, "PlayingCard: Can't Play Card");
        return false;
    }

    @Override
    public void pauseGame() {

    }

    @Override
    boolean chooseColor(Card.CardColor color) {
        // The local colour changes only when these checks pass, but the choice is still sent to
        // every peer and true is returned.
        if(player == this.getCurrentPlayer() && choosingColor && !hasFinished() && unoSaid) {
            chosenColor = color;
            choosingColor = false;
        }
        Gdx.app.log(logTag, "Color Selected On Color Selector : "+color.name());
        for(int i=0;i<players.size();i++)
            assets.actionsResolver.sendReliableMessage(players.get(i).peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(768, player.peerId, color)));
        return true;
    }

    @Override
    public void resumeGame() {

    }

    @Override
    boolean drawFromPile() {
        Gdx.app.log(logTag, "Top Card of MainDeck Tapped by player");
        // This only sends the request to every peer; no card moves locally here.
        for(int i=0;i<players.size();i++)
            assets.actionsResolver.sendReliableMessage(players.get(i).peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(512, player.peerId)));
        return true;
    }


    @Override
    boolean catchUno(Player player) {
        // The first id is the local caller and the second is the player being caught; nothing
        // changes locally.
        for(int i=0;i<players.size();i++)
            assets.actionsResolver.sendReliableMessage(players.get(i).peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(1280, this.player.peerId, player.peerId)));
        return true;
    }

    @Override
    boolean shouldChallenge() {
        // InputHandler returns this for a touch that hits nothing, so such touches report
        // unhandled.
        return false;
    }

    @Override
    boolean sayUno() {
        for(int i=0;i<players.size();i++)
            assets.actionsResolver.sendReliableMessage(players.get(i).peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(1024, player.peerId)));
        return true;
    }

    @Override
    public void update() {
        // With unoSaid set, the time-up sound starts when the timer reaches exactly 250, 750 calls
        // after a reset to 1000; its handle in soundEffect lets the handlers stop it. Otherwise,
        // every 30 calls the timer resets, players are given the local id again and idleTicks
        // rises, and the seventh such period sets connectionLost.
        turnTimer -= 1;

        if(unoSaid){
            if(turnTimer == 250){
                soundEffect = assets.audioManager.playSound(GameAssets.timeUpSound);
            }
        }else{
            if(turnTimer <= 970){
                turnTimer = 1000;
                for(int i=0;i<players.size();i++)
                    players.get(i).onPlayerActive(player.peerId);
                idleTicks += 1;
                if(idleTicks >= 7){
                    connectionLost = true;
                }
            }
        }
    }

}
