/*
 * Parcelable factory for RecommendGames. Parcels are decoded by the RecommendGames(Parcel)
 * constructor, and arrays are allocated as RecommendGames[]. Both interface methods delegate to
 * these typed helpers.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendGamesCreator implements Parcelable.Creator {

    public RecommendGames readRecommendGames(Parcel parcel) {
        return new RecommendGames(parcel);
    }

    public RecommendGames[] newRecommendGamesArray(int size) {
        return new RecommendGames[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readRecommendGames(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newRecommendGamesArray(size);
    }
}
