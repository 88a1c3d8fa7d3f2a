/*
 * Reports a sync outcome, defaulting to success with an empty error message until a caller sets
 * otherwise.
 */
package com.evnotra.babytracker.sync.entity;

import com.evnotra.babytracker.entity.JsonTag;

public class SyncResult implements JsonTag {
    
    private static final long serialVersionUID = 1L;
    
    public boolean syncSuccess = true;
    public String errMsg = "";
}
