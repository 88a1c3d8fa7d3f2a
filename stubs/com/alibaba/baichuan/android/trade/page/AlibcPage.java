// Stand-in for Alibaba Baichuan's AlibcPage (a Taobao page to open, by its address).
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage {

    public AlibcPage() {
    }

    /**
     * The address is dropped, unlike Baichuan, which keeps it.
     */
    public AlibcPage(String url) {
    }
}
