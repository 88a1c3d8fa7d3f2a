/*
 * Carries a cid, name, intro and picture link, and implements Android's Parcelable so instances
 * can travel in a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, an int then three strings. Reordering either one misaligns every later read.
 */
package com.evnotra.crazy.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendDoctor implements Parcelable,JsonTag {
    public int cid;// 101,
    public String name;
    public String intro;
    public String pic;

    protected RecommendDoctor(Parcel in) {
        cid = in.readInt();
        name = in.readString();
        intro = in.readString();
        pic = in.readString();
    }

    /**
     * The static CREATOR that the Parcelable contract requires. It rebuilds single objects through
     * the protected Parcel constructor and allocates arrays of the requested size.
     */
    public static final Creator<RecommendDoctor> CREATOR = new Creator<RecommendDoctor>() {
        @Override
        public RecommendDoctor createFromParcel(Parcel in) {
            return new RecommendDoctor(in);
        }

        @Override
        public RecommendDoctor[] newArray(int size) {
            return new RecommendDoctor[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cid);
        dest.writeString(name);
        dest.writeString(intro);
        dest.writeString(pic);
    }

    /**
     * Leaves every field at its default (0 or null) for code that fills them afterwards.
     */
    public RecommendDoctor() {
    }
}
