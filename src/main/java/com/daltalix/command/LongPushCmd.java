/*
 * Builds a command body from several fields. Each field is written in argument order as one length
 * byte followed by its bytes.
 */
package com.daltalix.command;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 长命令
 */
public class LongPushCmd extends AppPushCmd {

    /**
     * Works in two passes: the first sizes the buffer as one byte plus each argument's length, and
     * the second writes the fields. {0x01, 0x02} and {0x03} give the body {2, 1, 2, 1, 3}. The
     * cast keeps only the low 8 bits of each length.
     */
    public LongPushCmd(String cmd, byte[] ... args) {
        super(cmd);
        
        int realLen = 0;
        for (byte[] arg : args) {
            realLen++;
            realLen += arg.length;
        }

        ByteBuffer realByteBuffer = ByteBuffer.allocate(realLen);
        for (byte[] arg : args) {
            realByteBuffer.put((byte) arg.length);
            realByteBuffer.put(arg);
        }

        realBody = realByteBuffer.array();
    }

    public LongPushCmd(String cmd, String ... args) {
        super(cmd);
        int realLen = 0;
        ArrayList<byte[]> listNameUtf8 = new ArrayList<byte[]>();
        // 字符串 采用utf8编码
        for (String name : args) {
            // The length prefix counts UTF-8 bytes, not characters, so the single character "é"
            // gets a prefix of 2.
            byte[] nameUtf8 = name.getBytes(StandardCharsets.UTF_8);
            realLen++;
            realLen += nameUtf8.length;
            listNameUtf8.add(nameUtf8);
        }

        ByteBuffer realByteBuffer = ByteBuffer.allocate(realLen);
        for (byte[] nameUtf8 : listNameUtf8) {
            realByteBuffer.put((byte) nameUtf8.length);
            realByteBuffer.put(nameUtf8);
        }

        this.realBody = realByteBuffer.array();
    }
}
