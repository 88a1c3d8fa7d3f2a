// Stand-in for the OpenIM SDK's log UploadProcessor: zips the log folder and sends it to Alibaba's log
// server. That server is not here, so the upload fails.
package com.alibaba.mobileim.channel.flow.processor;

import com.alibaba.mobileim.channel.flow.ProcessResult;

public class UploadProcessor {

    private final String zipPath;
    private final String dirPath;

    public UploadProcessor(String zipPath, String dirPath) {
        this.zipPath = zipPath;
        this.dirPath = dirPath;
    }

    public ProcessResult process() {
        return new ProcessResult(false, "no log server for " + dirPath);
    }
}
