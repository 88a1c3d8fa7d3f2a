// Stand-in for the OpenIM SDK's ButtonTag: a button of a template, in grey or deep style.
package com.alibaba.mobileim.gingko.model.message.template;

public class ButtonTag {

    public static final String GrayStyle = "gray";
    public static final String DeepStyle = "deep";

    private String label;
    private String type;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** GrayStyle or DeepStyle. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
