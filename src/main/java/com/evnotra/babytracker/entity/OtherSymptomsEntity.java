/*
 * Holds a titled group of symptom strings. Both fields are settable, so a caller can build a group
 * by hand as well as read one; the setter stores the given list itself, not a copy.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * A group of symptoms under a title (the other-symptoms page).
 */
public class OtherSymptomsEntity {
    private String symptoms_title;
    private List<String> symptoms;

    public String getSymptoms_title() {
        return symptoms_title;
    }

    public void setSymptoms_title(String symptoms_title) {
        this.symptoms_title = symptoms_title;
    }

    public List<String> getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(List<String> symptoms) {
        this.symptoms = symptoms;
    }
}
