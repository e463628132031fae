/*
 * Holds an invitation as three strings, which the parcel writes and reads back in one order: id,
 * room id, inviter name.
 */
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for an invitation to a room: c() its id, d() the participant who invited.
 */
public class a_2 implements Parcelable {
    private final String id;
    private final String roomId;
    private final String inviterName;

    public a_2(String id, String roomId, String inviterName) {
        this.id = id;
        this.roomId = roomId;
        this.inviterName = inviterName;
    }

    public String c() {
        return id;
    }

    public String roomId() {
        return roomId;
    }

    public String inviterName() {
        return inviterName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(roomId);
        out.writeString(inviterName);
    }

    public static final Creator<a_2> CREATOR = new Creator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel in) {
            return new a_2(in.readString(), in.readString(), in.readString());
        }

        @Override
        public a_2[] newArray(int size) {
            return new a_2[size];
        }
    };
}
