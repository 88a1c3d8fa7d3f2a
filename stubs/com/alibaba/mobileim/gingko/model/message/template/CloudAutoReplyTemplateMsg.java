// Stand-in for the OpenIM SDK's CloudAutoReplyTemplateMsg: an automatic reply made of items.
package com.alibaba.mobileim.gingko.model.message.template;

import java.util.List;

public class CloudAutoReplyTemplateMsg extends BaseTemplateMsg {

    private List<SubItem> items;

    public List<SubItem> getItems() {
        return items;
    }

    public void setItems(List<SubItem> items) {
        this.items = items;
    }
}
