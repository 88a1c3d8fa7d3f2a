// Stand-in for iFlytek speech's InitListener (told when the engine has started).
package com.iflytek.cloud;

/**
 * Declares no onInit callback here, unlike iFlytek's InitListener.
 */
public interface InitListener {
}
