/*
 * Parcelable factory for UserSex. Objects come from the UserSex(Parcel) constructor, and arrays
 * are typed as UserSex[]. Both interface methods delegate to these typed helpers.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

final class UserSexCreator implements Parcelable.Creator {

    public UserSex readUserSex(Parcel parcel) {
        return new UserSex(parcel);
    }

    public UserSex[] newUserSexArray(int size) {
        return new UserSex[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readUserSex(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserSexArray(size);
    }
}
