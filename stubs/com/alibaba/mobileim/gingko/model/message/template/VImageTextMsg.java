// Stand-in for the OpenIM SDK's VImageTextMsg: a template block with a picture above its text, and
// buttons.
package com.alibaba.mobileim.gingko.model.message.template;

import org.json.JSONArray;

public class VImageTextMsg extends BaseTemplateMsg {

    private String imageAlign;
    private JSONArray action;
    private SubItem image;
    private SubItem title;
    private SubItem imageDescription;
    private SubItem description;
    private SubItem[] buttons;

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

    public SubItem getTitle() {
        return title;
    }

    public void setTitle(SubItem title) {
        this.title = title;
    }

    public SubItem getImageDescription() {
        return imageDescription;
    }

    public void setImageDescription(SubItem imageDescription) {
        this.imageDescription = imageDescription;
    }

    public SubItem getDescription() {
        return description;
    }

    public void setDescription(SubItem description) {
        this.description = description;
    }

    public SubItem[] getButtons() {
        return buttons;
    }

    public void setButtons(SubItem[] buttons) {
        this.buttons = buttons;
    }
}
