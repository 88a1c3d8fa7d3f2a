// Stand-in for Alibaba Baichuan's AlibcMyCartsPage (the Taobao cart).
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcPage {
}
