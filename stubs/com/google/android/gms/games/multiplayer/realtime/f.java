package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * Stand-in for the game service's room-status listener.
 */
public interface f {
    void onPeerLeft(d room, List<String> participantIds);

    void onDisconnectedFromRoom(d room);
}
