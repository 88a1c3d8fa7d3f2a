/*
 * Carries the parameters of a signed payment order as received, one public String per parameter.
 */
package com.evnotra.crazy.entity;

/**
 * 支付宝订单: the order parameters signed by the server, and the server's log id of the payment.
 */
public class AlipayOrder implements JsonTag {
    private static final long serialVersionUID = 1L;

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
    public String logid;

    @Override
    public String toString() {
        // Only the order number, subject, fee, notify url and log id are printed; the signature
        // and partner fields are left out.
        return "AlipayOrder [out_trade_no=" + out_trade_no + ", subject=" + subject + ", total_fee=" + total_fee
                + ", notify_url=" + notify_url + ", logid=" + logid + "]";
    }
}
