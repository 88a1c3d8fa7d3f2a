/*
 * Holds the recommended goods shown below a post's details, as a list of `RecommendGoods` with
 * public fields. `getGlist` never returns null. When `glist` is unset it returns an immutable
 * empty list, so callers must not add to that result.
 */
package com.evnotra.babytracker.entity;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * 帖子详情底部推荐产品
 *
 */
public class PostDetailBottomGoods implements JsonTag {
    private List<RecommendGoods> glist;

    @NonNull
    public List<RecommendGoods> getGlist() {
        return glist == null ? Collections.<RecommendGoods> emptyList() : glist;
    }

    public static class RecommendGoods implements JsonTag {
        public String id;
        public String title;
        public String goods_url;
        public String goods_img;
        public long create_time;
    }
}
