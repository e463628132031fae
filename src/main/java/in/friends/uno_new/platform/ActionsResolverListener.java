/*
 * Receives room, message, peer and invitation callbacks. It writes the resolver's package-private
 * state (roomId, participants, playerId, inviteId) and calls activity.game. Creating and joining a
 * room share one handler, which either opens the waiting room or gives up with a toast. A
 * successful connect fills in what startGame reads, and leaving or disconnecting clears roomId so
 * that later sends are dropped.
 */
package in.friends.uno_new.platform;

import com.google.android.gms.games.c_2;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.b;
import com.google.android.gms.games.multiplayer.realtime.d;
import com.google.android.gms.games.multiplayer.realtime.f;

import in.friends.uno_new.AndroidLauncher;

import java.util.List;

/**
 * Hears the game service for the resolver: room updates and status, messages and invitations,
 * and hands what matters on to the resolver and the game.
 */
class ActionsResolverListener implements RoomUpdateListener, b, f, OnInvitationReceivedListener {
    private AndroidLauncher activity;
    private com.google.a.a.a.a helper;
    private AndroidActionsResolver resolver;

    ActionsResolverListener(AndroidLauncher activity, com.google.a.a.a.a helper, AndroidActionsResolver resolver) {
        this.activity = activity;
        this.helper = helper;
        this.resolver = resolver;
    }

    private void enteredRoom(int status, d room) {
        // A non-zero status or a missing room counts as failure: the screen may sleep again and no
        // room id is stored.
        if (status != 0 || room == null) {
            resolver.clearKeepScreenOn();
            resolver.showToast("Unable to enter the game room");
            return;
        }
        resolver.roomId = room.getRoomId();
        // Passed as minPlayersToStartGame, a count no room reaches. startGame then runs only from
        // the 10002 result, when the waiting room returns OK or handlePeerMessage closes it.
        resolver.startWaitingRoom(room, Integer.MAX_VALUE);
    }

    @Override
    public void onRoomCreated(int status, d room) {
        enteredRoom(status, room);
    }

    @Override
    public void onJoinedRoom(int status, d room) {
        enteredRoom(status, room);
    }

    @Override
    public void onRoomConnected(int status, d room) {
        // Both fields are replaced only on success, so a failed connect leaves the earlier values.
        // startGame needs playerId to match one participant's id.
        if (status == 0) {
            resolver.participants = room.getParticipants();
            resolver.playerId = room.getParticipantId(c_2.l.b(helper.b()).c());
        }
    }

    @Override
    public void onLeftRoom(int status, String roomId) {
        resolver.roomId = null;
        resolver.clearKeepScreenOn();
        activity.game.hideProgress();
    }

    @Override
    public void onRealTimeMessageReceived(String senderParticipantId, byte[] data) {
        // The raw bytes go straight to the game to decode, and the sender id is not passed on.
        activity.game.receiveData(data);
    }

    @Override
    public void onPeerLeft(d room, List<String> participantIds) {
        activity.game.showNotice("OtherPlayer");
    }

    @Override
    public void onDisconnectedFromRoom(d room) {
        resolver.roomId = null;
        resolver.clearKeepScreenOn();
        activity.game.showNotice("Disconnected");
    }

    @Override
    public void onInvitationReceived(a_2 invitation) {
        resolver.inviteId = invitation.c();
        activity.game.showInvitation(invitation.inviterName());
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
        // Only the invitation currently on offer is withdrawn; removals of any other id are
        // ignored.
        if (invitationId.equals(resolver.inviteId)) {
            resolver.inviteId = null;
            activity.game.removeInvitation();
        }
    }
}
