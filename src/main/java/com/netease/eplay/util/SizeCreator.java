/*
 * Rebuilds a Size through its Parcel constructor, and makes Size-typed arrays for the Parcelable
 * framework.
 */
package com.netease.eplay.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for Size.
 */
final class SizeCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new Size(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new Size[size];
    }
}
