/*
 * Sends the app's HTTP calls through one shared OkHttp client. doGet puts parameters in the url,
 * doPost and doPut send them in a form body, doDelete sends its map as headers, and doPostImage
 * builds a multipart upload. Every path goes through buildUrl, which adds the stored login token,
 * and then through execute, which sets the User-Agent, runs the call and turns failures into null.
 * getInstance must have been called with a Context before any request, because buildUrl and
 * execute read the stored one. Calls block until answered, so they belong off the main thread.
 */
package com.evnotra.crazy.https;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.evnotra.crazy.entity.ImageUploadParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's {@link CrazyHttpClient} on OkHttp. Every request carries the app's User-Agent and,
 * once the user is logged in, the access_token as a url parameter. A method returns the response
 * body, or null when the server could not be reached or did not answer 2xx.
 */
public class HttpClient implements CrazyHttpClient {
    private static final String TAG = "HttpClient";
    /**
     * The declared type of every uploaded file part, including a file that is sent unchanged
     * whatever its real format.
     */
    private static final MediaType IMAGE_JPEG = MediaType.parse("image/jpeg");
    /** Longest side of an image that is made smaller before upload. */
    private static final int SMALL_IMAGE_SIZE = 1280;

    /**
     * Created lazily under the class lock in getInstance and shared by all callers.
     */
    private static HttpClient instance;

    private final OkHttpClient client;
    /** The application context of the latest caller, for the login token and the User-Agent. */
    private Context context;

