/*
 * A public-field record of the popup and its left and right buttons; each button is a nested
 * JsonTag, so the whole ad serializes together.
 */
package com.evnotra.crazy.entity;

/**
 * 排卵试纸页的广告弹窗: title, picture and two buttons, each with its text and its target (a url
 * or a thread id).
 */
public class OvulationAd implements JsonTag {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String img;
    public ButtonData btn_l;
    public ButtonData btn_r;

    public static class ButtonData implements JsonTag {
        private static final long serialVersionUID = 1L;

        public String text;
        public String data;
    }
}
