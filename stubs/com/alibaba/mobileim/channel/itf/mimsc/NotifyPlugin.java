// Stand-in for the OpenIM SDK's NotifyPlugin: a notice of an IM plugin (a service account), as it crosses processes.
package com.alibaba.mobileim.channel.itf.mimsc;

import android.os.Parcel;
import android.os.Parcelable;

public class NotifyPlugin implements Parcelable {

    private int pluginId;
    private String title;
    private String content;

    public int getPluginId() {
        return pluginId;
    }

    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pluginId);
        dest.writeString(title);
        dest.writeString(content);
    }

    public static final Creator<NotifyPlugin> CREATOR = new Creator<NotifyPlugin>() {
        @Override
        public NotifyPlugin createFromParcel(Parcel source) {
            NotifyPlugin item = new NotifyPlugin();
            item.pluginId = source.readInt();
            item.title = source.readString();
            item.content = source.readString();
            return item;
        }

        @Override
        public NotifyPlugin[] newArray(int size) {
            return new NotifyPlugin[size];
        }
    };
}
