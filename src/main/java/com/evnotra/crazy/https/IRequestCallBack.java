package com.evnotra.crazy.https;

/**
 * Callback contract for one request: perform it, parse the string, then report success or error
 * and finish.
 */
public interface IRequestCallBack<T> {
    /**
     * 发起请求
     */
    String requestHttp();

    /**
     * 返回响应后把数据交给实际类的方法
     */
    T parseResult(String json);

    /**
     * 请求成功
     */
    void onSuccess(T t);

    /**
     * 请求失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    boolean onError(int errorCode, String errorMsg);

    /**
     * 最后的执行操作
     */
    void onFinally();

    /**
     * Called when the request is cancelled instead of completing.
     */
    void onCancel();
}
