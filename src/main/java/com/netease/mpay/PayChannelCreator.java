/*
 * Parcelable creator that rebuilds ServerApi.PayChannel objects from a Parcel. The untyped
 * createFromParcel and newArray delegate to typed helpers that call the Parcel constructor and
 * allocate a PayChannel array of the requested size.
 */
package com.netease.mpay;

import android.os.Parcel;
import android.os.Parcelable;

final class PayChannelCreator implements Parcelable.Creator {

    public ServerApi.PayChannel createPayChannel(Parcel parcel) {
        return new ServerApi.PayChannel(parcel);
    }

    public ServerApi.PayChannel[] newPayChannelArray(int arraySize) {
        return new ServerApi.PayChannel[arraySize];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createPayChannel(parcel);
    }

    @Override
    public Object[] newArray(int arraySize) {
        return newPayChannelArray(arraySize);
    }
}
