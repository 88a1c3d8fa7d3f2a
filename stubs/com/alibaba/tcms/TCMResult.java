// Stand-in for the TCMS push SDK's TCMResult: a result code (0 is success) with its data.
package com.alibaba.tcms;

public class TCMResult<T> {

    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "{\"code\":" + code + ",\"data\":\"" + data + "\"}";
    }
}
