package com.google.android.gms.games.multiplayer;

import android.net.Uri;

import com.google.android.gms.games.f_2;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.b;

/**
 * Stand-in for a room participant: i() participant id, f() display name, g() icon. The rest is
 * the in-process service's own record of who listens for the participant.
 */
public class f {
    public final String participantId;
    public final f_2 player;
    public boolean joined;
    public RoomUpdateListener updateListener;
    public b messageListener;
    public com.google.android.gms.games.multiplayer.realtime.f statusListener;

    public f(String participantId, f_2 player) {
        this.participantId = participantId;
        this.player = player;
    }

    public String i() {
        return participantId;
    }

    public String f() {
        return player.e();
    }

    public Uri g() {
        return player.g();
    }
}
