/*
 * Holds one page of reward messages: page, limit and total count, plus RewardMsgItem entries
 * recording user, amount, at_amount, thread id, subject and time.
 */
package com.evnotra.crazy.entity;

import java.util.ArrayList;
import java.util.List;

public class RewardMsg implements JsonTag {
    private static final long serialVersionUID = 1L;

    public int page;

    public int limit;

    public int count;

    public List<RewardMsgItem> list;

    /**
     * Returns a fresh empty ArrayList when list is null. Changes to it are not stored back into
     * list.
     */
    public List<RewardMsgItem> optList() {
        return list != null ? list : new ArrayList<RewardMsgItem>();
    }

    public static class RewardMsgItem {

        public int uid;

        public String username;

        public int amount;

        public int at_amount;

        public int tid;

        public String subject;

        public int time;
    }
}
