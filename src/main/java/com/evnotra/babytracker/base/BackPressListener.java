/*
 * Declares one callback, onBackPress, which answers a back press with a boolean.
 */
package com.evnotra.babytracker.base;

public interface BackPressListener {

    boolean onBackPress();
}
