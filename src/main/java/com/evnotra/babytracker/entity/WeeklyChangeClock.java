/*
 * Holds a count of days read and a list of users; read_days has only a getter, so this class's
 * methods never change it.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

public class WeeklyChangeClock {
    /**
     * 已阅读的天数
     */
    private int read_days;
    /**
     * 打卡好友列表
     */
    List<MotherAndBabyChangeInfo.User> users_list;

    public List<MotherAndBabyChangeInfo.User> getUsers_list() {
        return users_list;
    }

    public void setUsers_list(List<MotherAndBabyChangeInfo.User> users_list) {
        this.users_list = users_list;
    }

    public int getRead_days() {
        return read_days;
    }

}
