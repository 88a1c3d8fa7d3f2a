/*
 * Carries the error code and message shared by every answer. toString prints both fields, for
 * example "BaseFiled [error_code=0, error_message=null]" for a fresh instance.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * 接口返回的结果：错误码（0 为成功）与错误消息；有数据的结果由子类各自声明 data
 */
public class BaseFiled implements JsonTag {

	private static final long serialVersionUID = 1L;

	public int error_code;

	public String error_message;

	@Override
	public String toString() {
		return "BaseFiled [error_code=" + error_code + ", error_message=" + error_message + "]";
	}
}
