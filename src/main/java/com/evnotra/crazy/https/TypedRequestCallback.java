/*
 * Decides the parse target through getType, which by default defers to getResultType, so a
 * subclass overrides either one. parseResult keeps the raw string and then converts it with
 * JsonUtil.fromJson.
 */
package com.evnotra.crazy.https;

import android.support.annotation.NonNull;

import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.utils.JsonUtil;

import java.lang.reflect.Type;

/**
 * A callback whose response is parsed into the type that {@link #getType()} (or
 * {@link #getResultType()}, the name some callers override) gives, such as
 * {@code BaseFiled<Foo>} or {@code BaseFiledList<Foo>}; {@link #onSuccess} receives the parsed
 * object. Each callback method does nothing by default, and {@link #onError(int, String)}
 * returns false, leaving the message to the task to show.
 */
public abstract class TypedRequestCallback<T> implements IRequestCallBack<T> {

    /**
     * Set in parseResult, which RequestTask calls only for a success response. It stays null until
     * then and is overwritten on every parse.
     */
    private String rawResponse;

    @NonNull
    public Type getResultType() {
        // Returns the raw class, so without an override the result is a BaseFiled with no type
        // argument.
        return BaseFiled.class;
    }

    @NonNull
    public Type getType() {
        return getResultType();
    }

    @Override
    public T parseResult(String json) {
        rawResponse = json;
        return JsonUtil.fromJson(json, getType());
    }

    /** The response as it came, before parsing. */
    public String getRawResponse() {
        return rawResponse;
    }

    @Override
    public void onSuccess(T result) {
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
