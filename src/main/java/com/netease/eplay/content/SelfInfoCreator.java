/*
 * Parcelable factory for SelfInfo. Objects are restored through the SelfInfo(Parcel) constructor,
 * and typed SelfInfo arrays are allocated; the interface methods delegate to these helpers.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

final class SelfInfoCreator implements Parcelable.Creator {

    public SelfInfo readSelfInfo(Parcel parcel) {
        return new SelfInfo(parcel);
    }

    public SelfInfo[] newSelfInfoArray(int size) {
        return new SelfInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readSelfInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newSelfInfoArray(size);
    }
}
