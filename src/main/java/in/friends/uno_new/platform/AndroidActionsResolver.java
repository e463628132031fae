/*
 * Carries out the game's online requests on Android: signing in, creating, joining and leaving
 * real-time rooms, sending messages, and building the player list once a game starts. Each flow
 * starts a system screen with startActivityForResult and finishes in onActivityResult, which
 * branches by request code. Room events arrive through ActionsResolverListener, which writes
 * roomId, participants, playerId and inviteId back into this object. Calls from the game thread
 * move window work to the UI thread with runOnUiThread, and results for the game, such as player
 * textures and the player list, go back through Gdx.app.postRunnable.
 */
package in.friends.uno_new.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.c_2;
import com.google.android.gms.games.f_2;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.f;
import com.google.android.gms.games.multiplayer.realtime.e;

import in.friends.uno_new.AndroidLauncher;
import in.friends.uno_new.GameElements.NetworkPlayer;
import in.friends.uno_new.GameElements.Player;
import in.friends.uno_new.Utilities.AdsListener;
import in.friends.uno_new.Utilities.ScoreSharer;

import java.util.ArrayList;

public class AndroidActionsResolver implements in.friends.uno_new.Utilities.ActionsResolver {
    private AndroidLauncher activity;
    private final String tag = "ActionsResolverHelper";

    /**
     * One listener instance serves every room request, so callbacks from any room reach the same
     * state fields here.
     */
    private ActionsResolverListener roomListener;

    /**
     * Set by the listener when a room is entered and cleared on leaving or disconnecting.
     * sendReliableMessage and leaveRoom act only while it is non-null.
     */
    String roomId = null;
    /**
     * inviteId is the invitation on offer; the listener sets and clears it, and it is also cleared
     * here once accepted. playerId is this device's participant id, stored on a successful
     * connect.
     */
    String inviteId = null, playerId = null;
    /**
     * Replaced as a whole, not merged, by the listener on each successful connect.
     */
    ArrayList<f> participants = null;
    /**
     * Marks that the waiting room was closed from code, so its result counts as a start whatever
     * response code it carries. It is reset as soon as that result is handled.
     */
    private boolean waitingRoomDismissed = false;
    public ScreenshotSharer screenshotSharer;
    private com.google.a.a.a.a gameHelper;
    private AdsManager adsManager;

    public AndroidActionsResolver(AndroidLauncher activity, com.google.a.a.a.a gameHelper, AdsManager adsManager, ScreenshotSharer screenshotSharer) {
        this.activity = activity;
        this.gameHelper = gameHelper;
        roomListener = new ActionsResolverListener(activity, gameHelper, this);
        this.adsManager = adsManager;
        this.screenshotSharer = screenshotSharer;
    }

