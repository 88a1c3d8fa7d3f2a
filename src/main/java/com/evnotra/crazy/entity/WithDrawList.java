/*
 * Holds one page of withdrawal records along with count, limit and page number, and gives each
 * record a readable status label.
 */
package com.evnotra.crazy.entity;

import java.util.List;

public class WithDrawList implements JsonTag {
    public int count;
    public List<WithDrawItem> list;
    public int limit;
    public int page;

    public static class WithDrawItem implements JsonTag {

        public static final int STATUS_NOT_COMFIRM = 1;
        public static final int STATUS_COMFIRM = 2;
        public static final int STATUS_REFUND = 3;

        public String id;
        public String mobile;
        public String wx_nickname;
        public int amount;
        /**
         * 1：未确认收钱
         * 2：已确认收钱
         * 3：已退还至疯狂造人账户
         */
        public int status;
        public int create_time;

        /**
         * Maps status 1, 2 or 3 to its fixed Chinese label; any other value, including the default
         * 0, gives an empty string rather than null.
         */
        public String getStatusDes() {
            String statusDes = "";
            switch (status) {
                case STATUS_NOT_COMFIRM:
                    statusDes = "未确认收钱";
                    break;
                case STATUS_COMFIRM:
                    statusDes = "已确认收钱";
                    break;
                case STATUS_REFUND:
                    statusDes = "已退还至疯狂造人账户";
                    break;
                default:
                    break;
            }
            return statusDes;
        }
    }
}
