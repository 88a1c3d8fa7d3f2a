// Stand-in for the OpenIM SDK's YWFileMessageBody: a file message and its download state.
package com.alibaba.mobileim.conversation;

public abstract class YWFileMessageBody extends YWMessageBody {

    public abstract YWMessageType.DownloadState getDownloadState();

    public abstract void setHasDownload(YWMessageType.DownloadState state);

    public abstract int getDownloadProgress();
}
