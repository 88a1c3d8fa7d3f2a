/*
 * Pairs the list of ratings with the rating user's details, in public fields.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * 评论列表返回实体类
 * <p/>
 *
 */
public class RatingInfoEntity implements JsonTag {

    public List<RatingInfo> evaluate;
    public RatingUserInfo info;

}
