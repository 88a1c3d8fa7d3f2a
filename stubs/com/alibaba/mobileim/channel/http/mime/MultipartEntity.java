// Stand-in for the OpenIM SDK's repackaged MultipartEntity: hands on to httpmime's.
package com.alibaba.mobileim.channel.http.mime;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
