/*
 * Describes one piece of hardware a user can pick: id, name, icon, description, binding text,
 * whether it was ever synced manually, and its last sync time. BindedHardware extends it with a
 * default flag.
 */
package com.evnotra.crazy.entity;

/**
 * 用于切换默认机器
 * androidphone保留，ios除去，与KeDou兼容
 *
 */
public class BaseHardware implements JsonTag {

    // 0:androidphone 1:体温计  2:眼动仪
    public static final int TYPE_THERMOMETER = 1;

    public int id;             //id
    public String hname;        // 硬件名称
    public String icon;         // 硬件图标
    public String description;  // 描述
    private String user_bind;
    public int is_sync;          // 是否手动同步过,1是0否
    public int last_time;        //最近同步时间

    public String getUser_bind() {
        return user_bind;
    }

    public void setUser_bind(String user_bind) {
        this.user_bind = user_bind;
    }

    /**
     * True only for is_sync 0; any other value, such as 1, counts as synced before.
     */
    public boolean hasNotSyncBefore() {
        return is_sync == 0;
    }

    @Override
    public String toString() {
        return "BaseHardware{" +
                "id=" + id +
                ", hname='" + hname + '\'' +
                ", icon='" + icon + '\'' +
                ", description='" + description + '\'' +
                ", user_bind='" + user_bind + '\'' +
                ", is_sync=" + is_sync +
                ", last_time=" + last_time +
                '}';
    }
}
