/*
 * Carries only update_code, the single value this response provides.
 */
package com.evnotra.crazy.entity;

/**
 * 原手机号验证通过后, the code that allows changing the mobile number.
 */
public class VerifyOriginalMobile implements JsonTag {
    private static final long serialVersionUID = 1L;

    public String update_code;
}
