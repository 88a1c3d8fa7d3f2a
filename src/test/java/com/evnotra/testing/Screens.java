/*
 * Helpers for Robolectric tests that run the app's real activities. idleUntil steps the paused
 * main looper while requests run on AsyncTask's pool threads, and answered checks that both are
 * done. texts, find and tapRow read and tap the view tree, and show, layout and wholeRows check
 * how a screen is drawn. playWebPage performs the page load that Robolectric's WebView leaves out
 * and hands the result to the page's script interface. All the state these touch is global: the
 * main looper, AsyncTask's shared pool and ButterKnife's click flag.
 */
package com.evnotra.testing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/** Runs a program's screens under Robolectric: waits on them, reads what they show, saves a picture. */
public final class Screens {

    /**
     * No instances; every helper is static.
     */
    private Screens() {
    }

    /** Every request the program sent is answered and its answer handled, so none runs into the next test. */
    public static boolean answered() {
        // AsyncTask's shared pool is a ThreadPoolExecutor; its completed count equals its task
        // count when nothing is queued or running. The JDK calls both counts approximate, so a
        // task handed over at that moment can be missed.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The looper is checked too because an answer posted back to the main thread is not
        // handled until the looper runs it.
        return requests.getCompletedTaskCount() == requests.getTaskCount() && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * ButterKnife takes one click per main-loop pass (a JVM-wide flag): a click that ended an earlier test left it off,
     * with the pass that turns it on again gone with that test's looper. Turns it on.
     */
    public static void butterKnifeTakesClicks() throws ReflectiveOperationException {
        // Found by name, so a ButterKnife without this field makes this throw
        // NoSuchFieldException.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The target is null because the field is static.
        clicks.set(null, true);
    }

    /**
     * Runs the main looper, moving its clock on in steps, while requests finish on their own
     * threads, until the condition holds or the time is up.
     */
    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        // The limit is wall-clock time, because requests run on real threads.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper's clock on 100 ms and runs what falls due, so delayed
            // posts fire. With the 20 ms sleep, a 10000 ms wait moves the clock on at most about
            // 50 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (holds(condition)) {
                return true;
            }
            // Gives the request threads real time to finish before the next check.
            Thread.sleep(20);
        }
        // One last check once the time is up; unlike the checks in the loop, a
        // ConcurrentModificationException here is thrown.
        return condition.call();
    }

    /** A condition that reads the stand-in's store while the server's thread changes it is read again. */
    private static boolean holds(Callable<Boolean> condition) throws Exception {
        try {
            return condition.call();
        } catch (ConcurrentModificationException e) {
            // Counted as not yet true; the next round reads the store again.
            return false;
        }
    }

    /**
     * The web view's part, as Robolectric loads no page: loads the url, follows where it leads, finishes there and
     * runs the script that the screen then loads, which hands the page's body (as a browser shows it) to local_obj.
     * Returns the body.
     */
    public static String playWebPage(WebView web, String url) throws Exception {
        // HttpURLConnection follows redirects within one protocol by default, so the URL read
        // after the body is where the load ended.
        HttpURLConnection load = (HttpURLConnection) new URL(url).openConnection();
        String body;
        try (Scanner in = new Scanner(load.getInputStream(), "UTF-8")) {
            // \A matches only at the start of input, so next returns the whole body; an empty body
            // makes next throw NoSuchElementException.
            body = in.useDelimiter("\\A").next();
        }
        // The screen's client answers the finished page by loading a url into the web view, which
        // Robolectric records as the last loaded url.
        shadowOf(web).getWebViewClient().onPageFinished(web, load.getURL().toString());
        String script = shadowOf(web).getLastLoadedUrl();
        if (script.startsWith("javascript:window.local_obj.showSource(")) {
            // a browser shows an answer that is no page as a text document: its body's innerHTML is the text in a <pre>
            boolean page = load.getContentType().startsWith("text/html") || !script.contains(".innerHTML");
            Object localObj = shadowOf(web).getJavascriptInterface("local_obj");
            Method showSource = localObj.getClass().getMethod("showSource", String.class);
            // The interface object's class may not be public, so the method is made accessible
            // before it is invoked.
            showSource.setAccessible(true);
            showSource.invoke(localObj, page ? body : "<pre style=\"word-wrap: break-word; white-space: pre-wrap;\">" + body + "</pre>");
        }
        // The raw body is returned whether the script ran or not.
        return body;
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is invisible or gone hides its whole subtree, so its children are skipped
        // too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the rest are trimmed, so " 返回 " is listed as "返回".
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        // Parents come before their children, and children in index order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first text view under view (itself included) that shows exactly text, or null. */
    public static View find(View view, String text) {
        // Unlike texts, this compares the untrimmed text and ignores visibility.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row under root that shows exactly text: the nearest view, itself or above, that has a click listener. */
    public static void tapRow(View root, String text) {
        View row = find(root, text);
        // If text is not shown, row is null and this throws; it also throws if no view up to the
        // root has a listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** How many of the list's rows are wholly on it: those holding a view of id rowId (any row if 0). */
    public static int wholeRows(ListView list, int rowId) {
        int whole = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row counts only if it is a child the list has laid out and its bottom lies within
            // the list. For example, with a 470 px list and rows ending at 200, 400 and 600, two
            // rows count.
            whole += (rowId == 0 || row.findViewById(rowId) != null) && row.getBottom() <= list.getHeight() ? 1 : 0;
        }
        return whole;
    }

    /** Measures and lays out view 1080 px wide at the height its content takes, so that a list lays out all its rows. */
    public static void layout(View view) {
        // The width is fixed at 1080 px and the height is left unspecified, so the view reports
        // the height its content asks for and is laid out at that height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Prints what the screen shows and saves a PNG of it as target/screens/NAME.png. */
    public static File show(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getClass().getName());
        for (String text : texts(activity)) {
            System.out.println("   " + text);
        }
        File dir = new File("target/screens");
        // The path is relative to the working directory; mkdirs leaves a folder that already
        // exists as it is.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        // A view not yet laid out has zero size; then nothing is drawn, and the file is returned
        // without being written.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + file.getPath());
        }
        return file;
    }
}
