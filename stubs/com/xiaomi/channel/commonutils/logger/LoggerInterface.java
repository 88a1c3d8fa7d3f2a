// Stand-in for the Xiaomi push SDK's LoggerInterface (where the SDK writes its log).
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
