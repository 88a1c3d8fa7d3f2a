// Stand-in for Alibaba Baichuan's AlibcShowParams (how a trade page is opened).
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    /**
     * Both arguments are dropped, unlike Baichuan, which keeps them.
     */
    public AlibcShowParams(OpenType openType, boolean backToTaobao) {
    }
}
