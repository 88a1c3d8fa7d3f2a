/*
 * Models a diet detail page with header fields, a category, a list of content nodes and optional
 * ad and purchase sections. An advertisement can travel inside node_list as a DietNode whose title
 * is the marker "@广告@" and whose content is the FoodAd as JSON. FoodAd.toAdNode builds such a node
 * and DietNode.formAdNode turns it back into an Advertise, so both must keep the same marker and
 * the same JSON shape.
 */
package com.evnotra.crazy.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evnotra.crazy.utils.JsonUtil;

import java.util.List;

public class DietDetailItem implements JsonTag {
    public int code;
    public String sub_title;
    public String thumb;
    public String title;
    public String zid;
    public CategoryItem category_info;
    public String category;
    public List<DietNode> node_list;
    public int node_status1;
    public int node_status2;
    public int node_status3;
    public FoodAd food_ad;
    private FoodBuy food_buy;

    /**
     * An ad that has no image counts as absent.
     */
    public boolean hasFoodAdExists() {
        return food_ad != null && !TextUtils.isEmpty(food_ad.img);
    }

    @Nullable
    public String getBuyUrl() {
        // Null when the food_buy section is missing.
        return food_buy != null ? food_buy.view_url : null;
    }

    public static class DietNode implements JsonTag {

        public String title;
        public String sub_title;
        public String content;

        private static final String AD_TITLE = "@广告@";

        public boolean isAdNode() {
            return AD_TITLE.equals(title);
        }

        /**
         * Returns null for ordinary nodes, and also when the content parses to a null FoodAd.
         */
        @Nullable
        public static Advertise formAdNode(@NonNull DietNode adNode) {
            if (adNode.isAdNode()) {
                FoodAd foodAd = JsonUtil.fromJson(adNode.content, FoodAd.class);
                if (foodAd != null) {
                    return new Advertise("diet_detail", foodAd.id, foodAd.img, foodAd.view_url);
                }
            }
            return null;
        }
    }

    public static class FoodAd implements JsonTag {
        public int id;
        public String img;
        public String view_url;

        public DietNode toAdNode() {
            DietNode node = new DietNode();
            // Must equal DietNode.AD_TITLE, or isAdNode will not recognize the node.
            node.title = "@广告@";
            node.content = JsonUtil.toJson(this);
            return node;
        }
    }

    private static class FoodBuy implements JsonTag {
        int id;
        String view_url;
    }
}
