/*
 * Receives each audio packet's final byte, sign-extended, for counting lost packets.
 */
package com.daltalix.audiodecoder;

public interface ZJLosePackageListener
{
    public void onPackageCome(final int index);

}
