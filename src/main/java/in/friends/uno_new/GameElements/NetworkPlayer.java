/*
 * Player whose game-event hooks send messages instead of acting locally. Each override serialises
 * a NetworkMessage tagged with a fixed integer code and sends it reliably to this player's peerId
 * through the actions resolver. Card events (turned up, drawn, played) also carry an increasing
 * messageCounter; the other messages do not.
 */
package in.friends.uno_new.GameElements;

import in.friends.uno_new.GameHelpers.GameAssets;
import in.friends.uno_new.Utilities.NetworkMessage;
import in.friends.uno_new.Utilities.NetworkMessageSerializer;

public class NetworkPlayer extends Player {

    /**
     * Incremented only when a card message is sent, starting at 0 for each instance, so card
     * messages from this object are numbered 0, 1, 2 and so on in send order.
     */
    private int messageCounter = 0;
    
    public NetworkPlayer(String name, GameAssets assets, String peerId){
        super(name, assets);
        super.peerId = peerId;
        unoTexture = assets.assetManager.get(GameAssets.claimUnoIcon);
        // Overrides the true that the Player constructor sets.
        active = false;
    }
    
    @Override
    public void onTurnChanged(String playerId){
        // The playerId passed in goes into the message; this player's own peerId is only the
        // destination.
        assets.actionsResolver.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(3, playerId)));
    }

    @Override
    public void onChooseColor() {
        assets.actionsResolver.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(5)));
    }

    @Override
    public void onColorSelected(Card.CardColor color) {
        assets.actionsResolver.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(4, color)));
    }

    @Override
    public void onCardTurnedUp(Card card) {
        assets.actionsResolver.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(0, card, messageCounter++)));

    }

    @Override
    public void onCardDrawn(Card card, String playerId) {
        assets.actionsResolver.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(1, card, playerId, messageCounter++)));
    }

    @Override
    public void onCardPlayed(Card card, String playerId) {
        assets.actionsResolver.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(2, card, playerId, messageCounter++)));
    }

    @Override
    public void onUnoSaid(String playerId){
        assets.actionsResolver.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(6, playerId)));
    }

    @Override
    public void onGameStart() {
        assets.actionsResolver.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(8)));
    }

    @Override
    public void onGameWon(String playerId) {
        assets.actionsResolver.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(7, playerId)));
    }

    @Override
    public void onPlayerActive(String playerId) {
        assets.actionsResolver.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(1536, playerId)));
    }

}
