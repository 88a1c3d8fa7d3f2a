/*
 * Builds byte streams from a StandInDoppler's packets, feeds them into a RingBuffer and reads them
 * back through getData and parseResult. stream() joins packets, each cut to a given length, into
 * one buffer, and next() pulls the first complete BluetoothData from it. The tests check that a
 * JP100SP result with a changed checksum byte yields nothing, while LKN parsing ignores that byte.
 * They also check that a voice packet cut short is skipped in favour of the packet after it.
 */
package com.daltalix.bytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daltalix.data.BluetoothData;
import com.daltalix.device.DeviceConfig;
import com.daltalix.device.JP_100SPDevice;
import com.daltalix.device.LKNDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

import standin.doppler.StandInDoppler;

/** The rules the SDK reads the doppler's byte stream by. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PacketRulesTest {

    /** A buffer holding the packets, each cut to the length given after it. */
    private static RingBuffer stream(Object... packetsAndLengths) {
        // Arguments alternate between packet and byte count: stream(bad, 10, voice, 107) writes
        // all 10 bytes of bad and then 107 bytes of voice, and a count below a packet's length
        // cuts that packet short.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < packetsAndLengths.length; i += 2) {
            out.write((byte[]) packetsAndLengths[i], 0, (Integer) packetsAndLengths[i + 1]);
        }
        RingBuffer buffer = new RingBuffer();
        buffer.write(out.toByteArray(), out.size());
        return buffer;
    }

    private static BluetoothData next(RingBuffer buffer, DeviceConfig config) {
        // getData may return null while it consumes bytes, so it is called again until it yields
        // data; if nothing readable is left, next() returns null.
        while (buffer.canRead()) {
            BluetoothData data = buffer.getData(config);
            if (data != null) {
                return data;
            }
        }
        return null;
    }

    @Test
    public void resultWithWrongChecksumIsDroppedByJp100spOnly() {
        StandInDoppler jp = new StandInDoppler(StandInDoppler.JP100SP, 150);
        byte[] bad = jp.resultPacket();
        // Changes the tenth byte of the result packet, the checksum byte the LKN note below refers
        // to, so the checksum no longer matches.
        bad[9]++;
        jp.setHeartRate(151);
        RingBuffer buffer = stream(bad, 10, jp.resultPacket(), 10, jp.voicePacket(), 107, jp.voicePacket(), 107);
        JP_100SPDevice device = new JP_100SPDevice();
        device.initSerials("JPD100S-0001");

        assertNull(device.parseResult(next(buffer, device)));
        assertEquals(151, device.parseResult(next(buffer, device)).getFhr());

        // The LKN protocol carries the same checksum but doesn't check it.
        StandInDoppler lkn = new StandInDoppler(StandInDoppler.LKN, 133);
        BluetoothData data = new BluetoothData();
        data.dataType = BluetoothData.DataType.TYPE_FHR;
        System.arraycopy(lkn.resultPacket(), 0, data.mValue, 0, 10);
        data.mValue[9]++;
        assertEquals(133, new LKNDevice().parseResult(data).getFhr());
    }

    @Test
    public void packetWithLostBytesIsSkippedAndTheNextOneRead() {
        StandInDoppler lkn = new StandInDoppler(StandInDoppler.LKN, 128);
        // the rest of the first voice packet was lost
        RingBuffer buffer = stream(lkn.voicePacket(), 60, lkn.resultPacket(), 10, lkn.voicePacket(), 107,
                lkn.voicePacket(), 107);
        LKNDevice device = new LKNDevice();

        BluetoothData data = next(buffer, device);
        assertEquals(BluetoothData.DataType.TYPE_FHR, data.dataType);
        assertEquals(128, device.parseResult(data).getFhr());
        assertEquals(BluetoothData.DataType.TYPE_SOUND, next(buffer, device).dataType);
    }
}
