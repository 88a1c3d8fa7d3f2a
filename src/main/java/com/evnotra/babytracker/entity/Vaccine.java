/*
 * Holds one vaccine of the schedule: its order, name, introduction, age text, a usefulness flag
 * and titled sections of explanation, all read-only.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * A vaccine of the baby's schedule, with its explanations.
 */
public class Vaccine {
    private int orderId;
    private String name;
    private String introduction;
    private String monthDesc;
    private boolean useful;
    /**
     * desclist holds VaccineContent title-and-text pairs; with no constructor or setter to fill
     * it, it stays null unless filled from outside, and its getter hands out the list itself.
     */
    private List<VaccineContent> desclist;

    public int getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getMonthDesc() {
        return monthDesc;
    }

    public String getIntroduction() {
        return introduction;
    }

    public boolean isUseful() {
        return useful;
    }

    public List<VaccineContent> getDesclist() {
        return desclist;
    }

    public static class VaccineContent {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
