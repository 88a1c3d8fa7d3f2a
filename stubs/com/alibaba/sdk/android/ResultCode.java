// Stand-in for the Alibaba TAE SDK's result codes.
package com.alibaba.sdk.android;

public class ResultCode {

    public static final ResultCode USER_CANCEL = new ResultCode(10003);
    public static final ResultCode SYSTEM_EXCEPTION = new ResultCode(10010);
    public static final ResultCode QUERY_ORDER_RESULT_EXCEPTION = new ResultCode(10015);

    public final int code;

    private ResultCode(int code) {
        this.code = code;
    }
}
