// Stand-in for Tencent XG push's XGPushClickedResult: the custom content of a clicked notification.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult{customContent=" + customContent + "}";
    }
}
