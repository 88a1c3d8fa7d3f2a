/*
 * Turns an AppPushCmd into one frame and hands it out in slices of at most 20 bytes. The
 * constructor builds the whole frame at once. Callers then loop while hasMoreFrame is true,
 * calling getNextFrame each time, and can call rest to start again from the first slice.
 */
package com.daltalix.command;

import com.daltalix.bytes.ByteHelper;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class PushCmdWrapper {
    private int currentFrame = 0;
    private int totalFrames;
    private byte[] mtotalResponseBody;
    private AppPushCmd mPushInfo;

    public PushCmdWrapper(AppPushCmd pushInfo) throws IllegalArgumentException {
        super();
        if (pushInfo == null) {
            throw new IllegalArgumentException("pushInfo 不能为空");
        }

        mPushInfo = pushInfo;
        initRequestDataFrame();
    }

    /**
     * The frame is the header 0xFE 0xA0, then the body from getResponseBody, then a one-byte sum
     * of the body alone, header excluded. For command "0101" with no body this gives FE A0 07 02
     * 01 01 0B, which fits in one slice.
     */
    protected final void initRequestDataFrame() {
        byte[] total =  getResponseBody();
        byte[] headByte = {(byte) 0xFE, (byte) 0xA0}; // 包头
        byte checkSum = ByteHelper.checkSumOneByte(total, total.length);
        
        int totalLen = headByte.length + total.length + 1;
        ByteBuffer realByteBuffer = ByteBuffer.allocate(totalLen);
        realByteBuffer.put(headByte);
        realByteBuffer.put(total);
        realByteBuffer.put(checkSum);

        mtotalResponseBody = realByteBuffer.array();
        totalFrames = parserTotalFrame(totalLen);
    }

    public final byte[] getResponseBody() {
        byte endCmd = 0x02;
        byte lenCmd = 0x03; 
        byte[] cmd = mPushInfo.getCmd();
        byte[] realBodyByte = mPushInfo.getRealBody();
        int realBodyLen = realBodyByte.length;
        
        // 命令固定为2字节
        int totalLen = 1 + 1 + 2 + realBodyLen;
        ByteBuffer requestBodyByteBuffer = ByteBuffer.allocate(totalLen);
                
        // The length byte is the body size plus 3, which equals the full frame length once header
        // and checksum are added; for example, 4 + 3 = 7. Frames of 256 bytes or more wrap this
        // value.
        lenCmd = (byte) (lenCmd + requestBodyByteBuffer.capacity());
        lenCmd &= 0xff;
        requestBodyByteBuffer.put(lenCmd);
        requestBodyByteBuffer.put(endCmd);
        requestBodyByteBuffer.put(cmd);
        requestBodyByteBuffer.put(realBodyByte);

        return requestBodyByteBuffer.array();
    }

    /**
     * 每包数据大小不大于20
     * 
     * @param totalLen
     *            实际要发送的数据长度
     * @return 分包数
     */
    private static int parserTotalFrame(int totalLen) {
        // Rounds up, so 45 bytes give 2 + 1 = 3 slices of 20, 20 and 5 bytes.
        int packageLen = 20;
        int total = (totalLen % packageLen > 0) ? 1 : 0;
        return (totalLen / packageLen + total);
    }

    public final boolean hasMoreFrame() {
        return currentFrame < totalFrames;
    }

    public final void rest() {
        currentFrame = 0;
    }

    /**
     * Calling past the last slice makes start exceed the frame length, and copyOfRange then
     * throws, so check hasMoreFrame first.
     */
    public final byte[] getNextFrame() {
        currentFrame++;
        int start = (currentFrame - 1) * 20;
        int end = Math.min(currentFrame * 20, mtotalResponseBody.length);
        return Arrays.copyOfRange(mtotalResponseBody, start, end);
    }

    public final byte[] getTotalResponseBody() {
        return mtotalResponseBody;
    }
}
