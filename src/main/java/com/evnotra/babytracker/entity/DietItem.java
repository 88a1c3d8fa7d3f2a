/*
 * Holds one food entry in the diet list: a code, a title, a note, a thumbnail, a category and up
 * to four edibility statuses. The statuses use the values of CAN_EAT, CAN_NOT_EAT and CAUTIOUS.
 * Its list of Node title and int sub_title pairs is private and reached only through getNodeList
 * and setNodeList.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * 每一项对应的饮食信息(新)
 */
public class DietItem implements JsonTag {

    /**
     * 可以吃的
     */
    public static final int CAN_EAT = 1;
    /**
     * 不可以吃
     */
    public static final int CAN_NOT_EAT = 2;
    /**
     * 谨慎吃
     */
    public static final int CAUTIOUS = 3;

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_RECENT = 0;

    public int code;
    public String title; // 标题
    public String sub_title; // 备注
    public String zid;
    public String thumb; // 图片地址
    public int node_status1; // 可吃状态(1可吃，2不可以吃，3小心吃)
    public int node_status2; // 可吃状态(1可吃，2不可以吃，3小心吃)
    public int node_status3; // 可吃状态(1可吃，2不可以吃，3小心吃)
    public int node_status4;
    /**
     * 这个类别对应的列表信息
     */
    private List<Node> node_list;
    public CategoryItem category_info;

    public List<Node> getNodeList() {
        return node_list;
    }

    public void setNodeList(List<Node> node_list) {
        this.node_list = node_list;
    }


    public static class Node implements JsonTag {

        private String title;

        private int sub_title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSub_title() {
            return sub_title;
        }

        public void setSub_title(int sub_title) {
            this.sub_title = sub_title;
        }

    }

    public DietItem() {

    }

    /**
     * Sets only code, title, sub_title and thumb. The statuses stay 0, which matches none of the
     * edibility constants, and zid, category_info and the node list stay null.
     */
    public DietItem(int code, String title, String sub_title, String thumb) {
        this.code = code;
        this.title = title;
        this.sub_title = sub_title;
        this.thumb = thumb;
    }
}
