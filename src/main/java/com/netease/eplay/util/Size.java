/*
 * Holds a width and height that can go through a Parcel. The two-argument constructor clamps
 * negatives to 0, while set and the Parcel constructor store values as given. scale returns a new
 * Size, and equals and hashCode compare both dimensions.
 */
package com.netease.eplay.util;

import android.os.Parcel;
import android.os.Parcelable;

public class Size implements Parcelable {
    /**
     * The Parcelable framework finds this static field by its name CREATOR.
     */
    public static final Creator CREATOR = new SizeCreator();
    private int height;
    private int width;

    public Size() {
        this.width = 0;
        this.height = 0;
    }

    public Size(int width, int height) {
        this.width = width < 0 ? 0 : width;
        this.height = height < 0 ? 0 : height;
    }

    /**
     * Reads width then height, the same order writeToParcel writes them; changing only one of the
     * two orders would swap the dimensions.
     */
    public Size(Parcel source) {
        this.width = source.readInt();
        this.height = source.readInt();
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Size scale(double factor) {
        return scale(factor, factor);
    }

    public Size scale(double xFactor, double yFactor) {
        // A factor of zero or less gives 0, and results truncate toward zero, e.g. 101x50 scaled
        // by 0.5 gives 50x25.
        int xScaledSize = xFactor > 0.0d ? (int) (((double) this.width) * xFactor) : 0;
        return new Size(xScaledSize, yFactor > 0.0d ? (int) (((double) this.height) * yFactor) : 0);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public boolean equals(Object obj) {
        boolean b = false;
        if (obj == null) {
            return b;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Size)) {
            return b;
        }
        Size size = (Size) obj;
        return this.width == size.width && this.height == size.height;
    }

    public int hashCode() {
        // rotates the width by 16 bits before mixing in the height
        return this.height ^ ((this.width << 16) | (this.width >>> 16));
    }

    public String toString() {
        return this.width + "x" + this.height;
    }
}
