// Stand-in for Alibaba Baichuan's AlibcDetailPage (a Taobao item page).
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcPage {

    /**
     * The item id is dropped, unlike Baichuan, which keeps it.
     */
    public AlibcDetailPage(String itemId) {
    }
}