    /**
     * Uploads the bitmap straight into the GL texture, so this must run on the GL thread;
     * loadImage posts it through Gdx.app.postRunnable for that reason. Returns null when the
     * drawable has no bitmap, and assumes the drawable is a BitmapDrawable.
     */
    private Texture toTexture(Drawable d) {
        Bitmap img = ((BitmapDrawable) d).getBitmap();
        if (img == null) {
            return null;
        }
        // Creates an empty RGBA8888 texture of the bitmap's size so that libGDX owns the GL
        // handle. texImage2D then replaces its storage with the bitmap's pixels.
        Texture result = new com.badlogic.gdx.graphics.Texture(img.getWidth(), img.getHeight(), Pixmap.Format.RGBA8888);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, result.getTextureObjectHandle());
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, img, 0);
        // Leaves no texture bound, so later GL calls cannot act on this one by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The bitmap is recycled after the upload, so the drawable that supplied it cannot be
        // drawn again.
        img.recycle();
        return result;
    }

    private void handleSelectPlayersResult(int response, Intent data) {
        // A cancelled picker only logs: no room is created, and onActivityResult has already
        // hidden the progress.
        if (response != Activity.RESULT_OK) {
            Log.w(tag, "*** select players UI cancelled, " + response);
            return;
        }
        Log.d(tag, "Select players UI succeeded.");

        final ArrayList<String> invitees = data.getStringArrayListExtra("players");
        Log.d(tag, "Invitee count: " + invitees.size());

        Bundle autoMatchCriteria = null;
        int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
        int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);

        // Automatch criteria are added only when either bound is positive; with both at 0 the room
        // holds just the chosen invitees.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = e.a(
                    minAutoMatchPlayers, maxAutoMatchPlayers, 0L);
            Log.d(tag, "Automatch criteria: " + autoMatchCriteria);
        }
        Log.d(tag, "Creating room...");
        // The one listener is also passed under each interface it implements, so all callbacks for
        // this room reach it.
        e.a rtmConfigBuilder = e.a(roomListener);

        rtmConfigBuilder.a(invitees);
        rtmConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.b) roomListener);
        rtmConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.f) roomListener);
        if (autoMatchCriteria != null)
            rtmConfigBuilder.a(autoMatchCriteria);

        activity.game.showProgress();

        // Called directly because activity results arrive on the UI thread. The flag stays until
        // clearKeepScreenOn runs on a failed entry, on leaving or on disconnecting.
        keepScreenOn();
        c_2.k
                .a(gameHelper.b(),
                        rtmConfigBuilder.a());
        Log.d(tag, "Room created, waiting for it to be ready...");
    }

    /**
     * Returns at once. The player's texture changes later, on the GL thread, once the image
     * arrives.
     */
    private void loadImage(final Player player, Uri imageUri) {
        ImageManager.a(activity).a(
                new ImageManager.a() {
                    @Override
                    public void a(Uri uri,
                                  final Drawable drawable, boolean isRequestedDrawable) {
                        // Results for any other image are ignored and the player keeps its current
                        // texture.
                        if (isRequestedDrawable)
                            Gdx.app.postRunnable(new Runnable() {

                                @Override
                                public void run() {
                                    player.setTexture(toTexture(drawable));
                                }
                            });
                    }

                }, imageUri);
    }

    /**
     * Does nothing for a null id. Unlike the public acceptInvitation, it takes the id as an
     * argument and leaves inviteId alone. Its callers, onActivityResult and onSignInSucceeded, run
     * on the UI thread, so keepScreenOn is called directly.
     */
    private void acceptInvitation(String id) {
        if (id != null) {
            e.a roomConfigBuilder = e.a(
                    roomListener);
            roomConfigBuilder
                    .a((com.google.android.gms.games.multiplayer.realtime.b) roomListener);
            roomConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.f) roomListener);
            roomConfigBuilder
                    .a(id);
            c_2.k
                    .b(gameHelper.b(),
                            roomConfigBuilder.a());
            keepScreenOn();
            activity.game.showProgress();
        }
    }

    private void leaveRoom() {
        Log.d(tag, "Leaving room.");
        clearKeepScreenOn();
        // Leaves only when a room id is known and the player is signed in. roomId is cleared even
        // if the call throws, so repeat calls do nothing.
        if (roomId != null && gameHelper.c()) {
            try {
                c_2.k.a(
                        gameHelper.b(),
                        roomListener,
                        roomId);
                // The progress stays up until the listener's onLeftRoom hides it.
                activity.game.showProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            roomId = null;
        }

    }

    public void onStart() {

    }

    /**
     * count fills both positions that handleSelectPlayersResult fills with the minimum and maximum
     * automatch counts, so 3 asks for 3 to 3. No invitees are added, so the room forms from
     * automatching alone.
     */
    @Override
    public void startQuickGame(int count) {
        Bundle autoMatchCriteria = e.a(
                count, count, 0L);
        e.a roomConfigBuilder = e.a(
                roomListener);
        roomConfigBuilder
                .a((com.google.android.gms.games.multiplayer.realtime.b) roomListener);
        roomConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.f) roomListener);

        roomConfigBuilder.a(autoMatchCriteria);
        activity.game.showProgress();
        // The window flag is changed on the UI thread because this method may be called from the
        // game thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                keepScreenOn();
            }
        });
        c_2.k
                .a(gameHelper.b(),
                        roomConfigBuilder.a());
    }


    /**
     * Request codes 10000, 10001 and 10002 match the startActivityForResult calls in createNewGame,
     * acceptGameRequest and startWaitingRoom.
     */
    public void onActivityResult(int request, int response, Intent data) {
        // whatever the result, we assume user is back from "something", so we need to dismiss the
        // dialog if there's any (otherwise we might leave the dialog stuck in the middle of the
        // screen):
        activity.game.hideProgress();

        switch (request) {
            // select players UI
            case 10000:
                handleSelectPlayersResult(response, data);
                break;

            // invitation inbox
            case 10001:
                if (response != Activity.RESULT_OK) {
                    Log.w(tag, "*** invitation inbox UI cancelled, " + response);
                    return;
                }
                Log.d(tag, "Invitation inbox UI succeeded.");
                // data is read only after RESULT_OK, so a cancelled inbox never reaches getExtras.
                a_2 inv = data.getExtras().getParcelable(
                        "invitation");
                // A result without an invitation joins nothing.
                if (inv != null) {
                    acceptInvitation(inv.c());
                }
                break;

            // waiting room
            case 10002:
                // start the game if we dismissed the waiting room from code or it returned OK:
                if (waitingRoomDismissed
                        || response == Activity.RESULT_OK) {
                    waitingRoomDismissed = false;
                    Log.d(tag, "Starting game (waiting room returned OK).");
                    startGame();
                } else if (response == 10005) {
                    // Player actively indicated that they want to leave the room
                    leaveRoom();
                } else if (response == Activity.RESULT_CANCELED) {
                    // Waiting room was dismissed with the back button
                    leaveRoom();
                }
                // Any other response code leaves the room and the flag as they are and starts
                // nothing.
                break;
        }
    }


    // Start the waiting room
    void startWaitingRoom(
            com.google.android.gms.games.multiplayer.realtime.d room, int minPlayersToStartGame) {
        // Its result comes back to onActivityResult under request 10002, the code
        // handlePeerMessage closes.
        Intent i = c_2.k
                .a(gameHelper.b(), room,
                        minPlayersToStartGame);
        activity.startActivityForResult(i,
                10002);
    }

    void showToast(String message) {
        Toast.makeText(activity.getContext(), message,
                Toast.LENGTH_LONG).show();
    }


    @Override
    public void sendReliableMessage(String displayName, byte[] data) {
        // Messages are dropped silently when there is no room or no recipient.
        if (displayName != null && roomId != null) {
            Log.d(tag, "Message send to participant:" + displayName);
            c_2.k.a(gameHelper.b(), null, data, roomId, displayName);
        }
    }

    public void onStop() {
    }

    // Listen for invitations and accept the one the helper holds, if any
    public void onSignInSucceeded() {
        // The listener is registered before the pending invitation is accepted.
        c_2.i.a(gameHelper.b(), roomListener);
        acceptInvitation(gameHelper.e());
        // Hides the progress that signIn showed.
        activity.game.hideProgress();
    }


    /**
     * Also hides the progress from signIn, so a failed attempt does not leave it on screen.
     */
    public void onSignInFailed() {
        activity.game.hideProgress();
    }


    @Override
    public boolean isSignedIn() {
        // The same check leaveRoom and getGameId make before using the helper.
        return gameHelper.c();
    }


    @Override
    public void signIn() {
        activity.game.showProgress();
        // Sign-in starts on the UI thread. The progress shown above is hidden later by
        // onSignInSucceeded or onSignInFailed.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                gameHelper.f();
            }
        });

    }


    @Override
    public void createNewGame() {
        Intent intent = c_2.k
                .a(gameHelper.b(),
                        1,
                        5);
        // The picker's result returns under request 10000 to handleSelectPlayersResult.
        activity.startActivityForResult(intent,
                10000);
        // onActivityResult hides this progress whatever the picker returns.
        activity.game.showProgress();
    }


    @Override
    public void acceptInvitation() {
        // Unlike the private acceptInvitation, this reads inviteId and may run off the UI thread,
        // so only the window flag change is posted to it.
        Log.d(tag, "Accepting invitation: " + inviteId);
        e.a roomConfigBuilder = e.a(
                roomListener);
        roomConfigBuilder.a(inviteId)
                .a((com.google.android.gms.games.multiplayer.realtime.b) roomListener)
                .a((com.google.android.gms.games.multiplayer.realtime.f) roomListener);
        activity.game.showProgress();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                keepScreenOn();
            }
        });
        // Cleared once its value is in the builder, so a later call does not reuse the same id.
        inviteId = null;
        c_2.k
                .b(gameHelper.b(), roomConfigBuilder.a());
    }


    @Override
    public void handlePeerMessage() {
        // The flag must be set before finishActivity so that the resulting 10002 callback starts
        // the game.
        waitingRoomDismissed = true;
        // Closes the waiting room opened under 10002; its result then arrives in onActivityResult
        // and, with the flag set, starts the game.
        activity.finishActivity(10002);
    }


    @Override
    public String getGameId() {
        // Returns an empty string when not signed in or when no player is available.
        String id = "";
        if (!gameHelper.c())
            return id;
        f_2 player = c_2.l
                .b(gameHelper.b());

        if (player != null) {
            id = player.c();
        }
        return id;
    }


    @Override
    public void acceptGameRequest() {
        Intent intent = c_2.i.a(gameHelper.b());
        activity.game.showProgress();
        // The inbox result returns under request 10001, where the chosen invitation is joined
        // through the private acceptInvitation.
        activity.startActivityForResult(intent,
                10001);
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    @Override
    public ScoreSharer getScoreSharer() {
        return screenshotSharer;
    }

    @Override
    public void showLeaderboards() {
        // leaveRoom touches window flags, so it runs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveRoom();
            }
        });
    }

    @Override
    public void showAchievements() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    void clearKeepScreenOn() {
        activity.getWindow().clearFlags(
                android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void keepScreenOn() {
        activity.getWindow().addFlags(
                android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Seats the local player first, then participants listed after them, then those listed before
     * them. For example, participants [A, B, self, C] become [self, C, A, B]. Nothing happens
     * while participants is null.
     */
    void startGame() {
        if (participants != null) {
            final ArrayList<Player> players = new ArrayList<Player>();
            final ArrayList<Player> playersBefore = new ArrayList<Player>();
            final ArrayList<Player> playersAfter = new ArrayList<Player>();
            boolean isHost = false;
            // set once the local player has been passed in the participant list
            boolean foundSelf = false;
            // The local player is built from the signed-in player's data and playerId, and always
            // sits at index 0.
            players.add(new Player(c_2.l
                    .b(gameHelper.b())
                    .e(), playerId, activity.game.assets));
            loadImage(players.get(0), c_2.l
                    .b(gameHelper.b())
                    .g());

            for (int i = 0; i < participants.size(); i++) {
                // Entries are told apart only by comparing each id with playerId. If none matches,
                // foundSelf stays false, every peer lands in playersBefore and isHost stays false.
                if (!participants.get(i).i().equals(playerId)) {
                    NetworkPlayer p = new NetworkPlayer(participants.get(i).f(), activity.game.assets, participants.get(i).i());
                    p.onGameStart();
                    loadImage(p,
                            participants.get(i).g());
                    if (foundSelf) {
                        playersAfter.add(p);
                    } else
                        playersBefore.add(p);
                } else {
                    // isHost is true only when the local player is the first entry in the
                    // participant list.
                    isHost = i == 0;
                    foundSelf = true;
                }
            }
            // Participants after self (playersAfter) go ahead of those before self
            // (playersBefore), so the order wraps round starting just after the local player.
            players.addAll(playersAfter);
            players.addAll(playersBefore);
            // Copied into a final local because isHost is reassigned in the loop and the Runnable
            // can only read a final value.
            final boolean host = isHost;
            // The list reaches the game on the GL thread. Textures for these players arrive
            // separately, whenever each image finishes loading.
            Gdx.app.postRunnable(new Runnable() {

                @Override
                public void run() {
                    activity.game.showPlayers(players, host);

                }
            });

        }
    }

    @Override
    public AdsListener getAdsListener() {
        // Hands out the same AdsManager that getAdsManager returns.
        return getAdsManager();
    }
}
