// Stand-in for the OpenIM SDK's FlexGridTemplateMsg: a template message laid out as a flex grid. The
// SDK's layout engine is not here: the view tree is a Box that keeps the template as given.
package com.alibaba.mobileim.gingko.model.message.template;

import org.json.JSONObject;

public class FlexGridTemplateMsg extends BaseTemplateMsg {

    private Box view;

    public Box getViewFromTmp(JSONObject style, JSONObject layout, JSONObject body, boolean root) {
        return new Box(style, layout, body);
    }

    public Box getView() {
        return view;
    }

    public void setView(Box view) {
        this.view = view;
    }
}
