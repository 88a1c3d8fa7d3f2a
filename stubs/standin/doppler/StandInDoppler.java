// Stand-in for the Bluetooth fetal doppler (the device can't be had here). It sends what the device
// sends over its serial link: result packets (10 bytes: header, type, heart rate and the other
// values, checksum = low byte of the sum of bytes 3..8) and voice packets (107 bytes: header, type,
// 100 bytes of 4-bit IMA ADPCM of a synthetic heartbeat sound at 4000 Hz, then the decoder's starting
// state - step index, high byte of the predicted sample - and a sequence number). Two protocols:
// LKN (55 AA, result 03, voice 09) and JP100SP (FE A0, result 0A, voice 05). Twenty voice packets a
// second, a result packet after every fifth. It reads the program's commands: it answers the serial-number
// request (FE 01 00 0E 'u' '1' ...) with the same header, length 27, and its 13-character serial at bytes
// 14..26 (as BluetoothData.GetSerial reads it); other commands are read and dropped.
package standin.doppler;

import static com.luckcome.lmtpdecorder.help.ADPCM.INDEX_TABLE;
import static com.luckcome.lmtpdecorder.help.ADPCM.STEP_TABLE;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StandInDoppler {

    public static final int LKN = 1;
    public static final int JP100SP = 2;

    private static final int SAMPLE_RATE = 4000;

    private static int made = 0;

    private final int protocol;
    /** This device's serial number, 13 characters. */
    public final String serialNumber;
    private volatile int heartRate;
    private volatile Thread thread;

    private long sampleClock = 0;
    private int predicted = 0;
    private int index = 0;
    private int sequence = 0;

    public StandInDoppler(int protocol, int heartRate) {
        this.protocol = protocol;
        this.heartRate = heartRate;
        synchronized (StandInDoppler.class) {
            serialNumber = String.format("%s%08d", protocol == LKN ? "LKN00" : "JP100", ++made);
        }
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    /**
     * Starts sending over the link, and reading the program's commands from it, on threads of its own, until
     * stop() or a broken link.
     */
    public synchronized void start(final OutputStream link, final InputStream commands) {
        stop();
        thread = new Thread("StandInDoppler") {
            @Override
            public void run() {
                try {
                    for (int n = 0; StandInDoppler.this.thread == this; n++) {
                        synchronized (link) {
                            link.write(voicePacket());
                            if (n % 5 == 4) {
                                link.write(resultPacket());
                            }
                            link.flush();
                        }
                        Thread.sleep(50);
                    }
                } catch (IOException | InterruptedException e) {
                    // the link is gone or the device is switched off
                }
            }
        };
        final Thread sender = thread;
        Thread reader = new Thread("StandInDoppler-commands") {
            @Override
            public void run() {
                byte[] command = new byte[64];
                int at = 0;
                try {
                    for (int b; thread == sender && (b = commands.read()) >= 0; ) {
                        // a command: FE 01, its length at byte 3
                        if (at == 0 && b != 0xFE || at == 1 && b != 0x01) {
                            at = 0;
                            continue;
                        }
                        command[at++] = (byte) b;
                        if (at > 3 && at >= Math.min(command[3] & 0xFF, command.length)) {
                            if (command[4] == 'u' && command[5] == '1') {
                                synchronized (link) {
                                    link.write(serialPacket(command));
                                    link.flush();
                                }
                            }
                            at = 0;
                        }
                    }
                } catch (IOException e) {
                    // the link is gone
                }
            }
        };
        thread.setDaemon(true);
        reader.setDaemon(true);
        thread.start();
        reader.start();
    }

    /** The answer to a serial-number request: its first 14 bytes, length 27, then the serial number. */
    private byte[] serialPacket(byte[] request) {
        byte[] p = new byte[27];
        System.arraycopy(request, 0, p, 0, 14);
        p[3] = 27;
        for (int i = 0; i < 13; i++) {
            p[14 + i] = (byte) serialNumber.charAt(i);
        }
        return p;
    }

    public synchronized void stop() {
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    /** One result packet carrying the heart rate set now. */
    public byte[] resultPacket() {
        byte[] p = new byte[10];
        if (protocol == LKN) {
            p[0] = (byte) 0x55;
            p[1] = (byte) 0xAA;
            p[2] = 0x03;
            p[3] = (byte) heartRate;      // heart rate 1
            p[4] = 0;                     // heart rate 2
            p[5] = 0;                     // contraction
            p[6] = 0;                     // movements
            p[7] = 0x03;                  // signal quality, best
            p[8] = (byte) (0x04 | 0x10);  // battery 4 of 4, has heart rate 1
        } else {
            p[0] = (byte) 0xFE;
            p[1] = (byte) 0xA0;
            p[2] = 0x0A;
            p[3] = (byte) heartRate;
            p[4] = 0;                     // contraction
            p[5] = 0;                     // no movement
            p[6] = (byte) (0x07 | 1 << 3); // battery 7 of 7, hardware version 1
            p[7] = (byte) (0x40 | 0x05);  // has contraction sensor, volume 5
            p[8] = 0;
        }
        int sum = 0;
        for (int i = 3; i <= 8; i++) {
            sum += p[i] & 0xFF;
        }
        p[9] = (byte) sum;
        return p;
    }

    /** The next 200 samples of the heartbeat sound as one voice packet. */
    public synchronized byte[] voicePacket() {
        byte[] p = new byte[107];
        if (protocol == LKN) {
            p[0] = (byte) 0x55;
            p[1] = (byte) 0xAA;
            p[2] = 0x09;
        } else {
            p[0] = (byte) 0xFE;
            p[1] = (byte) 0xA0;
            p[2] = 0x05;
        }
        // the predicted sample is sent by its high byte only: start the packet from that value
        predicted = (predicted >> 8) << 8;
        p[104] = (byte) index;
        p[105] = (byte) (predicted >> 8);
        p[106] = (byte) sequence++;
        for (int i = 0; i < 100; i++) {
            int low = encode(nextSample());
            int high = encode(nextSample());
            p[3 + i] = (byte) (low | high << 4);
        }
        return p;
    }

    /** A beat is a short 400 Hz thump, repeated at the heart rate. */
    private int nextSample() {
        long beat = heartRate > 0 ? SAMPLE_RATE * 60L / heartRate : Long.MAX_VALUE;
        long t = sampleClock++ % beat;
        if (heartRate <= 0 || t > SAMPLE_RATE / 16) {
            return 0;
        }
        double envelope = 1.0 - (double) t / (SAMPLE_RATE / 16);
        return (int) (12000 * envelope * Math.sin(2 * Math.PI * 400 * t / SAMPLE_RATE));
    }

    private int encode(int sample) {
        int step = STEP_TABLE[index];
        int diff = sample - predicted;
        int code = 0;
        if (diff < 0) {
            code = 8;
            diff = -diff;
        }
        int delta = step >> 3;
        if (diff >= step) {
            code |= 4;
            diff -= step;
            delta += step;
        }
        if (diff >= step >> 1) {
            code |= 2;
            diff -= step >> 1;
            delta += step >> 1;
        }
        if (diff >= step >> 2) {
            code |= 1;
            delta += step >> 2;
        }
        predicted += (code & 8) != 0 ? -delta : delta;
        predicted = Math.min(Math.max(predicted, -32768), 32767);
        index = Math.min(Math.max(index + INDEX_TABLE[code], 0), 88);
        return code;
    }
}
