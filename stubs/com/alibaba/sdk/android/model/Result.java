// Stand-in for the Alibaba TAE SDK's Result: a code, a message and the data of an answer.
package com.alibaba.sdk.android.model;

public class Result<T> {

    public int code;
    public String message;
    public T data;

    public static <T> Result<T> result(int code, String message) {
        Result<T> result = new Result<T>();
        result.code = code;
        result.message = message;
        return result;
    }
}
