// Stand-in for Alibaba Baichuan's OpenType (open a trade page in a web view or in the Taobao app).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, H5, Native
}
