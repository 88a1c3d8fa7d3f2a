/*
 * Holds the address the upload host returned for one file, read-only.
 */
package com.evnotra.babytracker.entity;

/**
 * An uploaded file (picture, recording) as the upload host answers: its address.
 */
public class UploadFile {
    private String url;

    public String getUrl() {
        return url;
    }
}
