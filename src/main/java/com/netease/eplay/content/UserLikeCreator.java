/*
 * Parcelable factory for UserLike. Parcels are decoded by the UserLike(Parcel) constructor, and
 * newArray allocates UserLike arrays; both interface methods delegate to the typed helpers.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

final class UserLikeCreator implements Parcelable.Creator {

    public UserLike readUserLike(Parcel parcel) {
        return new UserLike(parcel);
    }

    public UserLike[] newUserLikeArray(int size) {
        return new UserLike[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readUserLike(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserLikeArray(size);
    }
}
