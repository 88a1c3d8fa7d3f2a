/*
 * Adds two things to the post activity: whether the user has applied, and the list of sign-up
 * fields.
 */
package com.evnotra.crazy.entity;

import java.util.List;

/**
 * 活动帖的报名信息: whether the user has applied and the fields to fill in.
 */
public class PoActivity extends PostActivity {

    private static final long serialVersionUID = 1L;

    public int is_apply;
    public List<ActivityField> fieldids;
}
