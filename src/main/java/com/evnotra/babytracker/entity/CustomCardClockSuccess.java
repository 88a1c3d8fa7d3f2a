/*
 * Holds a single public msg string for a check-in result.
 */
package com.evnotra.babytracker.entity;

public class CustomCardClockSuccess {

  public String msg;

}
