/*
 * Callback for one request: onStart is optional and does nothing by default, while subclasses must
 * implement both the success and the failure method.
 */
package com.evnotra.forum.http;

/**
 * 一次请求的回调：开始时 onStart，成功时 onSuccess（服务器的回答），失败时 onFailure（错误消息）
 */
public abstract class ResponseHandler {

	public void onStart() {
	}

	public abstract void onSuccess(String response);

	public abstract void onFailure(String errorInfo);
}
