/*
 * Holds advertising data for a response: an error code plus a list of AdvertiseType groups,
 * reached only through getters and setters.
 */
package com.evnotra.crazy.entity;

import java.util.List;

/**
 * 相应测试请求后返回广告信息的解析
 *
 */
public class AdList {
	private int error_code;

	private List<AdvertiseType> data;

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public void setData(List<AdvertiseType> data) {
		this.data = data;
	}

	public int getError_code() {
		return this.error_code;
	}

	public List<AdvertiseType> getData() {
		return this.data;
	}
}
