// Stand-in for the OpenIM SDK's YWImageMessageBody: a picture message; getContent is the preview,
// getOriContent the full picture.
package com.alibaba.mobileim.conversation;

public abstract class YWImageMessageBody extends YWMessageBody {

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract String getOriContent();

    public abstract int getFileSize();

    public abstract YWMessageType.DownloadState getDownloadState();

    public abstract void setHasDownload(YWMessageType.DownloadState state);

    public abstract int getDownloadProgress();
}
