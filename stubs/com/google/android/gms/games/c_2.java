/*
 * Rooms, invitations and accounts live in static fields of this process and are shared by every
 * client in it, whereas Play games services keep them on Google's servers and connect players on
 * separate devices.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.a.a.a.a;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.f;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.d;
import com.google.android.gms.games.multiplayer.realtime.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Play games services: a real-time room service that works inside this process.
 * Rooms are made by invitation or auto-match and filled by the players who join them; messages
 * reach the other participants' listeners; leaving is told to the others. Every callback is
 * posted to the main thread, as the platform delivers them. The pick-friends, inbox and
 * waiting-room screens are Intents that nothing here shows: their answers come back through
 * onActivityResult as the platform would send them.
 */
public final class c_2 {
    public static final String ACTION_SELECT_OPPONENTS = "games.SELECT_OPPONENTS";
    public static final String ACTION_INVITATION_INBOX = "games.INVITATION_INBOX";
    public static final String ACTION_WAITING_ROOM = "games.WAITING_ROOM";

    public static final RealTime k = new RealTime();
    public static final Invitations i = new Invitations();
    public static final Players l = new Players();

    private static final Map<String, d> rooms = new LinkedHashMap<>();
    private static final ArrayList<Invitation> invitations = new ArrayList<>();
    private static final Map<a, OnInvitationReceivedListener> invitationListeners = new HashMap<>();
    private static final Map<String, f_2> accounts = new HashMap<>();
    private static int lastId = 0;

    private c_2() {
    }

    private static class Invitation {
        final a_2 invitation;
        final String inviteePlayerId;
        boolean delivered;

        Invitation(a_2 invitation, String inviteePlayerId) {
            this.invitation = invitation;
            this.inviteePlayerId = inviteePlayerId;
        }
    }

