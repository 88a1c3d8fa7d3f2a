// Stand-in for the OpenIM SDK's YWMessageBody: the content of a message and its one-line summary.
package com.alibaba.mobileim.conversation;

public class YWMessageBody {

    private String content;
    private String summary;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
