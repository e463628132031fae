package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for the game service's invitation listener.
 */
public interface OnInvitationReceivedListener {
    void onInvitationReceived(a_2 invitation);

    void onInvitationRemoved(String invitationId);
}
