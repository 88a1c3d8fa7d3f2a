// Stand-in for iFlytek speech's result codes.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
    /** The speech engine could not be started. */
    public static final int ERROR_ENGINE_INIT_FAIL = 21003;
}
