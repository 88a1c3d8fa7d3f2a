/*
 * Wraps the app's server calls. Each method builds a small parameter map or upload parameters,
 * gets the HttpClient for the stored context, and returns the response string from a GET, PUT or
 * image POST to an ApiUrls address.
 */
package com.evnotra.crazy.https;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;

import com.evnotra.crazy.entity.ImageUploadParams;
import com.evnotra.crazy.utils.BitmapUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiClient {
    Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    /**
     * 首次初始化或是更新数据
     *
     * @param js 要提交的数据
     * @param flag true 提交记录，false 提交初始化数据
     * @return 返回的数据
     */
    public String putInitOrRecord(JSONObject js, boolean flag) {
        // Only one key is sent. The flag picks "record" or "init", and both are PUT to
        // RECORD_DATA, the same URL that fetchByType reads with GET.
        ArrayMap<String, String> params = new ArrayMap<>(1);
        if (flag) {
            params.put("record", js.toString());
        } else {
            params.put("init", js.toString());
        }
        HttpClient instance = HttpClient.getInstance(context);
        return instance.doPut(ApiUrls.RECORD_DATA, params);
    }

    /**
     * 根据类型获取数据
     *
     * @param type      类型
     */
    public String fetchByType(int type) {
        Map<String, String> params = new HashMap<>();
        // The type is sent as its decimal string, so 3 becomes "3".
        params.put("type", "" + type);
        return HttpClient.getInstance(context).doGet(ApiUrls.RECORD_DATA, params);
    }

    /**
     * 获取最新版本信息
     */
    public String getVersionInfo() {
        return HttpClient.getInstance(context).doGet(ApiUrls.VERSION_INFO, null);
    }

    /**
     * 获取数据
     */
    public String fetchData() {
        return HttpClient.getInstance(context).doGet(ApiUrls.FETCH_DATA, null);
    }

    /**
     * 上传头像
     */
    public String uploadAvatar(String imagePath, String userId, String token, String callback) {
        // The avatar is marked with the "app_avatar" tag. The file at imagePath is compressed into
        // a Bitmap before the POST, so the original file itself is never uploaded.
        ImageUploadParams imageUploadParams = new ImageUploadParams("app_avatar", userId, token, callback);
        Bitmap bitmap = BitmapUtil.compressBitmap(imagePath, 400, 400, 80);
        return HttpClient.getInstance(context).doPostImage(ApiUrls.UPLOAD_IMAGE, bitmap, imageUploadParams);
    }
}
