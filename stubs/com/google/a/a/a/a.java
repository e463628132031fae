package com.google.a.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.games.c_2;
import com.google.android.gms.games.f_2;

/**
 * Stand-in for the Play games sign-in helper: it signs the device's player in to the in-process
 * game service of c_2 without account screens (none exist here), tells the app on the main
 * thread, and is itself the client that the service's calls take.
 */
public class a {

    /** What the helper tells the app: b() signed in, a() sign-in failed. */
    public interface a_2 {
        void a();

        void b();
    }

    private Activity activity;
    private a_2 listener;
    private boolean debugLog;
    private boolean signInWanted;
    private f_2 player;
    private boolean connected;

    /**
     * The clients mask is ignored here, while the library's GameHelper uses it to choose which
     * Google APIs to connect.
     */
    public a(Activity activity, int clients) {
        this.activity = activity;
    }

    public void a(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Start: connects again if the player had signed in. */
    public void a(Activity activity) {
        this.activity = activity;
        if (signInWanted && !connected) {
            connect();
        }
    }

    /** Stop: disconnects from the service, which leaves the rooms this client is in. */
    public void d() {
        if (connected) {
            connected = false;
            c_2.disconnect(this);
        }
    }

    /** No resolution screens exist here, so no result is the helper's. */
    public void a(int requestCode, int resultCode, Intent data) {
        log("activity result " + requestCode + ", " + resultCode);
    }

    public a b() {
        return this;
    }

    public boolean c() {
        return connected;
    }

    /** The id of an invitation that arrived while this player was signed out, or null. */
    public String e() {
        return connected ? c_2.takeHeldInvitation(this) : null;
    }

    /**
     * Sign-in connects at once, making a new in-process account on first use; the library's helper
     * connects asynchronously.
     */
    public void f() {
        signInWanted = true;
        connect();
    }

    public f_2 player() {
        return player;
    }

    private void connect() {
        if (player == null) {
            player = c_2.newPlayer();
        }
        connected = true;
        log("signed in as " + player.c());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null && connected) {
                listener.b();
            }
        });
    }

    private void log(String message) {
        if (debugLog) {
            Log.d("GameHelper", message);
        }
    }
}
