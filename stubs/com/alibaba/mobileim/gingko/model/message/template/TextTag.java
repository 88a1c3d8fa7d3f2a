// Stand-in for the OpenIM SDK's TextTag: a text of a template with its colour and style ("S": struck).
package com.alibaba.mobileim.gingko.model.message.template;

public class TextTag {

    private String label;
    private String color;
    private String attr;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }
}
