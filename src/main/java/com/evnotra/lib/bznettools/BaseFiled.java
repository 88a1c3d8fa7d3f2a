/*
 * Typed result of one API call. It holds the envelope's error code, count and message, the decoded
 * data, and the raw response text in jsonX.
 */
package com.evnotra.lib.bznettools;

import java.io.Serializable;

/**
 * Retrofit Json字段类
 *
 * @param <T>
 */
public class BaseFiled<T> implements Serializable {

    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 1L;
    public int error_code;
    public int count;
    public String error_message;
    public T data;
    public String jsonX;

    public BaseFiled() {
    }

    public BaseFiled(int error_code, String error_message) {
        super();
        this.error_code = error_code;
        this.error_message = error_message;
    }


    @Override
    public String toString() {
        // jsonX is left out of this text.
        return "BaseFiledNew [error_code=" + error_code + ", count=" + count
                + ", error_message=" + error_message + ", data=" + data + "]";
    }

}
