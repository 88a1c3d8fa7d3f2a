// Stand-in for the LeCloud media framework's Logger: its log level and log file writer. The
// stand-in writes no log file.
package com.letvcloud.cmf.utils;

public class Logger {

    private static int logLevel;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static class LogWriter {

        private static final LogWriter INSTANCE = new LogWriter();

        public static LogWriter getInstance() {
            return INSTANCE;
        }

        public void close() {
        }
    }
}
