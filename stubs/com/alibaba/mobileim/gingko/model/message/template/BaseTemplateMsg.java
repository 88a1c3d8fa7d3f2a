// Stand-in for the OpenIM SDK's BaseTemplateMsg: the common part of a template message block.
package com.alibaba.mobileim.gingko.model.message.template;

public class BaseTemplateMsg {

    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
