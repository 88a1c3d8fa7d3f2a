/*
 * Read-only data for one checklist report: its name, check time and pictures, with getters only
 * and no null handling.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * A medical checklist report: its name, when it was checked and its pictures.
 */
public class ChecklistEntity {
    private String report_name;
    private long check_time;
    private List<String> pic;

    public String getReport_name() {
        return report_name;
    }

    public long getCheck_time() {
        return check_time;
    }

    public List<String> getPic() {
        return pic;
    }
}
