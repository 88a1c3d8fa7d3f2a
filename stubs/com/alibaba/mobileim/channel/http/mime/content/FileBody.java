// Stand-in for the OpenIM SDK's repackaged FileBody: hands on to httpmime's, with the part's charset.
package com.alibaba.mobileim.channel.http.mime.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody {

    private final String charset;

    public FileBody(File file, String mimeType, String charset) {
        super(file, mimeType);
        this.charset = charset;
    }

    @Override
    public String getCharset() {
        return charset;
    }
}
