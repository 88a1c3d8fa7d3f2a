/*
 * Declares setters for a float or int number, a duration and an end callback, plus start.
 */
package com.evnotra.crazy.views;

public interface IRiseNumber {
    void start();

    void setDuration(long duration);

    void setOnEndListener(RiseNumberTextView.EndListener callback);

    void withNumber(float number);

    void withNumber(int number);
}
