// Stand-in for the LeCloud video SDK's live LiveInfo: the media data of one live, its state, title
// and rates.
package com.lecloud.sdk.api.md.entity.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LiveInfo implements Parcelable {

    private final int activityState;
    private final String title;
    private final List<Stream> streams;

    public LiveInfo(int activityState, String title, List<Stream> streams) {
        this.activityState = activityState;
        this.title = title;
        this.streams = streams;
    }

    /** 1: the live is on. */
    public int getActivityState() {
        return activityState;
    }

    public String getTitle() {
        return title;
    }

    public List<Stream> getStreams() {
        return streams;
    }

    /** The rates: rate type to rate name, in the order of the streams. */
    public LinkedHashMap<String, String> getVtypes() {
        LinkedHashMap<String, String> vtypes = new LinkedHashMap<String, String>();
        for (Stream stream : streams) {
            vtypes.put(stream.getRateType(), stream.getRateName());
        }
        return vtypes;
    }

    /** The first rate, or null when there is none. */
    public String getDefaultVtype() {
        return streams.isEmpty() ? null : streams.get(0).getRateType();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(activityState);
        dest.writeString(title);
        dest.writeInt(streams.size());
        for (Stream stream : streams) {
            dest.writeString(stream.getRateType());
            dest.writeString(stream.getRateName());
        }
    }

    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel source) {
            int state = source.readInt();
            String title = source.readString();
            int n = source.readInt();
            List<Stream> streams = new ArrayList<Stream>();
            for (int i = 0; i < n; i++) {
                streams.add(new Stream(source.readString(), source.readString()));
            }
            return new LiveInfo(state, title, streams);
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };
}
