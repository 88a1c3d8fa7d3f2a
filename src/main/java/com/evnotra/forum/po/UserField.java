/*
 * Holds a user's profile as eleven public strings: name, gender, phone, address, residence city,
 * icq, msn, interest and field2 to field4. All are null until assigned. gender is kept as a
 * string, not a number. toString prints all eleven.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * @功能说明: 用户资料
 *
 */
public class UserField implements JsonTag {

    private static final long serialVersionUID = 1L;

    public String realname;// 姓名
    public String gender;// 性别
    public String mobile;// 手机
    public String address;// 地址
    public String residecity;// 居住地
    public String icq;
    public String msn;
    public String interest;
    public String field2;
    public String field3;
    public String field4;

    @Override
    public String toString() {
        return "UserField [realname=" + realname + ", gender=" + gender
                + ", mobile=" + mobile + ", address=" + address
                + ", residecity=" + residecity + ", icq=" + icq + ", msn="
                + msn + ", interest=" + interest + ", field2=" + field2
                + ", field3=" + field3 + ", field4=" + field4 + "]";
    }

}
