/*
 * Carries the outcome of a native action back to the web page: a type, an error code and message,
 * and an address.
 */
package com.evnotra.babytracker.entity;

/**
 * What the H5 page is told back after a native action (recording, binding a phone).
 */
public class RecordEntity {
    /**
     * Only setters exist; an unset error_code stays 0 and unset strings stay null.
     */
    private String type;
    private int error_code;
    private String error_message;
    private String url;

    public void setType(String type) {
        this.type = type;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
