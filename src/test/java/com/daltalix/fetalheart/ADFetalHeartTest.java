/*
 * Runs the ADFetalHeart SDK against a StandInDoppler under Robolectric, from connecting to
 * recording. The test maps the BaseBluetoothService binder for binding and attaches the doppler to
 * a shadow RFCOMM socket of a named device. It then connects, starts work and polls getFHRInfo
 * until it reports the doppler's 142. Next it records until the WAV file holds 400 bytes of sound
 * and stops recording, work, doppler and SDK in that order. Finally it checks the finish
 * callback's path and that the data size in the WAV header matches the file.
 */
package com.daltalix.fetalheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.daltalix.coreservice.BaseBluetoothService;
import com.daltalix.data.FHRInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.UUID;

import standin.doppler.StandInDoppler;

/** At the SDK: connect to the doppler, read its heart rate, record its sound, stop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ADFetalHeartTest {

    @Test
    public void dopplerHeartRateIsReadAndItsSoundRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The system's part: binding hands out the service's binder.
        BaseBluetoothService service = Robolectric.setupService(BaseBluetoothService.class);
        // Registers the binder that the shadow application hands out when something binds this
        // component.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BaseBluetoothService.class),
                service.onBind(new Intent(app, BaseBluetoothService.class)));

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("JPD100S-0001");
        StandInDoppler doppler = new StandInDoppler(StandInDoppler.JP100SP, 142);
        ShadowBluetoothSocket socket = shadowOf(device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
        // The doppler reads what is written to the socket's output sink and writes its packets
        // into the socket's input feeder.
        doppler.start(socket.getInputStreamFeeder(), socket.getOutputStreamSink());

        ADFetalHeart heart = ADFetalHeart.getInstance(app);
        final BluetoothDevice[] connected = new BluetoothDevice[1];
        heart.setConnectCallback(new ConnectCallback() {
            @Override
            public void onConnectSuccess(BluetoothDevice d) {
                connected[0] = d;
            }

            @Override
            public void onConnectFail(boolean isBleOpen) {
                throw new AssertionError("connect failed");
            }
        });
        heart.setMode(Mode.BLUE);
        heart.setFile(new File(app.getFilesDir(), "heart").getPath(), "rec");
        heart.connect(device);
        heart.startWork(true);

        FHRInfo info = null;
        // Polls for at most 200 × 50 ms = 10 s; idling the main looper before each read lets
        // callbacks posted there run.
        for (int i = 0; i < 200 && (info == null || info.getFhr() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            info = heart.getFHRInfo();
        }
        assertSame(device, connected[0]);
        assertNotNull(info);
        assertEquals(142, info.getFhr());

        heart.startRecording();
        assertTrue(heart.isRecording());
        File wav = new File(app.getFilesDir(), "heart/rec.wav");
        // Waits up to 100 × 50 ms = 5 s for the 44-byte header plus 400 bytes of sound.
        for (int i = 0; i < 100 && wav.length() < 44 + 400; i++) {
            Thread.sleep(50);
        }
        final String[] saved = new String[1];
        // Set before stopRecording, so that onFinish is in place to receive the saved path.
        heart.setFinishCallback(new FinishCallback() {
            @Override
            public void onFinish(String filePath) {
                saved[0] = filePath;
            }
        });
        heart.stopRecording();
        heart.stopWork();
        doppler.stop();
        heart.onDestroy();

        assertEquals(wav.getAbsolutePath(), saved[0]);
        RandomAccessFile in = new RandomAccessFile(wav, "r");
        // Bytes 40 to 43 of a 44-byte WAV header hold the data size in little-endian order;
        // reverseBytes turns RandomAccessFile's big-endian read around.
        in.seek(40);
        int dataSize = Integer.reverseBytes(in.readInt());
        in.close();
        assertTrue("sound recorded: " + dataSize, dataSize >= 400);
        // The file is exactly header plus data, so the size field was written to match what was
        // recorded.
        assertEquals(44 + dataSize, wav.length());
    }
}
