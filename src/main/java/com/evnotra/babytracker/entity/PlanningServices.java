package com.evnotra.babytracker.entity;

/**
 * A planning service offered on the pregnancy-planning page.
 */
public class PlanningServices {
}
