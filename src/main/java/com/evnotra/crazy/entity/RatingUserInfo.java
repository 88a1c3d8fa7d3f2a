/*
 * Plain holder of a user's name, address, postal code, phone, qq, province and city as public
 * strings, with no logic.
 */
package com.evnotra.crazy.entity;

/** 订水用户的信息  */
public class RatingUserInfo implements JsonTag {

	private static final long serialVersionUID = 1L;
    public String username;
	public String address;
	public String zipcode;
	public String phone;
	public String qq;
	public String province;// "江苏省"
	public String city;// "南京市"
	
}
