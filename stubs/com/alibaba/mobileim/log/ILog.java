// Stand-in for the OpenIM SDK's ILog: a log that keeps its lines so they can be read back.
package com.alibaba.mobileim.log;

import java.util.List;

public interface ILog {

    void d(String modelCode, String msg);

    void i(String modelCode, String msg);

    void log(int level, String modelCode, String msg);

    List<CustomLog> fetchCustomLog(String pattern);

    String getAllLogSession();

    String getLogSession(int level, String tag);

    String getLogSession(String modelCode);

    String getLogSessionByPattern(String pattern);
}
