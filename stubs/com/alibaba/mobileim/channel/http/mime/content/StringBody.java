// Stand-in for the OpenIM SDK's repackaged StringBody: hands on to httpmime's.
package com.alibaba.mobileim.channel.http.mime.content;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {

    public StringBody(String text, Charset charset) throws UnsupportedEncodingException {
        super(text, charset);
    }
}
