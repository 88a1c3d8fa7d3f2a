/*
 * Gives callers a String result with empty defaults. parseResult returns the response unchanged,
 * so onSuccess gets exactly the string that requestHttp returned.
 */
package com.evnotra.crazy.https;

/**
 * The callback most requests take: {@link #requestHttp()} runs off the main thread, the response
 * string goes to {@link #onSuccess(String)} as it is. Each callback method does nothing by
 * default, and {@link #onError(int, String)} returns false, leaving the message to the task to
 * show. A type argument that some callers give is the result type, always the response string.
 */
public abstract class RequestCallback<T> implements IRequestCallBack<String> {

    @Override
    public String parseResult(String json) {
        return json;
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public boolean onError(int errorCode, String errorMsg) {
        return false;
    }

    @Override
    public void onFinally() {
    }

    @Override
    public void onCancel() {
    }
}
