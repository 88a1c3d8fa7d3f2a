/*
 * Plain holder for the fields of an Alipay order returned by the server; every field is a public
 * string, with no checks.
 */
package com.evnotra.babytracker.entity;

/**
 * An Alipay order as the order host answers it: the fields of the signed order string.
 */
public class AlipayOrder {
    public String logid;
    public String service;
    public String partner;
    public String _input_charset;
    public String payment_type;
    public String notify_url;
    public String out_trade_no;
    public String subject;
    public String total_fee;
    public String seller_id;
    public String body;
    public String it_b_pay;
    public String sign;
    public String sign_type;

    @Override

    public String toString() {

    // Prints only logid, the trade number, subject and fee, and leaves out the sign and the other
    // fields.
    return "AlipayOrder{logid=" + logid + ", out_trade_no=" + out_trade_no + ", subject=" + subject + ", total_fee=" + total_fee + "}";

    }
}
