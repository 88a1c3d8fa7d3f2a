/*
 * Plain mutable holder filled through the constructor, except textSize, which starts at 12 and
 * changes only by writing the public field.
 */
package com.evnotra.crazy.views.bbtchart;

/**
 * A coloured band behind a chart: from day startX over width days, with an optional label drawn
 * down its left side (text size in sp).
 */
public class BBTBgEntry {

    public int startX;
    public int width;
    public int color;
    public String text;
    public int textSize = 12;
    public int textColor;

    public BBTBgEntry(int startX, int width, int color, String text, int textColor) {
        this.startX = startX;
        this.width = width;
        this.color = color;
        this.text = text;
        this.textColor = textColor;
    }
}
