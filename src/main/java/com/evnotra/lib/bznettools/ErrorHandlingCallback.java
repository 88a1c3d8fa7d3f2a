/*
 * Narrows ErrorObserver to one abstract hook, onError, which receives every error that reaches
 * showError.
 */
package com.evnotra.lib.bznettools;

import android.content.Context;

/**
 * An observer that hands the error of a request, as code and message, to {@link #onError(int, String)}.
 */
public abstract class ErrorHandlingCallback<T> extends ErrorObserver<T> {

    public ErrorHandlingCallback(Context context) {
        super(context);
    }

    /** The request failed with the error code and message. */
    public abstract void onError(int errorCode, String errorMessage);

    @Override
    public void showError(int errorCode, String errorMessage) {
        // The base handling runs first, then the subclass hook.
        super.showError(errorCode, errorMessage);
        onError(errorCode, errorMessage);
    }

    /** Network and server errors, which are worth reporting. */
    protected boolean isReportableError(int errorCode) {
        // Decided entirely by isSpecialErrorCode of ErrorObserver.
        return isSpecialErrorCode(errorCode);
    }
}
