/*
 * Defines what each supported device protocol supplies: packet header and type recognition, voice
 * decoding, data parsing into FHRInfo, and control command bytes.
 */
package com.daltalix.device;

import com.daltalix.data.BluetoothData;
import com.daltalix.data.FHRInfo;

public interface DeviceConfig {

    int DATA_LEN = 10;

    int VOICE_LEN = 107;

    boolean isHeader(byte b0, byte b1);

    boolean isData(byte b);

    boolean isVoice(byte b);

    byte[] adpcm(byte[] buf);

    FHRInfo parseResult(BluetoothData data);

    byte[] getTocoResetCmd();

    byte[] getBabyWakeUpCmd();

}
