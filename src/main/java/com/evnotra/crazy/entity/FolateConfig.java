/*
 * Controls whether a folate prompt is shown, along with its text and image.
 */
package com.evnotra.crazy.entity;

public class FolateConfig implements JsonTag {

    public static final int NOT_SHOW_FOLATE = 0;
    public static final int SHOW_FOLATE = 1;

    public int show;
    public String folate_txt;
    public String folate_img;

    /**
     * True only when show equals SHOW_FOLATE (1); 0 or any other value hides it.
     */
    public boolean isShow() {
        return show == SHOW_FOLATE;
    }
}
