/*
 * Carries a login token response whose data member holds a Token with the token string and imgurl.
 * Token.toString prints only the token. BaseFiled is not imported, so it resolves within this
 * package.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * @desc 登陆token请求
 */
public class PoToken extends BaseFiled
{

	public class Token implements JsonTag
	{
		private static final long	serialVersionUID	= 1L;
		public String				token;
		/** 验证码图片的地址 */
		public String				imgurl;

		@Override
		public String toString()
		{
			return "Token [token=" + token + "]";
		}

	}

	private static final long	serialVersionUID	= 1L;
	public Token				data;

	@Override
	public String toString()
	{
		return "PoToken [data=" + data + "]";
	}

}