    /** A new player account, for a device that signs in. */
    public static synchronized f_2 newPlayer() {
        int n = ++lastId;
        f_2 player = new f_2("player" + n, "Player " + n);
        accounts.put(player.c(), player);
        return player;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static synchronized String nextId(String prefix) {
        return prefix + (++lastId);
    }

    /** The invitation that reached this player while no invitation listener was registered. */
    public static synchronized String takeHeldInvitation(a client) {
        for (Invitation inv : invitations) {
            if (!inv.delivered && inv.inviteePlayerId.equals(client.player().c())) {
                inv.delivered = true;
                return inv.invitation.c();
            }
        }
        return null;
    }

    /** The client went away: it leaves its rooms as one disconnected. */
    public static synchronized void disconnect(a client) {
        invitationListeners.remove(client);
        for (d room : new ArrayList<>(rooms.values())) {
            f p = memberOf(room, client);
            if (p != null && p.joined) {
                final com.google.android.gms.games.multiplayer.realtime.f status = p.statusListener;
                final d r = room;
                remove(room, p);
                if (status != null) {
                    post(() -> status.onDisconnectedFromRoom(r));
                }
            }
        }
    }

    private static f memberOf(d room, a client) {
        for (f p : room.members) {
            if (p.player.c().equals(client.player().c())) {
                return p;
            }
        }
        return null;
    }

    private static void enter(f p, e config) {
        p.joined = true;
        p.updateListener = config.updateListener;
        p.messageListener = config.messageListener;
        p.statusListener = config.statusListener;
    }

    private static void remove(d room, f p) {
        room.members.remove(p);
        for (final f other : room.getParticipants()) {
            if (other.statusListener != null) {
                final d r = room;
                post(() -> other.statusListener.onPeerLeft(r, Collections.singletonList(p.i())));
            }
        }
        if (room.getParticipants().isEmpty()) {
            rooms.remove(room.roomId);
            for (Iterator<Invitation> it = invitations.iterator(); it.hasNext(); ) {
                Invitation inv = it.next();
                if (inv.invitation.roomId().equals(room.roomId)) {
                    it.remove();
                    tellInvitee(inv, false);
                }
            }
        }
    }

    private static void tellInvitee(Invitation inv, boolean received) {
        for (Map.Entry<a, OnInvitationReceivedListener> entry : invitationListeners.entrySet()) {
            if (entry.getKey().player().c().equals(inv.inviteePlayerId)) {
                final OnInvitationReceivedListener listener = entry.getValue();
                inv.delivered = true;
                if (received) {
                    post(() -> listener.onInvitationReceived(inv.invitation));
                } else {
                    post(() -> listener.onInvitationRemoved(inv.invitation.c()));
                }
            }
        }
    }

    /** Once nobody is still invited and no auto-match place is open, every participant is told. */
    private static void checkConnected(d room) {
        for (f p : room.members) {
            if (!p.joined) {
                return;
            }
        }
        if (room.connected || room.openSlots > 0 || room.members.size() < 2) {
            return;
        }
        room.connected = true;
        for (final f p : room.members) {
            post(() -> p.updateListener.onRoomConnected(0, room));
        }
    }

    public static class RealTime {
        /** Creates a room, or joins an open auto-match room that wants the same number of players. */
        public void a(a client, e config) {
            synchronized (c_2.class) {
                f_2 self = client.player();
                Bundle criteria = config.autoMatchCriteria;
                // Only max_automatch_players is read, so a minimum or an exclusive bit mask in the
                // criteria plays no part in matching here, unlike the service's auto-match.
                int opponents = criteria == null ? 0 : criteria.getInt("max_automatch_players");
                d room = null;
                if (criteria != null && config.invitees.isEmpty()) {
                    for (d open : rooms.values()) {
                        if (!open.connected && open.openSlots > 0 && open.autoMatchOpponents == opponents) {
                            room = open;
                            room.openSlots--;
                            break;
                        }
                    }
                }
                f p = new f(nextId("p"), self);
                enter(p, config);
                if (room == null) {
                    room = new d(nextId("room"), opponents);
                    rooms.put(room.roomId, room);
                    room.members.add(p);
                    for (String invitee : config.invitees) {
                        room.members.add(new f(nextId("p"), findPlayer(invitee)));
                        Invitation inv = new Invitation(new a_2(nextId("inv"), room.roomId, self.e()), invitee);
                        invitations.add(inv);
                        tellInvitee(inv, true);
                    }
                } else {
                    room.members.add(p);
                }
                final d created = room;
                post(() -> config.updateListener.onRoomCreated(0, created));
                checkConnected(room);
            }
        }

        /** Joins the room of the invitation named in the config. */
        public void b(a client, e config) {
            synchronized (c_2.class) {
                Invitation found = null;
                for (Invitation inv : invitations) {
                    if (inv.invitation.c().equals(config.invitationId)
                            && inv.inviteePlayerId.equals(client.player().c())) {
                        found = inv;
                    }
                }
                d room = found == null ? null : rooms.get(found.invitation.roomId());
                if (room == null) {
                    post(() -> config.updateListener.onJoinedRoom(1, null));
                    return;
                }
                invitations.remove(found);
                enter(memberOf(room, client), config);
                final d joined = room;
                post(() -> config.updateListener.onJoinedRoom(0, joined));
                checkConnected(room);
            }
        }

        /** Leaves the room; the others are told the peer left. */
        public void a(a client, RoomUpdateListener listener, String roomId) {
            synchronized (c_2.class) {
                d room = rooms.get(roomId);
                f p = room == null ? null : memberOf(room, client);
                if (p != null) {
                    remove(room, p);
                }
                post(() -> listener.onLeftRoom(0, roomId));
            }
        }

        /** Sends data to one participant of the room; returns a token, or -1 when it cannot. */
        public int a(a client, Object sentCallback, byte[] data, String roomId, String recipientId) {
            synchronized (c_2.class) {
                d room = rooms.get(roomId);
                f sender = room == null ? null : memberOf(room, client);
                if (sender == null || !sender.joined) {
                    return -1;
                }
                for (final f p : room.getParticipants()) {
                    if (p.i().equals(recipientId) && p.messageListener != null) {
                        final byte[] copy = data.clone();
                        post(() -> p.messageListener.onRealTimeMessageReceived(sender.i(), copy));
                        return ++lastId;
                    }
                }
                return -1;
            }
        }

        public Intent a(a client, d room, int minParticipantsToStart) {
            return new Intent(ACTION_WAITING_ROOM).putExtra("room", room.roomId)
                    .putExtra("min_participants", minParticipantsToStart);
        }

        public Intent a(a client, int minPlayers, int maxPlayers) {
            return new Intent(ACTION_SELECT_OPPONENTS).putExtra("min_players", minPlayers)
                    .putExtra("max_players", maxPlayers);
        }
    }

    private static f_2 findPlayer(String playerId) {
        f_2 player = accounts.get(playerId);
        return player != null ? player : new f_2(playerId, playerId);
    }

    public static class Invitations {
        /** From now on, invitations to this client's player reach the listener. */
        public void a(a client, OnInvitationReceivedListener listener) {
            synchronized (c_2.class) {
                invitationListeners.put(client, listener);
            }
        }

        public Intent a(a client) {
            return new Intent(ACTION_INVITATION_INBOX);
        }
    }

    public static class Players {
        public f_2 b(a client) {
            return client.player();
        }
    }
}
