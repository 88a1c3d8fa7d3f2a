package com.evnotra.babytracker.entity;

/**
 * The tips of a calendar day.
 */
public class CalendarTipsEntity {
}
