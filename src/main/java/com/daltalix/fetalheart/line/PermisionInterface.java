/*
 * Single no-argument callback, haveNoPermission, for implementers to react to.
 */
package com.daltalix.fetalheart.line;

public interface PermisionInterface {
    void haveNoPermission();
}
