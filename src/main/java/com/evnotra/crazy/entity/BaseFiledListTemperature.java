/*
 * Adds a unit to a BaseFiledList. isC counts any unit other than F, in either case and including
 * null, as Celsius.
 */
package com.evnotra.crazy.entity;

/**
 * 体温计厂商返回的体温列表, with the unit its temperatures are in ("C" or "F").
 */
public class BaseFiledListTemperature<T> extends BaseFiledList<T> {
    private static final long serialVersionUID = 1L;

    public String unit;

    public boolean isC() {
        return !"F".equalsIgnoreCase(unit);
    }
}
