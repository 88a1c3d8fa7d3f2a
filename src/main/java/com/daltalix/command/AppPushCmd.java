/*
 * Holds a two-byte command code plus an optional body, which PushCmdWrapper packs into an outgoing
 * frame. Subclasses fill realBody.
 */
package com.daltalix.command;

public class AppPushCmd {

    protected byte[] cmd; // 长度2

    protected byte[] realBody;

    public AppPushCmd(byte[] cmd) {
        super();
        this.cmd = cmd;
    }

    public AppPushCmd(String cmd) {
        super();
        this.cmd = convertHexString(cmd);
    }

    public AppPushCmd() {
        super();
    }

    /**
     * Parses two hex digits per byte, so "A001" gives {0xA0, 0x01}. A trailing odd character is
     * ignored, and a non-hex pair throws NumberFormatException.
     */
    private static byte[] convertHexString(String ss) {
        byte digest[] = new byte[ss.length() / 2];
        for (int i = 0; i < digest.length; i++) {
            String byteString = ss.substring(2 * i, 2 * i + 2);
            digest[i] = (byte) Integer.parseInt(byteString, 16);
        }

        return digest;
    }

    /**
     * Returns an empty array when no body was set, so framing code never receives null.
     */
    public byte[] getRealBody() {
        return realBody == null ? new byte[0] : realBody;
    }

    public byte[] getCmd() {
        return cmd;
    }
}
