// Stand-in for the OpenIM SDK's YWAudioMessageBody: a voice message, its length, file and states.
package com.alibaba.mobileim.conversation;

public abstract class YWAudioMessageBody extends YWMessageBody {

    public abstract int getPlayTime();

    public abstract int getFileSize();

    public abstract YWMessageType.DownloadState getDownloadState();

    public abstract void setHasDownload(YWMessageType.DownloadState state);

    public abstract int getDownloadProgress();

    public abstract void setHasRead(YWMessageType.ReadState state);

    public abstract YWMessageType.ReadState getHasRead();
}
