/*
 * Parcelable factory for ImageInfo. It rebuilds each object through the ImageInfo(Parcel)
 * constructor and allocates typed ImageInfo arrays, and the untyped interface methods delegate to
 * those typed helpers.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageInfoCreator implements Parcelable.Creator {

    public ImageInfo readImageInfo(Parcel parcel) {
        return new ImageInfo(parcel);
    }

    public ImageInfo[] newImageInfoArray(int size) {
        return new ImageInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readImageInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newImageInfoArray(size);
    }
}
