/*
 * Adds sign-up data to PostActivity: the fields a user must fill in and whether they have already
 * applied.
 */
package com.evnotra.forum.po;

import java.util.List;

/**
 *活动数据封装
 */

public class PoActivity extends PostActivity {
    private static final long serialVersionUID = 1L;
    /**
     * is_apply is compared against these two values.
     */
    public static final int NOT_APPLY = 0;
    public static final int HAS_APPLIED = 1;

    //填写字段
	public List<ActivityField> fieldids;
    //判断是否申请过
	public int is_apply;

}
