package com.daltalix.fetalheart.line;

/**回调接口，用于传递pcm的short数据等参数
 */
public interface OriginalInterface {

    /**
     * @param ySizeInByte 录音线程每次所需要的buffer的大小
     */
    void getBuffreSizeInByte(int ySizeInByte);

    /**传入短类型的语音数据
     *
     * @param buffer 16位的pcm数据
     */
    void getBytes(short[] buffer);

    /**
     * Called when the recording thread stops delivering PCM buffers.
     */
    void recorderThreadStop();
}
