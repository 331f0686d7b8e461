/*
 * Parcelable factory for ReplyContent. createFromParcel reads through the ReplyContent(Parcel)
 * constructor, and newArray returns a ReplyContent array of the given length, both through the
 * typed helper methods.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

final class ReplyContentCreator implements Parcelable.Creator {

    public ReplyContent readReplyContent(Parcel parcel) {
        return new ReplyContent(parcel);
    }

    public ReplyContent[] newReplyContentArray(int size) {
        return new ReplyContent[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readReplyContent(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newReplyContentArray(size);
    }
}
