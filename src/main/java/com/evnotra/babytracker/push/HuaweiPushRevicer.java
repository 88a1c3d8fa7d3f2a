/*
 * Receives HMS push callbacks: pass-through messages, token updates and connection changes are
 * only logged and echoed as an action.updateUI broadcast, while notification events carry a JSON
 * array that is decoded into a CrazyPushMessage and either handled at once or saved for later.
 */
package com.evnotra.babytracker.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evnotra.babytracker.utils.ActivityTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.google.gson.Gson;
import com.huawei.hms.support.api.push.PushReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuaweiPushRevicer extends PushReceiver {

    /**
     * Overwritten by each onToken call and shared statically, so readers see only the most recent
     * token, and null until the first callback.
     */
    public static String token;

    @Override
    public boolean onPushMsg(Context context, byte[] msg , Bundle bundle) {
        try {
            // Any failure here, such as a null bundle or a decoding error, is caught and only
            // printed.
            String content = new String (msg, "UTF-8");
            Intent in = new Intent();
            in.setAction("action.updateUI");
            in.putExtra("log", "收到PUSH透传消息,消息内容为:" + content);

            Log.i("华为推送","华为"+bundle.toString());
            Log.i("华为推送","华为content"+content);
            Log.i("华为推送","pushMsgKey: " + bundle.getString("pushMsg"));
            context.sendBroadcast(in);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returns false for every message, including ones that threw.
        return false;
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        HuaweiPushRevicer.token = token;
        Intent intent = new Intent();
        intent.setAction("action.updateUI");
        intent.putExtra("log", "belongId为:" + belongId + " Token为:" + HuaweiPushRevicer.token);
        Log.i("华为推送","华为belongId为:" + belongId + " Token为:" + HuaweiPushRevicer.token);
        context.sendBroadcast(intent);
    }


    @Override
    public void onEvent(Context context, Event event , Bundle extras){
        // If the bundle has no "pushMsg", there is nothing to parse and the event is ignored.
        String pushMsgKey = extras.getString("pushMsg");
        Log.i("华为推送","pushMsgKey" + pushMsgKey);
        if (pushMsgKey == null) {
            return;
        }
        // replaceAll takes a regex, so the dot matches any single character; the key is normalised
        // to extra_data before lookup.
        String pushMsgKey1 = pushMsgKey.replaceAll("extra.data","extra_data");
        try {
            JSONArray jsonArray = new JSONArray(pushMsgKey1);
            String extra_data = "";
            // Scans every element and keeps the last non-empty extra_data, so with two entries
            // holding a and b the result is b; with none, an empty string is passed to Gson.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String data = jsonObject.optString("extra_data");
                if (!TextUtils.isEmpty(data)){
                    extra_data = data;
                }
            }

            Gson gson = new Gson();
            CrazyPushMessage msg = gson.fromJson(extra_data, CrazyPushMessage.class);
            // Without MainActivity alive, the message is stored as JSON under the huaweiPush
            // preference, replacing any earlier one, instead of being handled now.
            if (!ActivityTracker.getInstance().containsActivity("MainActivity")) {
                SharedPreferences pre = PreferenceStore.getMachinePrefs();
                PreferenceStore.putStringPref(pre,"huaweiPush",gson.toJson(msg));
            }else {
                PushManager.handleReceivedMessage(context.getApplicationContext(),msg);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * PUSH通道状态改变回调
     *
     * @param pushState  true 为连接，false 为断开
     */
    @Override
    public void onPushState(Context context, boolean pushState) {
        Log.i("华为推送","华为"+pushState);
        Intent intent = new Intent();
        intent.setAction("action.updateUI");
        intent.putExtra("log", "Push连接状态为:" + pushState);
        context.sendBroadcast(intent);
    }
}
