/*
 * Parcelable factory for UserCommunityRank. createFromParcel passes the Parcel to the
 * UserCommunityRank(Parcel) constructor, and newArray returns a UserCommunityRank array of the
 * requested size; both go through the typed helper methods.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCommunityRankCreator implements Parcelable.Creator {

    public UserCommunityRank readUserCommunityRank(Parcel parcel) {
        return new UserCommunityRank(parcel);
    }

    public UserCommunityRank[] newUserCommunityRankArray(int size) {
        return new UserCommunityRank[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readUserCommunityRank(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserCommunityRankArray(size);
    }
}
