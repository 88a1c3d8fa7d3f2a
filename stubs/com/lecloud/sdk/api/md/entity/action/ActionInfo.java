// Stand-in for the LeCloud video SDK's ActionInfo: the media data of a live activity, its state and
// its lives.
package com.lecloud.sdk.api.md.entity.action;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ActionInfo implements Parcelable {

    private final int activityState;
    private final List<LiveInfo> liveInfos;

    public ActionInfo(int activityState, List<LiveInfo> liveInfos) {
        this.activityState = activityState;
        this.liveInfos = liveInfos;
    }

    /** 1: the activity is on. */
    public int getActivityState() {
        return activityState;
    }

    public List<LiveInfo> getLiveInfos() {
        return liveInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(activityState);
        dest.writeInt(liveInfos.size());
        for (LiveInfo info : liveInfos) {
            dest.writeString(info.getLiveId());
            dest.writeInt(info.getStatus());
        }
    }

    public static final Creator<ActionInfo> CREATOR = new Creator<ActionInfo>() {
        @Override
        public ActionInfo createFromParcel(Parcel source) {
            int state = source.readInt();
            int n = source.readInt();
            List<LiveInfo> infos = new ArrayList<LiveInfo>();
            for (int i = 0; i < n; i++) {
                infos.add(new LiveInfo(source.readString(), source.readInt()));
            }
            return new ActionInfo(state, infos);
        }

        @Override
        public ActionInfo[] newArray(int size) {
            return new ActionInfo[size];
        }
    };
}
