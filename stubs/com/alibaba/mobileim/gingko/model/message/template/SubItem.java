// Stand-in for the OpenIM SDK's SubItem: one piece of a template message (text, picture or button).
package com.alibaba.mobileim.gingko.model.message.template;

import org.json.JSONArray;

public class SubItem {

    private String url;
    private String label;
    private String color;
    private String attr;
    private String size;
    private int type;
    private JSONArray action;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JSONArray getAction() {
        return action;
    }

    public void setAction(JSONArray action) {
        this.action = action;
    }
}
