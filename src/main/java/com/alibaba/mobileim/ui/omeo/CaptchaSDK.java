/*
 * Wraps two captcha endpoints behind a lazily created singleton: getCaptcha asks for a captcha for
 * a session and identity, and checkCaptcha sends back the image id, size and chosen point. Both
 * build a parameter map, send it as a GET query through HttpRequestUtil.get and parse the reply
 * with toJsonObj, so a network or parse failure shows up as a null result. The static baseUrl is
 * shared state that setEnvironment replaces, so it must be called before a request for that
 * request to reach the chosen server.
 */
package com.alibaba.mobileim.ui.omeo;

import android.os.Handler;

import com.alibaba.mobileim.ui.omeo.http.HttpRequestUtil;
import com.alibaba.mobileim.ui.omeo.util.DPLog;

import java.util.HashMap;

import org.json.JSONObject;

public class CaptchaSDK {
    /**
     * Static, so an environment switch affects every later request from any caller; the action
     * path is joined to it with a slash.
     */
    private static String baseUrl = "http://captcha-service.example";
    // 获取验证码接口
    private static final String ACTION_GET = "get_captcha/ver3";
    // 校验验证码接口
    private static final String ACTION_CHECK = "check_captcha/ver3";
    /**
     * Values accepted by setEnvironment; any other number leaves the base URL and the debug flag
     * as they were.
     */
    public static final int ENVIRONMENT_ONLINE = 0;
    public static final int ENVIRONMENT_DAILY = 1;
    public static final int ENVIRONMENT_PRE = 2;

    // 返回数据条目
    public static final String IS_OPEN = "isopen";
    public static final String IMG_TITLE = "imgtitle";
    public static final String QUESTION_TEXT = "questiontext";
    public static final String TAG = "tag";
    public static final String REFRESH = "refresh";
    public static final String IMG_URL = "imgurl";
    public static final String CLICK_URL = "clickurl";
    public static final String INDEX = "index";
    public static final String IMG_ID = "imgid";
    public static final String SDK_VERSION = "3.3.1";
    public static final String MESSAGE = "message";
    public static final String CHECK_CODE = "checkcode";
    private static CaptchaSDK instance;

    /**
     * Created on first call and reused afterwards; the only changing setting, the URL, lives in a
     * static field rather than in the instance.
     */
    public static CaptchaSDK getInstance() {
        if (instance == null) {
            instance = new CaptchaSDK();
        }
        return instance;
    }

    /**
     * Runs the request synchronously on the calling thread and returns null when the request fails
     * or the body is not a JSON object.
     */
    public JSONObject getCaptcha(String sessionid, String identity, String style, Handler handler) {
        String url = baseUrl + "/" + ACTION_GET;
        JSONObject resDataJson = null;
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sessionid", sessionid);
        paramsMap.put("identity", identity);
        paramsMap.put("style", style);

        String responseEntity = HttpRequestUtil.get(url, paramsMap);
        resDataJson = toJsonObj(responseEntity);
        return resDataJson;
    }

    /**
     * The floats are sent as Float.toString text, for example 120.5f becomes "120.5" and 100f
     * becomes "100.0".
     */
    public JSONObject checkCaptcha(String sessionid, String identity, String imgId, float w, float h, float x, float y, Handler handler) {
        String url = baseUrl + "/" + ACTION_CHECK;

        JSONObject resDataJson = null;
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("identity", identity);
        paramsMap.put("sessionid", sessionid);
        paramsMap.put("imgid", imgId);
        paramsMap.put("w", Float.toString(w));
        paramsMap.put("h", Float.toString(h));
        paramsMap.put("x", Float.toString(x));
        paramsMap.put("y", Float.toString(y));

        String responseEntity = HttpRequestUtil.get(url, paramsMap);
        resDataJson = toJsonObj(responseEntity);
        return resDataJson;
    }

    /**
     * 环境配置：线上环境、daily环境、pre环境
     *
     * @param environment
     */
    public void setEnvironment(int environment) {
        // DAILY also sets DPLog.DEBUG to true; PRE and ONLINE set it to false and use the same
        // host.
        switch (environment) {
            case ENVIRONMENT_DAILY:
                DPLog.DEBUG = true;
                baseUrl = "http://10.125.10.213:8099";
                break;
            case ENVIRONMENT_PRE:
                DPLog.DEBUG = false;
                baseUrl = "http://captcha-service.example";
                break;
            case ENVIRONMENT_ONLINE:
                DPLog.DEBUG = false;
                baseUrl = "http://captcha-service.example";
                break;
        }
    }

    /**
     * Returns null rather than throwing: the empty string that HttpRequestUtil returns after a
     * failed request makes the JSONObject constructor throw, and the exception is only logged.
     */
    private JSONObject toJsonObj(String entityStr) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(entityStr);
        } catch (Exception e) {
            DPLog.exception("jsonException", e);
        }
        return jsonObj;
    }
}
