/*
 * Rebuilds MessageBar messages from parcels: createFromParcel hands the parcel to Message's parcel
 * constructor; newArray makes a typed array.
 */
package com.netease.mpay.widget;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a MessageBar message from a parcel. */
class MessageCreator implements Parcelable.Creator<MessageBar.Message> {
    @Override
    public MessageBar.Message createFromParcel(Parcel in) {
        return new MessageBar.Message(in);
    }

    @Override
    public MessageBar.Message[] newArray(int size) {
        return new MessageBar.Message[size];
    }
}
