/*
 * Holds a WeChat prepayment order as public string fields, the type that WeChatPayer.pay receives
 * from the order call.
 */
package com.evnotra.babytracker.ui.pay.utils;

import com.evnotra.babytracker.entity.JsonTag;

/**
 * 微信预支付订单
 */
public class WXPreOrder implements JsonTag {
    private static final long serialVersionUID = 1L;

    public String trade_type;
    public String sign;
    public String nonce_str;
    public String prepay_id;

    public String logid;

}
