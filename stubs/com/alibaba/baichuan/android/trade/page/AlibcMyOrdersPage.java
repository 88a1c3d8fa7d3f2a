// Stand-in for Alibaba Baichuan's AlibcMyOrdersPage (the user's Taobao orders).
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcPage {

    /**
     * Both arguments are dropped, unlike Baichuan, which keeps them.
     */
    public AlibcMyOrdersPage(int status, boolean allOrder) {
    }
}
