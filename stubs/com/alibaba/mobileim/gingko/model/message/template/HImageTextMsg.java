// Stand-in for the OpenIM SDK's HImageTextMsg: a template block with a picture beside its text.
package com.alibaba.mobileim.gingko.model.message.template;

import org.json.JSONArray;

public class HImageTextMsg extends BaseTemplateMsg {

    private String imageAlign;
    private JSONArray action;
    private SubItem image;
    private MultiTxt multitxt;

    public String getImageAlign() {
        return imageAlign;
    }

    public void setImageAlign(String imageAlign) {
        this.imageAlign = imageAlign;
    }

    public JSONArray getAction() {
        return action;
    }

    public void setAction(JSONArray action) {
        this.action = action;
    }

    public SubItem getImage() {
        return image;
    }

    public void setImage(SubItem image) {
        this.image = image;
    }

    public MultiTxt getMultitxt() {
        return multitxt;
    }

    public void setMultitxt(MultiTxt multitxt) {
        this.multitxt = multitxt;
    }
}
