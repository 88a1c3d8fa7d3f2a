/*
 * Keeps log entries in memory in a LimitQueue sized to 5000 and answers queries by matching each
 * stored entry's toString() text against a TagPattern. Writes from d, i and log all go through
 * addLog. The query methods differ only in how they build the TagPattern, then share the same scan
 * over a snapshot array of the queue.
 */
package com.alibaba.mobileim.log;

import java.util.ArrayList;
import java.util.List;

public class LogQueueCollector implements ILog {

    private static final int MAX_QUEUE_SIZE = 5000;
    /**
     * Level 0 makes TagPattern match any single-digit level instead of one fixed level.
     */
    private static final int ALL_LEVEL = 0;

    private LimitQueue<CustomLog> logCollectQueue = new LimitQueue<CustomLog>(MAX_QUEUE_SIZE);

    private void addLog(int 输入行为, String modelCode, String msg) {
        CustomLog log = new CustomLog(输入行为, modelCode, msg);
        logCollectQueue.offer(log);
    }

    @Override
    public void d(String modelCode, String msg) {
        addLog(android.util.Log.DEBUG, modelCode, msg);
    }

    public List<CustomLog> fetchCustomLog(TagPattern pattern) {
        List<CustomLog> logs = new ArrayList<CustomLog>();
        // The snapshot array is pre-sized to the capacity, so slots beyond the stored entries stay
        // null and are skipped.
        for (CustomLog log : logCollectQueue.toArray(new CustomLog[MAX_QUEUE_SIZE])) {
            if (log != null && pattern.isMatch(log.toString())) {
                logs.add(log);
            }
        }
        return logs;
    }

    @Override
    public List<CustomLog> fetchCustomLog(String pattern) {
        return fetchCustomLog(new TagPattern(pattern));
    }

    @Override
    public String getAllLogSession() {
        // ".*" finds a match in any text, so every stored entry is returned.
        return getLogSessionByPattern(".*");
    }

    @Override
    public String getLogSession(int level, String msg) {
        return getLogSessionByTagPattern(new TagPattern(level, msg));
    }

    @Override
    public String getLogSession(String modelCode) {
        return getLogSessionByTagPattern(new TagPattern(ALL_LEVEL, modelCode));
    }

    @Override
    public String getLogSessionByPattern(String pattern) {
        return getLogSessionByTagPattern(new TagPattern(pattern));
    }

    /**
     * Each matching entry becomes one line ending in "\n"; with no matches the result is an empty
     * string.
     */
    public String getLogSessionByTagPattern(TagPattern pattern) {
        StringBuffer stringBuffer = new StringBuffer();
        List<String> array = new ArrayList<String>();
        for (CustomLog log : logCollectQueue.toArray(new CustomLog[MAX_QUEUE_SIZE])) {
            if (log != null && pattern.isMatch(log.toString())) {
                array.add(log.toString());
            }
        }
        for (String mString : array) {
            stringBuffer.append(mString).append("\n");
        }
        return stringBuffer.toString();
    }


    @Override
    public void i(String modelCode, String msg) {
        addLog(android.util.Log.INFO, modelCode, msg);
    }

    @Override
    public void log(int 输入行为, String modelCode, String msg) {
        addLog(输入行为, modelCode, msg);
    }
}
