/*
 * One row of a list that mixes period rows and Bscan records; item_type tells which of period or
 * bscan the row carries.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.db.Bscan;

public class BscanItem
{

    /**
     * Equals the number of ITEM_ kinds, which are 0 and 1.
     */
    public static final int MAX_ITEM_COUNT = 2;

    public static final int ITEM_PERIOD = 0;
    public static final int ITEM_BSCAN = 1;

    /**
     * A new item is a period row until setItem_type changes it.
     */
    private int item_type = ITEM_PERIOD;
    private String period;
    private Bscan bscan;

    public int getItem_type()
    {
        return item_type;
    }

    public void setItem_type(int item_type)
    {
        this.item_type = item_type;
    }

    public String getPeriod()
    {
        return period;
    }

    public void setPeriod(String period)
    {
        this.period = period;
    }

    public Bscan getBscan()
    {
        return bscan;
    }

    public void setBscan(Bscan bscan)
    {
        this.bscan = bscan;
    }
}
