/*
 * Implements the device protocol for frames that start with 0x55 0xAA, accepting two type codes
 * each for data (1, 3) and voice (8, 9). parseResult unpacks bytes 3 to 8 into an LKNfhrData with
 * no checksum check. adpcm decodes a 100-byte payload using three trailing bytes. The toco reset
 * command is a 9-byte frame closed by a one-byte sum from makeSum, and baby wake-up has no
 * command, so it gives an empty array.
 */
package com.daltalix.device;

import com.daltalix.data.BluetoothData;
import com.daltalix.data.FHRInfo;
import com.daltalix.data.LKNfhrData;
import com.luckcome.lmtpdecorder.help.ADPCM;

/**
 * LKN 设备
 */
public class LKNDevice implements DeviceConfig {

    public static final byte[] HEAD = new byte[]{(byte) 0x55, (byte) 0xAA};

    // 语音: 8 版本一, 9 版本二
    public static final byte FHR_VOICE = 8;
    public static final byte FHR_VOICE_1 = 9;

    // 数据: 1 版本一, 3 版本二
    public static final byte FHR_DATA = 1;
    public static final byte FHR_DATA_1 = 3;

    @Override
    public boolean isHeader(byte b0, byte b1) {
        return b0 == HEAD[0]
                && b1 == HEAD[1];
    }

    @Override
    public boolean isData(byte b) {
        return b == FHR_DATA
                || b == FHR_DATA_1;
    }

    @Override
    public boolean isVoice(byte b) {
        return b == FHR_VOICE
                || b == FHR_VOICE_1;
    }

    @Override
    public byte[] adpcm(byte[] buf) {
        // 解码
        byte[] adpcm = new byte[200];
        // Reads 100 bytes from offset 3 plus the bytes at 104 to 106, so buf needs at least 107
        // bytes (VOICE_LEN).
        ADPCM.decodeAdpcm(adpcm, 0, buf, 3, 100, buf[104], buf[105], buf[106]);
        return adpcm;
    }

    @Override
    public FHRInfo parseResult(BluetoothData data) {

        // Nothing is validated here, and the frame must hold at least 9 bytes because s[8] is
        // read.
        byte[] s = data.mValue;

        LKNfhrData fhrData = new LKNfhrData();

        fhrData.fhr1 = s[3] & 0xFF;
        fhrData.fhr2 = s[4] & 0xFF;
        fhrData.toco = s[5]; //宫缩信号
        fhrData.afm = s[6]; //胎动次数
        // Byte 7 holds the signal level 0..3 in bits 0 and 1, and the afm flag in bit 6.
        fhrData.fhrSignal = (byte) (s[7] & 0x03);//信号
        fhrData.afmFlag = (byte) ((s[7] & 0x40) != 0 ? 1 : 0);

        // Byte 8 holds power in its low 3 bits, and bits 4 to 7 flag whether fhr1, fhr2, toco and
        // afm are present.
        fhrData.devicePower = (byte) (s[8] & 0x07);//设备电量

        fhrData.isHaveFhr1 = (byte) ((s[8] & 0x10) != 0 ? 1 : 0);//是否有胎心1
        fhrData.isHaveFhr2 = (byte) ((s[8] & 0x20) != 0 ? 1 : 0);//是否有胎心2
        fhrData.isHaveToco = (byte) ((s[8] & 0x40) != 0 ? 1 : 0);//是否有宫缩
        fhrData.isHaveAfm = (byte) ((s[8] & 0x80) != 0 ? 1 : 0);//是否有胎动

        return fhrData;
    }

    /**
     * 宫缩清零命令
     */
    public byte[] getTocoResetCmd() {
        // Type 1 is sent, which the javadoc below describes.
        return tocoReset(1);
    }

    /**
     * 唤醒小孩命令
     */
    public byte[] getBabyWakeUpCmd() {
        return new byte[0];
    }

    /**
     *
     * @param type 0:胎动只与宫缩信号相关联 1：胎动只与胎心信号相关联 2：胎动只与胎心1信号相关联 3：胎动只与胎心2信号相关联
     */
    private byte[] tocoReset(int type) {
        byte[] byte_send = new byte[9];
        int typev = 0;

        // Any type outside 0..3 falls back to 0.
        if (!(type > 3 || type < 0))
            typev = type;

        byte_send[0] = (byte) 0x55;
        byte_send[1] = (byte) 0xAA;
        byte_send[2] = (byte) 0x0A;
        byte_send[3] = (byte) 0xFF;
        byte_send[4] = (byte) typev;
        byte_send[5] = (byte) 0x01;
        byte_send[6] = (byte) 0xFF;
        byte_send[7] = (byte) 0xFF;
        // This must run after bytes 0 to 7 are set, since makeSum reads them. Byte 8 is still 0 at
        // that point and is not included in the sum.
        byte_send[8] = makeSum(byte_send);

        return byte_send;
    }

    private byte makeSum(byte[] byte_data) {
        // For the 9-byte frame, len is 5, so indices 3 to 7 are summed. With type 1 those are
        // 0xFF, 1, 1, 0xFF, 0xFF, which total 767, and 767 wraps to 0xFF.
        int len = byte_data.length - 4;
        byte sumTmp = 0x00;
        for (int i = 0; i < len; i++) {
            int n = 3;  //累加起始位置
            //0xFF是255，Byte取值范围-128~127，所以实际值也要转成无符号数0~255.
            sumTmp += (byte) (byte_data[n + i] & 0xFF);
        }
        return sumTmp;
    }

}
