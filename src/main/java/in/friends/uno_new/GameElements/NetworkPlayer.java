package in.friends.uno_new.GameElements;

import in.friends.uno_new.GameHelpers.GameAssets;
import in.friends.uno_new.Utilities.NetworkMessage;
import in.friends.uno_new.Utilities.NetworkMessageSerializer;

/**
 * Represents a remote peer: each callback is serialised and sent reliably to peerId rather than
 * acted on locally.
 */
public class NetworkPlayer extends Player {

    /**
     * Starts at 0; only the three card messages carry this counter and advance it.
     */
    private int messageCounter = 0;
    
    public NetworkPlayer(String name, GameAssets assets, String peerId){
        super(name, assets);
        super.peerId = peerId;
        cardBackTexture = assets.assetManager.get(GameAssets.claimUnoIcon);
        // Remote players start inactive, unlike the base constructor's default.
        active = false;
    }
    
    @Override
    public void onMessage(String message){
        game.game.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(3, message)));
    }

    @Override
    public void onTurnStart() {
        game.game.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(5)));
    }

    @Override
    public void onColorSelected(Card.CardColor ret) {

        game.game.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(4, ret)));
    }

    @Override
    public void onCardPlayed(Card smoothMover) {
        game.game.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(0, smoothMover, messageCounter++)));

    }

    @Override
    public void onCardPlayedWithTarget(Card smoothMover, String target) {
        game.game.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(1, smoothMover, target, messageCounter++)));
    }

    @Override
    public void onCardGiven(Card smoothMover, String target) {
        game.game.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(2, smoothMover, target, messageCounter++)));
    }

    @Override
    public void onNameChanged(String newName){
        game.game.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(6, newName)));
    }

    @Override
    public void onUnoCalled() {
        game.game.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(8)));
    }

    @Override
    public void onPlayerSaidUno(String playerName) {
        game.game.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(7, playerName)));
    }

    @Override
    public void onGameError(String error) {
        game.game.sendReliableMessage(peerId, NetworkMessageSerializer.toBytes(new NetworkMessage(1536, error)));
    }

}
