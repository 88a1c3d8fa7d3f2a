// Stand-in for the native LAME MP3 encoder behind com.daltalix.process.SimpleLame (its JNI calls; the
// library can't be had here). A plain stand-in: it encodes nothing, so encode and flush hand back
// no MP3 bytes and a recorded .mp3 file stays empty.
package standin.nativelib;

public class Lame {

    public static void init(int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality) {
    }

    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        return 0;
    }

    public static int flush(byte[] mp3buf) {
        return 0;
    }

    public static void close() {
    }
}
