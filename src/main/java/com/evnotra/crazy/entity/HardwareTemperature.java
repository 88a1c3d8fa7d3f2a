/*
 * A temperature reading with its creation time. Readings order by create_time, and the temperature
 * can be read as stored or passed through a conversion.
 */
package com.evnotra.crazy.entity;

import android.support.annotation.NonNull;

import com.evnotra.crazy.utils.ListUtils;

public class HardwareTemperature implements Comparable<HardwareTemperature> {

    /**
     * Compared as a plain int, so two readings with the same create_time compare as equal whatever
     * their temperatures.
     */
    public int create_time;// 创建时间
    private double temperature;

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    /**
     * Returns the stored value unchanged when isCelsius is true. Otherwise the value goes through
     * ListUtils.fahrenheitToCelsius.
     */
    public double getTemperatureInC(boolean isCelsius) {
        return isCelsius ? temperature : ListUtils.fahrenheitToCelsius(temperature);
    }

    /* 按创建时间比较 */
    @Override
    public int compareTo(@NonNull HardwareTemperature another) {
        // Integer.compareTo gives ascending order (100 before 200) and avoids the overflow that
        // subtracting two far-apart ints could cause.
        return Integer.valueOf(this.create_time).compareTo(Integer.valueOf(another.create_time));
    }
}
