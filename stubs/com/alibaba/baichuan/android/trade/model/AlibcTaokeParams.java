// Stand-in for Alibaba Baichuan's AlibcTaokeParams (the affiliate ids of a trade).
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {

    /**
     * The ids are dropped, unlike Baichuan, which keeps them.
     */
    public AlibcTaokeParams(String pid, String unionId, String subPid) {
    }
}
