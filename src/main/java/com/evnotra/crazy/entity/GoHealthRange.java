/*
 * One reference range: the low and high bounds for the named period.
 */
package com.evnotra.crazy.entity;

public class GoHealthRange implements JsonTag{
    public static final long serialVersionUID = 1L;

    public float high; // 最大值
    public float low; // 最小值
    public String period_name; // 时期

    @Override
    public String toString() {
        // Prints high before period_name and low, which is not the field order.
        return "GoHealthRange{" +
                "high=" + high +
                ", period_name='" + period_name + '\'' +
                ", low=" + low +
                '}';
    }
}
