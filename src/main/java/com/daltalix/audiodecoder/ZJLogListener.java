/*
 * Receives a copy of each raw chunk that ZJDecoder.putData buffers.
 */
package com.daltalix.audiodecoder;

public interface ZJLogListener
{
    public void getData(byte[] decodedBytes);
}
