/*
 * Wraps an error answer in an unchecked exception whose message is "code: message" and whose
 * fields copy the code and message out of the BaseFiled.
 */
package com.evnotra.lib.bznettools;

/**
 * A request the server answered with an error_code (or with no data): carries the answer, its
 * code and its message to the observers.
 */
public class CustomerExection extends RuntimeException {

    public BaseFiled baseFiled;
    public int errorCode;
    public String errorString;

    public CustomerExection(BaseFiled baseFiled) {
        // A null baseFiled throws NullPointerException here.
        super(baseFiled.error_code + ": " + baseFiled.error_message);
        this.baseFiled = baseFiled;
        this.errorCode = baseFiled.error_code;
        this.errorString = baseFiled.error_message;
    }
}
