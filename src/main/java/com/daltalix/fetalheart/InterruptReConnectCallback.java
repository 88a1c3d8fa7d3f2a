/*
 * Two no-argument notifications: one while reconnecting is retried, one on success.
 */
package com.daltalix.fetalheart;

public interface InterruptReConnectCallback {
    public void onRetryConnecting();
    public void onRetryConnectedSuccess();
}
