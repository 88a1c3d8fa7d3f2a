/*
 * Response envelope for a list of discounted deals: error_code and error_message report the
 * outcome, and data holds the deals. Each FlashDeal keeps both the original price and the sale
 * price as strings, so any arithmetic needs parsing first.
 */
package com.evnotra.crazy.entity;

import java.util.List;

public class FlashDeals implements JsonTag {
    private static final long serialVersionUID = 1L;
    public int error_code;
    public String error_message;
    public List<FlashDeal> data;


    public static class FlashDeal {

        public String id;
        public int type;// 跳转奖励类型
        public String link;// 跳转链接
        public String productid;// 链接商品Id
        public int is_tbk;// 是否淘宝客
        public String reserve_price;// 原价
        public String price_wap;// 售价
        public String open_id;// 淘宝客PId
        public String open_iid;// 淘宝客Iid
        public String pic_url;// 折扣商品图片地址
        public String title;// 折扣商品标题
        public int viewtype;// viewtype都是默认是1；viewtype不为1，点击浏览器打开；viewtype为1，点击APP内跳转

        /**
         * Prints every field. link, open_id, open_iid, pic_url and title are wrapped in single
         * quotes, while id, productid and the two prices are printed bare; a null shows as null
         * either way.
         */
        @Override
        public String toString() {
            return "FlashDeal{id=" + id + ", type=" + type + ", link='" + link + "', productid=" + productid
                    + ", is_tbk=" + is_tbk + ", reserve_price=" + reserve_price + ", price_wap=" + price_wap
                    + ", open_id='" + open_id + "', open_iid='" + open_iid + "', pic_url='" + pic_url + "', title='"
                    + title + "', viewtype=" + viewtype + "}";
        }
    }


}
