// Stand-in for the OpenIM SDK's ProcessResult: whether a flow step worked.
package com.alibaba.mobileim.channel.flow;

public class ProcessResult {

    public boolean success;
    public String message;

    public ProcessResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
