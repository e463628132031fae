/*
 * Builder calls fill one shared room configuration.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for a room configuration: who is invited, how many to auto-match, which invitation is
 * accepted, and the listeners of the device that creates or joins the room.
 */
public class e {
    public final RoomUpdateListener updateListener;
    public b messageListener;
    public f statusListener;
    public ArrayList<String> invitees = new ArrayList<>();
    public Bundle autoMatchCriteria;
    public String invitationId;

    private e(RoomUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public static Bundle a(int minOpponents, int maxOpponents, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minOpponents);
        criteria.putInt("max_automatch_players", maxOpponents);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public static a a(RoomUpdateListener listener) {
        return new a(new e(listener));
    }

    public static class a {
        private final e config;

        a(e config) {
            this.config = config;
        }

        public a a(ArrayList<String> playerIds) {
            config.invitees.addAll(playerIds);
            return this;
        }

        public a a(b listener) {
            config.messageListener = listener;
            return this;
        }

        public a a(f listener) {
            config.statusListener = listener;
            return this;
        }

        public a a(Bundle criteria) {
            config.autoMatchCriteria = criteria;
            return this;
        }

        public a a(String invitationId) {
            config.invitationId = invitationId;
            return this;
        }

        /**
         * Returns the builder's own object, so later builder calls still change it, unlike the
         * service, whose build makes a new configuration.
         */
        public e a() {
            return config;
        }
    }
}
