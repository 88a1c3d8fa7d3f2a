package com.evnotra.crazy.entity;

/**
 * This interface declares no methods. It lets one list hold items of different types.
 */
public interface IFeedFlowData {
    // 不同 FeedFlow 数据项的标记接口
}
