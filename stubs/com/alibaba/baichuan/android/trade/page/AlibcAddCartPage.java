// Stand-in for Alibaba Baichuan's AlibcAddCartPage (add an item to the Taobao cart).
package com.alibaba.baichuan.android.trade.page;

public class AlibcAddCartPage extends AlibcPage {

    /**
     * The item id is dropped, unlike Baichuan, which keeps it.
     */
    public AlibcAddCartPage(String itemId) {
    }
}
