/*
 * Wraps the answer for several uploads as a list of UploadFile entries.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * Several uploaded files in one answer.
 */
public class UploadFileList {
    private List<UploadFile> list;

    public List<UploadFile> getList() {
        return list;
    }
}
