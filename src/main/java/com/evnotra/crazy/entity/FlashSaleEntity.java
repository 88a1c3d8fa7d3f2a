/*
 * Response for flash-sale items, each holding a link, an image, the current and original price,
 * and a tag.
 */
package com.evnotra.crazy.entity;

import java.util.ArrayList;
import java.util.List;

public class FlashSaleEntity implements JsonTag {
    public static final long serialVersionUID = 1L;

    public int error_code;
    public List<Item> data;

    /**
     * Returns data, or a new empty list when data is null, so callers can iterate without a null
     * check.
     */
    public List<Item> optList() {
        return data == null ? new ArrayList<>() : data;
    }

    public static class Item {
        public String link;
        public String pic_url;
        public String price;
        public String cost_price;
        public String tag;
    }
}
