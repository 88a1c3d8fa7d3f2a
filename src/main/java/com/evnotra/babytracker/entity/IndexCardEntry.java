/*
 * Holds the server's card lists and turns them into local home cards. FinishBean.toIndexItemEntry
 * builds an IndexItemEntry from one server entry, drops types outside the known range and attaches
 * the shop recommendations to the shop card. It takes the recommendation list as an argument, so
 * the caller passes in getRecommend_list. The opt getters return an empty list instead of null, so
 * top, bottom and sync lists can be looped without checks. recommend_list, recommends and haoping
 * are returned as stored, and an unfilled one is null.
 */
package com.evnotra.babytracker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's cards as the server gives them: the cards above and below the local ones, which
 * local tools the user has joined (sync cards), the shop recommendations, today's recommendations and
 * the rating prompt (haoping).
 */
public class IndexCardEntry {
    private List<FinishBean> top_list;
    private List<FinishBean> bottom_list;
    private List<SyncCard> sync_card_join_status;
    private List<ShopItem> recommend_list;
    private List<RecommondBean> recommends;
    private HaopingBean haoping;

    public List<ShopItem> getRecommend_list() {
        return recommend_list;
    }

    public List<RecommondBean> getRecommends() {
        return recommends;
    }

    public HaopingBean getHaoping() {
        return haoping;
    }

    public List<FinishBean> optTopList() {

    // When the field is null, a fresh ArrayList is made on each call, so adding to it changes
    // nothing stored. When the field is set, the stored list itself is returned and changes to it
    // stick.
    return top_list == null ? new ArrayList<>() : top_list;

    }

    public List<FinishBean> optBottomList() {

    return bottom_list == null ? new ArrayList<>() : bottom_list;

    }

    public List<SyncCard> optSyncCardJoinStatus() {

    return sync_card_join_status == null ? new ArrayList<>() : sync_card_join_status;

    }

    public static class FinishBean {
        private int type_id;
        private String title;
        private int finish;
        private int remote_type;

        /** The home card of this entry (its type is the card type, 1..18), or null for a type the app does not know; the shop card holds the shop recommendations. */

        public IndexItemEntry toIndexItemEntry(List<ShopItem> recommendList) {

        // Types outside the two constant bounds are rejected before any entry is built. Callers
        // must skip a null result.
        if (type_id < IndexItemEntry.INDEX_ITEM_TYPE_BBT || type_id > IndexItemEntry.INDEXT_ITEM_OTHER) {

        return null;

        }

        IndexItemEntry entry = new IndexItemEntry(title, type_id);

        // Only finish == 1 marks the card finished; 0 or any other value leaves it unfinished.
        entry.setHasFinished(finish == 1);

        entry.setRemoteType(remote_type);

        if (type_id == IndexItemEntry.INDEXT_ITEM_TYPE_SHOP) {

        // A null recommendation list is replaced by an empty one, so the shop card always carries
        // a list. Other card types get no data set here.
        entry.setData(recommendList == null ? new ArrayList<ShopItem>() : recommendList);

        }

        return entry;

        }
    }

    public static class SyncCard {
        private int item_type;
        private int joined;

        public int getItemType() {

        return item_type;

        }

        /**
         * hasJoined is true only for joined == 1. item_type names the card type that the flag
         * applies to.
         */
        public boolean hasJoined() {

        return joined == 1;

        }
    }

    public static class ShopItem {
        private int recommend_id;
        private int type;
        private String title;
        private String pic;
        private String url;

        public int getRecommend_id() {
            return recommend_id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class RecommondBean {
    }

    public static class HaopingBean {
        private int is_open;
        private Button left_button;
        private Button right_button;

        public int getIs_open() {
            return is_open;
        }

        public Button getLeft_button() {
            return left_button;
        }

        public Button getRight_button() {
            return right_button;
        }

        public static class Button {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
