package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.f;

import java.util.ArrayList;

/**
 * Stand-in for a real-time room of the in-process game service: its participants in the order
 * they entered (the creator first), the auto-match places still open, and whether every
 * participant has joined.
 */
public class d {
    public final String roomId;
    public final ArrayList<f> members = new ArrayList<>();
    public final int autoMatchOpponents;
    public int openSlots;
    public boolean connected;

    public d(String roomId, int autoMatchOpponents) {
        this.roomId = roomId;
        this.autoMatchOpponents = autoMatchOpponents;
        this.openSlots = autoMatchOpponents;
    }

    public String getRoomId() {
        return roomId;
    }

    /** The participants who have joined. */
    public ArrayList<f> getParticipants() {
        // This stub returns only joined participants, unlike Play Games, whose getParticipants
        // lists every participant in the room, whatever their status.
        ArrayList<f> joined = new ArrayList<>();
        for (f p : members) {
            if (p.joined) {
                joined.add(p);
            }
        }
        return joined;
    }

    /** The participant id of a player in this room, or null. */
    public String getParticipantId(String playerId) {
        for (f p : members) {
            if (p.player.c().equals(playerId)) {
                return p.i();
            }
        }
        return null;
    }
}
