package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the game service's room-update listener. A status of 0 is success; on failure the
 * room is null.
 */
public interface RoomUpdateListener {
    void onRoomCreated(int status, d room);

    void onJoinedRoom(int status, d room);

    void onRoomConnected(int status, d room);

    void onLeftRoom(int status, String roomId);
}
