/*
 * Parcelable factory for PostContent. createFromParcel hands the Parcel to the PostContent(Parcel)
 * constructor, and newArray allocates a PostContent array of the requested size through the typed
 * helpers.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

final class PostContentCreator implements Parcelable.Creator {

    public PostContent readPostContent(Parcel parcel) {
        return new PostContent(parcel);
    }

    public PostContent[] newPostContentArray(int size) {
        return new PostContent[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readPostContent(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newPostContentArray(size);
    }
}
