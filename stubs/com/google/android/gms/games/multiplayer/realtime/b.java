package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the game service's real-time message listener.
 */
public interface b {
    void onRealTimeMessageReceived(String senderParticipantId, byte[] data);
}
