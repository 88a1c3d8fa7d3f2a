/*
 * Holds the text describing baby and mother changes for one period, plus a link; toString prints
 * all three.
 */
package com.evnotra.crazy.entity;

/** 孕育变化  */
public class PregnancyChange implements JsonTag {
    private static final long serialVersionUID = 1L;
    public String baby_change;
    public String mother_change;
    public String link;

    @Override
    public String toString() {
        return "PregnancyChange{" +
                "baby_change='" + baby_change + '\'' +
                ", mother_change='" + mother_change + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
