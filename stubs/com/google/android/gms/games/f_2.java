package com.google.android.gms.games;

import android.net.Uri;

/**
 * Stand-in for a Play games player: c() id, e() display name, g() icon (none here).
 */
public class f_2 {
    private final String id;
    private final String name;

    f_2(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String c() {
        return id;
    }

    public String e() {
        return name;
    }

    public Uri g() {
        return null;
    }
}
