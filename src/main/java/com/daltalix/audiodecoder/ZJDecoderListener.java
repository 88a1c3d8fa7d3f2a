/*
 * Callback through which ZJDecoder delivers parsed FHRInfo and sends device commands.
 */
package com.daltalix.audiodecoder;

import com.daltalix.data.FHRInfo;

public interface ZJDecoderListener
{
    public void fhrDataChanged(FHRInfo fhrInfo);
    public void sendCommand(byte[] command);
}
