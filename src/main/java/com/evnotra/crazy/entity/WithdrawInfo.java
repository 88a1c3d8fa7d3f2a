/*
 * Holds the withdrawal page's account data and prints it in toString.
 */
package com.evnotra.crazy.entity;

/**
 * Function: 提现页
 * 
 */
public class WithdrawInfo implements JsonTag {

    public int uid;//账户ID
    public String username;//用户名
    public String wx_nickname;//微信昵称
    public String mobile;//手机号
    /**
     * Counted in fen, so 1999 means 19.99 yuan.
     */
    public long remain_amount;//余额（单位分）

    @Override
    public String toString() {
        return "[WithdrawInfo uid=" + uid + ",username=" + username + ",wx_nickname=" + wx_nickname
                + ",mobile=" + mobile + ",remain_amount=" + remain_amount + "]";
    }
}