    private HttpClient() {
        // One client for all requests lets connections be pooled; each request gets 15 s to
        // connect and 30 s each for reading and writing.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Creates the shared instance on the first call and replaces the stored context on every call
     * that passes a non-null one. The application context is preferred over the caller's, so the
     * singleton holds no Activity whenever an application context exists.
     */
    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        if (context != null) { // a fragment not yet attached has none: the app's context stays
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    /**
     * Shorthand for getInstance, with the same context rules.
     */
    public static HttpClient get(Context context) {
        return getInstance(context);
    }

    /**
     * The app's User-Agent: the given one (the system's or a WebView's) followed by the app and
     * its version.
     */
    public static String getUserAgent(Context context, String defaultUserAgent) {
        // Stays empty when the package lookup fails, so the tag becomes just "crazy-android-".
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String app = "crazy-android-" + (versionName == null ? "" : versionName);
        // Example: a system agent A and version V give "A crazy-android-V"; an empty or null
        // default gives only "crazy-android-V".
        return TextUtils.isEmpty(defaultUserAgent) ? app : defaultUserAgent + " " + app;
    }

    @Override
    public String doGet(@NonNull String url, @Nullable Map<String, String> params) {
        // GET sends params only in the query, with the token after them. A url that OkHttp cannot
        // parse makes Request.Builder.url throw IllegalArgumentException here instead of returning
        // null.
        return execute(new Request.Builder().url(buildUrl(url, params)).get());
    }

    @Override
    public String doPost(String url, Map<String, String> params) {
        // POST keeps params out of the url, which gets only the token, and sends them as a
        // urlencoded form.
        return execute(new Request.Builder().url(buildUrl(url, null)).post(formBody(params)));
    }

    @Override
    public String doPut(String url, Map<String, String> params) {
        // The same form body as doPost, sent with PUT.
        return execute(new Request.Builder().url(buildUrl(url, null)).put(formBody(params)));
    }

    @Override
    public String doDelete(String url, Map<String, String> headMap) {
        // DELETE has no body: the map goes out as request headers, each replacing any header of
        // the same name, and entries with null values are skipped. A User-Agent entry is
        // overwritten later in execute.
        Request.Builder builder = new Request.Builder().url(buildUrl(url, null)).delete();
        if (headMap != null) {
            for (Map.Entry<String, String> entry : headMap.entrySet()) {
                if (entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return execute(builder);
    }

    @Override
    public String doPostImage(String url, Bitmap bitmap, ImageUploadParams params) {
        // A null bitmap means there is nothing to send, so the method returns null, the same value
        // as a failed request.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Re-encoded in memory as JPEG at quality 90; this method does not recycle the bitmap, so
        // that stays with the caller.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return postImage(url, RequestBody.create(IMAGE_JPEG, out.toByteArray()), "image.jpg", params);
    }

    @Override
    public String doPostImage(String url, String filepath, ImageUploadParams params) {
        return doPostImage(url, filepath, params, false);
    }

    /**
     * @param isCrossPzfSet true: the image is made smaller (longest side at most 1280) first
     */
    @Override
    public String doPostImage(String url, String filepath, ImageUploadParams params, boolean isCrossPzfSet) {
        // A missing file or an empty path returns null before any network use.
        if (TextUtils.isEmpty(filepath) || !new File(filepath).exists()) {
            return null;
        }
        if (isCrossPzfSet) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without pixels, so the sample size can be
            // chosen without loading the full image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filepath, options);
            int sampleSize = 1;
            // Doubles the sample size until the longest side divided by it fits: for 4000x3000 the
            // checks see 4000, then 2000, then stop at 1000 with sampleSize 4. If the bounds
            // cannot be read, the sizes are negative, the loop never runs, and the second decode
            // decides.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > SMALL_IMAGE_SIZE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            // The second pass decodes at that sample size; the bitmap is recycled right after the
            // upload because only this method holds it.
            Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
            // A file that cannot be decoded falls through and is uploaded unchanged below.
            if (bitmap != null) {
                String result = doPostImage(url, bitmap, params);
                bitmap.recycle();
                return result;
            }
        }
        File file = new File(filepath);
        // Streams the file itself as the part, named by its own file name.
        return postImage(url, RequestBody.create(IMAGE_JPEG, file), file.getName(), params);
    }

    private String postImage(String url, RequestBody image, String fileName, ImageUploadParams params) {
        // A multipart form: the optional text parts come first, only those with non-null values,
        // then the part named "file".
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            addPart(body, "class", params.classType);
            addPart(body, "forcename", params.forcename);
            addPart(body, "authkey", params.authkey);
            addPart(body, "callback", params.callback);
        }
        body.addFormDataPart("file", fileName, image);
        return execute(new Request.Builder().url(buildUrl(url, null)).post(body.build()));
    }

    private static void addPart(MultipartBody.Builder body, String name, String value) {
        if (value != null) {
            body.addFormDataPart(name, value);
        }
    }

    /**
     * Entries with a null key or value are dropped, and a null or empty map gives an empty form.
     */
    private static RequestBody formBody(Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return body.build();
    }

    /**
     * Adds the parameters and the access_token to the url, which may end with "?" or with "&".
     */
    private String buildUrl(String url, Map<String, String> params) {
        // Example: LOGIN, which ends in "?", with {a=1} and token T becomes
        // ...login?a=1&access_token=T. Params follow the map's iteration order, and with no stored
        // token the url gets only the params.
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                appendParam(sb, entry.getKey(), entry.getValue());
            }
        }
        // The login token that SPUtil keeps (config.ini, AccessToken).
        String accessToken = context.getSharedPreferences("config.ini", Context.MODE_PRIVATE)
                .getString("AccessToken", "");
        if (!TextUtils.isEmpty(accessToken)) {
            appendParam(sb, "access_token", accessToken);
        }
        return sb.toString();
    }

    private static void appendParam(StringBuilder sb, String key, String value) {
        if (key == null || value == null) {
            return;
        }
        // Chooses the separator: a url with no "?" yet gets "?", a url ending in "?" or "&" takes
        // the pair as it is, and anything else gets "&", as after "fid=12".
        int query = sb.indexOf("?");
        if (query < 0) {
            sb.append('?');
        } else if (query != sb.length() - 1 && sb.charAt(sb.length() - 1) != '&') {
            sb.append('&');
        }
        try {
            // Key and value are both form-encoded as UTF-8, so a space becomes "+" and "&" becomes
            // "%26".
            sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch exists only because the
            // checked exception must be handled.
            throw new IllegalStateException(e);
        }
    }

    private String execute(Request.Builder builder) {
        // The header is set last, so it overrides any User-Agent passed to doDelete; the base
        // agent is the system's http.agent.
        Request request = builder.header("User-Agent", getUserAgent(context, System.getProperty("http.agent"))).build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            // Non-2xx answers are logged with method, path and status and return null, so callers
            // cannot tell an error status from a lost connection.
            if (!response.isSuccessful()) {
                Log.w(TAG, request.method() + " " + request.url().encodedPath() + ": HTTP " + response.code());
                return null;
            }
            // The body is read fully into a String before finally closes the response; an empty
            // body gives "", not null.
            return response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            // 只记录路径，避免把access_token写入日志
            Log.w(TAG, request.method() + " " + request.url().encodedPath() + ": " + e.getMessage());
            return null;
        } finally {
            // Closing the response releases the connection on every path, including after a
            // non-2xx answer.
            if (response != null) {
                response.close();
            }
        }
    }
}
