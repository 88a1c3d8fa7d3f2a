/*
 * Implements the device protocol for frames that start with 0xFE 0xA0, where a type byte of 10
 * marks data and 5 marks voice. parseResult rejects frames that fail checkSum and unpacks bit
 * fields from bytes 3 to 7 into an FhrData. Voice bytes go through Adpcm.decode into a fixed
 * 200-byte buffer. Command bytes come from an AppPushCmd wrapped in a PushCmdWrapper. isBle reads
 * the fields set by initSerials, so when blueType is 0 an initSerials call must come first.
 */
package com.daltalix.device;

import com.daltalix.adpcm.Adpcm;
import com.daltalix.command.AppPushCmd;
import com.daltalix.command.PushCmdWrapper;
import com.daltalix.data.BluetoothData;
import com.daltalix.data.FHRInfo;
import com.daltalix.data.FhrData;

/**
 * 蓝牙 设备
 */
public class JP_100SPDevice implements DeviceConfig {

    public static final byte[] HEAD = new byte[]{(byte) 0xFE, (byte) 0xA0};

    public static final byte FHR_VOICE = 5;

    public static final byte FHR_DATA = 10;

    /**
     * 设备SN前缀
     */
    public static final String SERIAL_JPD = "JPD";

    public static final String SERIAL_JPD_100 = "JPD100S";

    private String serials;

    private int blueType = 0;

    public void initSerials(String serials) {
        this.serials = serials;
    }

    public void initSerials(String serials, int blueType) {
        this.serials = serials;
        this.blueType = blueType;
    }

    @Override
    public boolean isHeader(byte b0, byte b1) {
        return b0 == HEAD[0]
                && b1 == HEAD[1];
    }

    @Override
    public boolean isData(byte b) {
        return b == FHR_DATA;
    }

    @Override
    public boolean isVoice(byte b) {
        return b == FHR_VOICE;
    }

    /**
     * 100S 设备是否为蓝牙设备
     */
    public boolean isBle() {
        if (blueType == 0) {
            // With blueType 0 the serial decides: "JPD100S123" gives false, and any serial not
            // starting with "JPD100S" gives true.
            return !serials.startsWith(SERIAL_JPD_100);
        } else if (blueType == 1) {
            return true;
        }
        // Any blueType other than 0 or 1 gives false.
        return false;
    }

    @Override
    public byte[] adpcm(byte[] buf) {

        // The output size is fixed at 200 bytes whatever the input length.
        byte[] adpcm = new byte[200];
        Adpcm.decode(buf, adpcm, 0, 1f);
        return adpcm;
    }

    @Override
    public FHRInfo parseResult(BluetoothData data) {

        // A frame whose checksum fails gives null, so callers must handle a null result.
        if (!data.checkSum()) return null;

        byte[] s = data.mValue;

        FhrData fhrData = new FhrData();

        // Masking turns the signed byte into 0..255, so a raw byte of -106 (0x96) becomes 150.
        fhrData.fhr1 = s[3] & 0xFF;

        fhrData.toco = s[4]; //宫缩信号

        // Byte 5 packs afmFlag in bit 7, fm in bit 6 and a six-bit count (0..63) in the low bits.
        // The count is copied only when afmFlag is set.
        fhrData.afmFlag = (byte) ((s[5] & 0x80) != 0 ? 1 : 0);
        fhrData.fm = (byte) ((s[5] & 0x40) != 0 ? 1 : 0);

        if (fhrData.afmFlag > 0) fhrData.afm = (byte) (s[5] & 0x3F); //胎动次数

        fhrData.devicePower = (byte) (s[6] & 0x07);//设备电量

        // Byte 6 splits into power (low 3 bits) and version (high 5 bits). For example, 0x2B gives
        // power 3 and version 5.
        fhrData.hardVersionCode = (byte) ((s[6] & 0xF8) >> 3);//硬件版本号

        // Byte 7 carries four flags in bits 7 to 4, and the low nibble gives volume 0..15.
        fhrData.isHaveVolumeControl = (byte) ((s[7] & 0x80) != 0 ? 1 : 0);
        fhrData.isHaveToco = (byte) ((s[7] & 0x40) != 0 ? 1 : 0);
        fhrData.isTocoToZeroSuccess = (byte) ((s[7] & 0x20) != 0 ? 1 : 0);
        fhrData.isWakeUpSuccess = (byte) ((s[7] & 0x10) != 0 ? 1 : 0);
        fhrData.Volume = (byte) (s[7] & 0x0F);//音量

        return fhrData;
    }

    /**
     * 宫缩清零命令
     */
    public byte[] getTocoResetCmd() {
        return sendCmd("0101");
    }

    /**
     * 唤醒小孩命令
     */
    public byte[] getBabyWakeUpCmd() {
        return sendCmd("0202");
    }

    private byte[] sendCmd(String code) {
        // 标识 0101 宫缩清零  0202 唤醒小孩
        AppPushCmd ctl_cmd = new AppPushCmd(code);
        PushCmdWrapper cmd = new PushCmdWrapper(ctl_cmd);
        // Returns the bytes the wrapper builds around the code string.
        return cmd.getTotalResponseBody();
    }
}
