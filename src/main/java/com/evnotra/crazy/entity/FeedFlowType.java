/*
 * Groups the item kinds a feed list can mix, each tagged with IFeedFlowData so they can sit in one
 * list. StoreFlashDeal and CommunityPageIndex carry no fields, and the two ad types reuse every
 * FeedFlowItem field.
 */
package com.evnotra.crazy.entity;

import hirondelle.date4j.DateTime;

import java.util.List;

public class FeedFlowType {

    public static class StoreFlashDeal implements IFeedFlowData {
    }

    public static class TodayRecommond implements IFeedFlowData {

        public DateTime dateTime;
        public List<FeedFlowEntity.FlipText> textad;
    }

    public static class CommunityPageIndex implements IFeedFlowData {
    }

    public static class BigPicAdvertise extends FeedFlowEntity.FeedFlowItem implements IFeedFlowData {
    }

    public static class FeedFlowAdvertise extends FeedFlowEntity.FeedFlowItem implements IFeedFlowData {

        /**
         * Index in the feed list at which this ad is placed.
         */
        public int ad_index;// FeedFlow 列表广告位置
    }
}
