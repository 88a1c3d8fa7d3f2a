// Stand-in for the Alibaba TAE SDK's TaokeParams (the affiliate id of a trade).
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {

    public String pid;
}
