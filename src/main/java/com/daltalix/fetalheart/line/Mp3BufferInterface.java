/*
 * Single-method callback; implementers receive each ByteBuffer through getBytes.
 */
package com.daltalix.fetalheart.line;

import java.nio.ByteBuffer;

/**用于ＭＰ３编码的传递buffer
 */
public interface Mp3BufferInterface {

    void getBytes(ByteBuffer buf);
}
