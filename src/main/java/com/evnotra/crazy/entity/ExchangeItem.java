/*
 * Models one prize-exchange record: the prize, its state and expiry, the shipping form a user
 * fills in for physical goods, and the courier data attached after shipment. The boolean helpers
 * turn the integer flags into checks, and each check is true only for one exact value.
 */
package com.evnotra.crazy.entity;

public class ExchangeItem implements JsonTag {

    /**
     * STATUS_WAIT, STATUS_HAS_SEND and STATUS_HAS_RECEIVED are the values expected in status. They
     * run 0, 1, 2 as a prize moves from waiting to sent to received.
     */
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_HAS_SEND = 1;
    public static final int STATUS_HAS_RECEIVED = 2;
    private static final long serialVersionUID = 1L;
    public String id;// 兑换列表Id
    public String item_id;// 奖品列表Id
    public int status;// 表示状态编号
    public String img;
    public int is_end;// 是否已过期
    public long dateline;// 兑换日期 10位时间戳
    public String title;// 奖品名称
    public String sub_title;// 兑换说明
    public int is_need;// 是否需要填写兑换信息
    public int is_first;// 是否第一次填写兑换信息

    // -----以下为填写实物兑换的几个字段-----
    public String realname;// 收件人
    public String phone;// 手机号
    public String city;// 所在城市
    public String province;
    public String address;// 详细地址
    // -----end-----

    public int type;// 奖品类型：1：现金红包、2：恺豆、3：实物礼品、4：网店商品

    // -----以下为物流信息-----
    public Express express;// 快递信息
    public String item_name;
    // end-----

    public int is_virtual;// 是否虚拟物品 0 否 1 是

    public int getIs_virtual() {
        return is_virtual;
    }

    public void setIs_virtual(int is_virtual) {
        this.is_virtual = is_virtual;
    }

    /**
     * Only exactly 1 counts as expired; 0 and any other value, such as 2, read as not expired.
     */
    public boolean isEnd() {
        return is_end == 1;
    }

    /**
     * Matches only type 4, the online-store kind in the type list above; types 1 to 3 and any
     * other value return false.
     */
    public boolean isOtherType() {
        return type == 4;
    }

    // 是否虚拟物品
    public boolean isVirtual() {
        return is_virtual == 1;
    }

    /**
     * Courier details for a shipped item; the express field stays null until it is set.
     */
    public static class Express {
        public String code;// 快递公司代号
        public String companies;// 快递公司
        public String number;// 快递单号
    }
}
