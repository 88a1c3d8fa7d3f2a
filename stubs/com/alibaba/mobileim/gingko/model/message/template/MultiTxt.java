// Stand-in for the OpenIM SDK's MultiTxt: the title and description of a template block.
package com.alibaba.mobileim.gingko.model.message.template;

import org.json.JSONArray;

public class MultiTxt {

    private SubItem title;
    private SubItem description;
    private JSONArray action;

    public SubItem getTitle() {
        return title;
    }

    public void setTitle(SubItem title) {
        this.title = title;
    }

    public SubItem getDescription() {
        return description;
    }

    public void setDescription(SubItem description) {
        this.description = description;
    }

    public JSONArray getAction() {
        return action;
    }

    public void setAction(JSONArray action) {
        this.action = action;
    }
}
