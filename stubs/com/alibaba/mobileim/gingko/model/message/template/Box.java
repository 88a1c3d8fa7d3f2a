// Stand-in for the OpenIM SDK's Box: the root of a flex-grid template's view tree. The SDK's layout
// engine is not here: the box keeps the template's style, layout and body as given.
package com.alibaba.mobileim.gingko.model.message.template;

import org.json.JSONObject;

public class Box {

    private final JSONObject style;
    private final JSONObject layout;
    private final JSONObject body;

    public Box(JSONObject style, JSONObject layout, JSONObject body) {
        this.style = style;
        this.layout = layout;
        this.body = body;
    }

    public JSONObject getStyle() {
        return style;
    }

    public JSONObject getLayout() {
        return layout;
    }

    public JSONObject getBody() {
        return body;
    }
}
