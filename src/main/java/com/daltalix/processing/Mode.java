/*
 * Two values, matched one to one with the FhrModeConfig entries.
 */
package com.daltalix.processing;

/**
 * What {@link Fhr} listens to: an adult heart or a fetal one.
 */
public enum Mode {
    ADULT_MODE,
    FETUS_MODE
}
