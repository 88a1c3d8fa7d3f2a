package com.evnotra.crazy.entity;

import java.util.List;

/**
 *
 * 送签写祝类
 * <p/>
 * <li>送子、拆礼物</li>
 */
public class BaiBaoBoxEntity implements JsonTag {
    public static final long serialVersionUID = 1L;
    /**
     * Sample subtitle for the sign items, matching the subtitle example below.
     */
    public static final String SONG_ZI_LING_MIAO = "送子灵庙";

    public static class BaiBaoItem {

        /**
         * 送签天数 ：1,15,30,45,60  <br>
         * 拆礼日期 ： 3,10,30,50,90
         */
        public String id;

        /**
         * 题目
         * <li>送签题目: 如 第X签</li>
         * <li>拆礼题目: 如 60天大礼</li>
         */
        public String title;

        /**
         * 子标题
         * <li>送签子标题:如 送子灵庙</li>
         * <li>拆礼子标题:如 第60天后拆礼</li>
         */
        public String subtitle;

        /**
         * 图片 iconurl
         */
        public String picurl;

        /**
         * 点击后的url
         */
        public String url;
    }

    /**
     * Follows the error_code rules of BaseFiled; data may be null when the call fails.
     */
    public int error_code;
    public List<BaiBaoItem> data;
}
