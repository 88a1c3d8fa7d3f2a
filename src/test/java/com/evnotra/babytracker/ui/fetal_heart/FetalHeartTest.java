/*
 * Drives the fetal-heart tools end to end against a simulated doppler. measuringPage grants
 * Bluetooth permissions, binds the SDK service and attaches a StandInDoppler to a shadow RFCOMM
 * socket. It then walks the intro page, the device list and the scan result to a connected
 * measuring page. Every page opened through next is kept in the static started list, which leave
 * uses to destroy the pages that finished. logIn clears that list and saves a fresh server account
 * as the program's login. The melody helpers post to the server over HTTP and delete on a freshly
 * rebuilt result page.
 */
package com.evnotra.babytracker.ui.fetal_heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltalix.coreservice.BaseBluetoothService;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.FetalHeart;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.LoginInfo2;
import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.babytracker.ui.fetal_heart.fragment.HeartIndexFragment;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.ContextProvider;
import com.evnotra.testing.Screens;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import standin.doppler.StandInDoppler;
import standin.server.StandInServer;
import standin.server.Store;

/**
 * From the tool grid, find the doppler, connect, measure the baby's heart rate, save and list it; the
 * melodies published for it are deleted on its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class FetalHeartTest {

    @BeforeClass
    public static void startServer() {
        // Starting the server once per class lets the tests and helpers below call
        // StandInServer.start() again just to reach its store and url.
        StandInServer.start();
    }

    /**
     * Set by measuringPage; leave calls doppler.stop(), so every test in this class has to go
     * through measuringPage first.
     */
    private StandInDoppler doppler;
    /** The link to the doppler: what the program sends it comes out of its sink. */
    private ShadowBluetoothSocket socket;
    /**
     * Static so the helper next can record pages, including pages opened from HeartRulesTest
     * through the shared next; both logIn and leave empty it.
     */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** From the tool grid's tile to the measuring page, connected to a doppler hearing that rate. */
    private Activity measuringPage(int rate) throws Exception {
        // Logging in first also empties started, so only pages from this test get destroyed in
        // leave.
        logIn();
        // The system's part: Bluetooth on, the SDK's service bound, the doppler in range.
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front so the page's scan and connect calls are not
        // refused.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The bound service's binder is registered for its component name, so the app's
        // bindService call reaches this service instance.
        BaseBluetoothService service = Robolectric.setupService(BaseBluetoothService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BaseBluetoothService.class),
                service.onBind(new Intent(app, BaseBluetoothService.class)));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The name is set before the scan reports the device, so the device list has a name to
        // show for it.
        shadowOf(device).setName("JPD100S-0001");
        doppler = new StandInDoppler(StandInDoppler.JP100SP, rate);
        // The shadow socket has two pipes: the doppler writes to the feeder that the program
        // reads, and reads from the sink that the program writes.
        socket = shadowOf(device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
        // The doppler starts before any page connects, so it already answers the first request the
        // page sends.
        doppler.start(socket.getInputStreamFeeder(), socket.getOutputStreamSink());

        // The intro page goes on to the device list, which lists what the scan finds.
        HeartIndexFragment.launch(app);
        // next(null) takes the intent that launch started from the application.
        Activity index = next(null);
        index.findViewById(R.id.tv_blue).performClick();
        Activity link = next(index);
        // The page has to register its LE scan callback before the device can be reported;
        // getSingleLeScanCallback expects exactly one, and the device is delivered with an RSSI of
        // -60 and no scan record.
        Screens.idleUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty(), 3000);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -60, null);
        RecyclerView devices = link.findViewById(R.id.rv_device);
        Screens.idleUntil(() -> devices.getChildCount() == 1, 3000);
        devices.getChildAt(0).performClick();

        // Connected: before the start the page shows the rate the SDK reads from the doppler.
        assertTrue(Screens.idleUntil(link::isFinishing, 10000));
        Activity record = next(link);
        TextView before = record.findViewById(R.id.tv_heart_count_before_start);
        // The condition compares texts, e.g. rate 142 must show as "142"; the failure message
        // shows whatever text was there instead.
        assertTrue(before.getText().toString(), Screens.idleUntil(() -> String.valueOf(rate).equals(before.getText().toString()), 10000));
        return record;
    }

    private static void answer(Activity page, String dialog, int button) throws Exception {
        // The condition never holds, so this only runs the looper for 300 ms, long enough for the
        // dialog fragment to be committed.
        Screens.idleUntil(() -> false, 300);
        // The dialog lives in the child fragment manager of the activity's first fragment, so it
        // assumes the page fragment is at index 0.
        Fragment fragment = ((FragmentActivity) page).getSupportFragmentManager().getFragments().get(0);
        ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(dialog)).getDialog().findViewById(button).performClick();
    }

    @After
    public void leave() {
        // The doppler is stopped before the pages are destroyed.
        doppler.stop();
        // the system destroys the pages that finished
        for (ActivityController<? extends Activity> page : started) {
            // Only finishing pages are destroyed, as the system would; pages still showing are
            // left as they are.
            if (page.get().isFinishing()) {
                page.pause().stop().destroy();
            }
        }
        started.clear();
    }

    @Test
    public void measureWithDopplerSavesAndListsRecord() throws Exception {
        Activity record = measuringPage(142);
        TextView heart = record.findViewById(R.id.tv_heart);
        // Tapping the heart starts the measurement, and the live rate must reach the doppler's
        // 142.
        heart.performClick();
        assertTrue(Screens.idleUntil(() -> "142".equals(heart.getText().toString()), 5000));
        // Two more seconds of idling let the page send its serial-number requests before the sink
        // is checked.
        Screens.idleUntil(() -> false, 2000);
        // the page asks the doppler for its serial number until it has it: the doppler reads the asks off the link,
        // so its pipe (1024 bytes) never fills up and blocks the page
        assertTrue(Screens.idleUntil(() -> socket.getOutputStreamSink().available() == 0, 3000));
        // Tapping the time ends the measurement and raises the "finish" dialog; btn_right saves.
        record.findViewById(R.id.tv_time).performClick();
        answer(record, "finish", R.id.btn_right);

        // Saved: the result page shows it, and the device list page lists it from now on.
        assertTrue(Screens.idleUntil(record::isFinishing, 10000));
        Activity result = next(record);
        Screens.show(result, "fetal-heart-result");
        // The record is read back from the database: its average must be 142, its sn the doppler's
        // serial number, its duration above zero and its audio file present.
        List<FetalHeart> saved = RecordRepository.getCurrentCycleRecords(Module.FetalHeart);
        assertEquals(1, saved.size());
        assertEquals(142, saved.get(0).getAverage());
        assertEquals(doppler.serialNumber, saved.get(0).getSn());
        assertTrue(saved.get(0).getDuration() > 0);
        assertTrue(saved.get(0).getFile().exists());
        // under a minute the page gives no rating
        assertTrue(Screens.texts(result).toString(), Screens.texts(result).contains("测量时长过短，暂无法给出胎心评价。"));

        // melodies published for the record are deleted one at a time on its page, in edit mode
        publishMelody(saved.get(0), "第一段");
        publishMelody(saved.get(0), "第二段");
        deleteMelody(result, "第一段");
        publishMelody(saved.get(0), "第三段");
        Activity melodies = deleteMelody(result, "第三段");
        assertEquals(Collections.singletonList("第二段"), melodyTitles(melodies));

        // Launched again with a record now in the cycle, the intro finishes at once and starts the
        // device list, which must show the saved record.
        HeartIndexFragment.launch(RuntimeEnvironment.getApplication());
        Activity again = next(null);
        assertTrue(again.isFinishing());
        Activity list = next(again);
        RecyclerView records = list.findViewById(R.id.rv_record);
        Screens.idleUntil(() -> records.getChildCount() == 1, 3000);
        // The row must show the saved average as "平均心率:142".
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).toString().contains("平均心率:142"));
    }

    @Test
    public void noHeartRateFoundSavesNothing() throws Exception {
        // A rate of 0 means the doppler reports no heartbeat.
        Activity record = measuringPage(0);
        record.findViewById(R.id.tv_heart).performClick();
        Screens.idleUntil(() -> false, 2000);
        // After two seconds without a rate, the page shows the hint about finding the heartbeat.
        assertTrue(Screens.texts(record).contains("您可能未找准胎心位置，请将胎心仪探头贴到肚子上寻找胎心，直到显示瞬时心率。寻找胎心方法，可点击查看帮助"));

        record.findViewById(R.id.tv_time).performClick();
        // With no valid data, ending raises the "UnrecordedValidData" dialog; btn_right closes the
        // page without saving, so the cycle stays empty.
        answer(record, "UnrecordedValidData", R.id.btn_right);
        assertTrue(Screens.idleUntil(record::isFinishing, 1000));
        assertTrue(RecordRepository.getCurrentCycleRecords(Module.FetalHeart).isEmpty());
    }

    /** A user of the server, logged in as the program's login saves it. */
    static void logIn() {
        started.clear();
        // The content provider is registered under its authority before anything that needs the
        // context it provides.
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        Store store = StandInServer.start().store;
        Store.Account account = store.newAccount();
        account.username = "13800000069";
        PreferenceStore.saveLoginInfo(new Gson().fromJson("{\"uid\":" + account.uid + ",\"access_token\":\""
                + store.login(account) + "\",\"nickname\":\"" + account.username + "\"}", LoginInfo2.class));
    }

    private static void publishMelody(FetalHeart heart, String title) throws Exception {
        // The melody is tied to its record by the record's date_ms and sent with the token logIn
        // saved; the url points at the server's heart.mp3 and content carries the title. Any
        // status other than 200 fails the test.
        HttpURLConnection post = (HttpURLConnection) new URL(StandInServer.start().url() + "/trackerapi/yunji/restful/fetalheart/audio.json?url="
                + URLEncoder.encode(StandInServer.start().url() + "/media/heart.mp3", "UTF-8") + "&content=" + URLEncoder.encode(title, "UTF-8")
                + "&date_ms=" + heart.getDate_ms() + "&access_token=" + PreferenceStore.getAccessToken()).openConnection();
        post.setRequestMethod("POST");
        assertEquals(200, post.getResponseCode());
    }

    /** The record's result page opened again, its melody of that title deleted (edit, tap it, confirm). */
    private static Activity deleteMelody(Activity result, String title) throws Exception {
        // A new result page is built from the old page's class and intent, so it loads the melody
        // list from the server again.
        FragmentActivity page = (FragmentActivity) Robolectric.buildActivity(result.getClass(), result.getIntent()).setup().get();
        assertTrue(Screens.idleUntil(() -> melodyTitles(page).contains(title), 10000));
        page.findViewById(R.id.tv_edit).performClick();
        // Idling 200 ms lets edit mode take effect before a row is tapped.
        Screens.idleUntil(() -> false, 200);
        ViewGroup rows = page.findViewById(R.id.lv);
        // The row index is the title's index, which holds because melodyTitles reads the rows in
        // the same order.
        rows.getChildAt(melodyTitles(page).indexOf(title)).performClick();
        Screens.idleUntil(() -> false, 300);
        ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("heart")).getView().findViewById(R.id.btn_left).performClick();
        assertTrue(Screens.idleUntil(() -> !melodyTitles(page).contains(title), 10000));
        // Another fresh page is returned, so the caller reads the list as the server now has it.
        return Robolectric.buildActivity(result.getClass(), result.getIntent()).setup().get();
    }

    private static List<String> melodyTitles(Activity page) throws Exception {
        // After 300 ms of idling, the title is read from each laid-out row of lv; rows that are
        // not laid out are not counted.
        Screens.idleUntil(() -> false, 300);
        ViewGroup rows = page.findViewById(R.id.lv);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        return titles;
    }

    /** The activity that from (or the application) started last, set up. */
    static Activity next(Activity from) {
        // getNextStartedActivity returns null when nothing was started, so intent.getComponent()
        // then throws NullPointerException.
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        try {
            // setup runs the activity through create, start and resume; the controller is kept in
            // started so leave can destroy the page later.
            ActivityController<? extends Activity> page = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            started.add(page);
            return page.get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be found fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }
}
