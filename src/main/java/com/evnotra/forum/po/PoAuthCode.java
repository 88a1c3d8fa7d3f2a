/*
 * Wraps the result of an authorisation-code check: BaseFiled's fields plus data, whose ret flag
 * reports the outcome; both toString methods print the nested ret value.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * 验证授权码结果的实体类封装
 */
public class PoAuthCode extends BaseFiled {
	private static final long serialVersionUID = 1L;
	public AuthCode data;

	/**
	 * Non-static inner class, so an AuthCode needs an enclosing PoAuthCode instance.
	 */
	public class AuthCode implements JsonTag {
		private static final long serialVersionUID = 1L;
		public boolean ret;// 为true验证成功有权限 为false验证失败无权限

		@Override
		public String toString() {
			return "AuthCode [ret=" + ret + "]";
		}
	}

	@Override
	public String toString() {
		return "PoAuthCode [data=" + data + "]";
	}
}
