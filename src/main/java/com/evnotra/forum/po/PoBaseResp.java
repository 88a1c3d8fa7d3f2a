/*
 * Wraps a single public boolean that the constructor sets and that stays writable afterwards.
 */
package com.evnotra.forum.po;

/**
 * 验证码检验的结果：isSuccess 为验证码正确
 */
public class PoBaseResp {

	public boolean isSuccess;

	public PoBaseResp(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}
