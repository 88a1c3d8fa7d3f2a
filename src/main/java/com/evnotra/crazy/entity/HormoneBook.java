/*
 * The guide entry for one report kind: sort is a public field, while the guide, the button text
 * and the link are read-only through getters.
 */
package com.evnotra.crazy.entity;

/**
 * 化验单的指南: for one kind of report (sort), a guide text and a button with its link.
 */
public class HormoneBook implements JsonTag {
    private static final long serialVersionUID = 1L;

    public int sort;
    private String guide;
    private String button;
    private String url;

    public String getGuide() {
        return guide;
    }

    public String getButton() {
        return button;
    }

    public String getUrl() {
        return url;
    }
}
