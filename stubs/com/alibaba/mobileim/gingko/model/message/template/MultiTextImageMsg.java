// Stand-in for the OpenIM SDK's MultiTextImageMsg: a header block with a list of blocks under it.
package com.alibaba.mobileim.gingko.model.message.template;

public class MultiTextImageMsg extends BaseTemplateMsg {

    private VImageTextMsg header;
    private HImageTextMsg[] info;

    public VImageTextMsg getHeader() {
        return header;
    }

    public void setHeader(VImageTextMsg header) {
        this.header = header;
    }

    public HImageTextMsg[] getInfo() {
        return info;
    }

    public void setInfo(HImageTextMsg[] info) {
        this.info = info;
    }
}
