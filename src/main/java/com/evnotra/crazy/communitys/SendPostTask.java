/*
 * Posts a new forum thread in the background after a human-verification dialog succeeds.
 * showValidate opens the dialog, and its success values go to sendWithValidation. That method
 * shows the progress dialog, uploads any attached images first and appends the returned ids to the
 * message, then starts the task with the four verification strings. doInBackground builds the
 * request parameters from those strings and the constructor's fields and sends them with an HTTP
 * PUT. onPostExecute parses the reply, then deletes the draft and notifies the callback on
 * success, or reports the error. As with any AsyncTask, one instance can run only once, so each
 * send needs a new SendPostTask.
 */
package com.evnotra.crazy.communitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.PostSort;
import com.evnotra.crazy.fragments.dialog.ValidateFragmentDialog;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.BBSImageUploadHelper;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;

import hirondelle.date4j.DateTime;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：发表贴子的异步任务
 * <p>
 */

class SendPostTask extends AsyncTask<String, Void, String> {
    private DefineProgressDialog progressDialog;
    private FragmentActivity activity;
    private SendPostCallBack callback = null;
    private CommonAdapter<PostSort> sortAdapter;
    private int fid;
    private int typeId;
    private int sortId;
    private String subject;
    private String message;
    private String special;
    private String price;
    private String activityName;
    private List<String> imagePaths;
    /**
     * Id of the local draft this post came from; it is deleted from the database only after the
     * server returns a nonzero thread id.
     */
    private long draftId = 0;

    /**
     * Builds a task for a post with optional sort fields: whenever sortID is not 0, buildParams
     * reads extra field values from sortAdapter's rows.
     */
    SendPostTask(FragmentActivity activity, int fid, int typeId, int sortID, String subject,
                 String message, List<String> imagePaths, long draftid, String activityName,
                 CommonAdapter<PostSort> sortAdapter, SendPostCallBack callback) {
        progressDialog = DialogUtils.createProgressDialog(activity, null);
        this.fid = fid;
        this.typeId = typeId;
        this.sortId = sortID;
        this.subject = subject;
        this.message = message;
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.draftId = draftid;
        this.activityName = activityName;
        this.sortAdapter = sortAdapter;
        // A null callback becomes the no-op EmptyCallBack, so handleSendResult can call it without
        // a null check.
        this.callback = callback != null ? callback : new SendPostCallBack.EmptyCallBack();
    }

    /**
     * Builds a task from a Bundle of extras; sortId and sortAdapter are not set here, so sortId
     * stays 0 and buildParams skips both sort blocks.
     */
    SendPostTask(FragmentActivity activity, Bundle bundle, SendPostCallBack callback) {
        this.activity = activity;
        this.progressDialog = DialogUtils.createProgressDialog(activity, null);
        this.fid = bundle.getInt("fid");
        this.typeId = bundle.getInt("TypeID");
        this.subject = bundle.getString("subject");
        this.message = bundle.getString("message");
        this.draftId = bundle.getLong("draftid");
        if (bundle.getInt("special") == 3) {
            special = "3";
            // The price is kept only when special is 3, stored as a string and parsed back to an
            // int in buildParams.
            price = bundle.getInt("price") + "";
        }
        this.imagePaths = bundle.getStringArrayList("imgs");
        this.activityName = bundle.getString("activity");
        this.callback = callback;
    }

    /**
     * Entry point for sending: the post goes out only after the verification dialog reports
     * success.
     */
    void showValidate() {
        //极验发帖验证
        ValidateFragmentDialog.showValidateDailog(activity, "forum_post_newthread", new
                ValidateFragmentDialog.OnValidaSuccessListener() {
                    @Override
                    public void onValidateSuccess(String token, String challenge, String validate,
                                                  String seccode) {
                        sendWithValidation(token, challenge, validate, seccode);
                    }

                });
    }

    /**
     * The progress dialog is shown before any upload so it covers both the image upload and the
     * post request; if the upload fails, the dialog is dismissed and no post is sent.
     */
    private void sendWithValidation(final String token, final String challenge, final String
            validate, final String seccode) {
        progressDialog.show();
        if (ListUtils.isNotEmpty(imagePaths)) {
            BBSImageUploadHelper helper = new BBSImageUploadHelper();
            helper.uploadImages(imagePaths, new BBSImageUploadHelper.OnUploadListener() {
                @Override
                public void uploadSuccess(String ids) {
                    // Uploaded image ids are appended to the message text, so the server receives
                    // them as part of the body.
                    message = message + ids;
                    execute(token, challenge, validate, seccode);
                }

                @Override
                public void uploadFailure() {
                    // The dialog is not dismissed once the activity is finishing, but the toast is
                    // still shown.
                    if (!activity.isFinishing()) {
                        DialogUtils.dismissDialog(progressDialog);
                    }
                    DialogUtils.showToast(activity, "发送图片失败,请检查网络");
                }
            });
        } else {
            execute(token, challenge, validate, seccode);
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... strings) {
        return postThread(strings);//收集的信息发请求 获取相应
    }

    /**
     * Runs on the background thread and returns the raw reply from doPut; handleSendResult shows a
     * network-error toast when this is null.
     */
    protected String postThread(String... strings) {
        ArrayMap<String, String> params = buildParams(strings);
        return HttpClient.get(activity).doPut(ApiUrls.SEND_POST, params);
    }

    /**
     * Expects at least four strings in order: token, challenge, validate, seccode; fewer throws
     * ArrayIndexOutOfBoundsException. Null or empty verification values are left out of the map
     * rather than sent blank.
     */
    @NonNull
    private ArrayMap<String, String> buildParams(String[] strings) {
        ArrayMap<String, String> params = new ArrayMap<>();

        String token = strings[0];
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        String challenge = strings[1];
        if (!TextUtils.isEmpty(challenge)) {
            params.put("geetest_challenge", challenge);
        }
        String validate = strings[2];
        if (!TextUtils.isEmpty(validate)) {
            params.put("geetest_validate", validate);
        }
        String seccode = strings[3];
        if (!TextUtils.isEmpty(seccode)) {
            params.put("geetest_seccode", seccode);
        }

        params.put("fid", String.valueOf(fid));
        params.put("typeid", String.valueOf(typeId));

        // duedate is the timestamp of the due date computed from the stored pregnancy start date,
        // or 0 when no start date is stored.
        DateTime startDateTime = PoMensesUtil.getPregnancyStartDate();
        //预产期
        int posttime = startDateTime != null ? DateUtil.toTimestamp(PoMensesUtil
                .getDueDate(startDateTime)) : 0;

        params.put("duedate", String.valueOf(posttime));

        if (sortId != 0) {
            //主题分类
            params.put("sortid", String.valueOf(sortId));
        }
        params.put("subject", subject);
        params.put("message", message);
        if (!TextUtils.isEmpty(activityName)) {
            params.put("activity", activityName);
        }

        // Row 0 of the sort list is skipped, and each later row adds its identifier as a key with
        // its value, or an empty string if unset. For rows [first, {area, "A"}, {age, null}] this
        // adds area=A and age="". The block runs only when the list has more than one row.
        if (sortId != 0) {
            //主题分类
            if (sortAdapter.getDataSet() != null && sortAdapter.getDataSet().size() > 1) {
                params.put("sortid", String.valueOf(sortId));
                for (int i = 1; i < sortAdapter.getDataSet().size(); i++) {
                    params.put(sortAdapter.getDataSet().get(i).identifier
                            , TextUtils.isEmpty(sortAdapter.getDataSet().get(i).value)
                            ? "" : sortAdapter.getDataSet().get(i).value);
                }
            }
        }

        if (!TextUtils.isEmpty(special)) {
            params.put("special", special);
        }

        // The posted price is the stored price divided by 1.2 and rounded: 100 becomes
        // round(83.33) = 83, and 120 becomes 100. A non-numeric price throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(price)) {
            params.put("price", "" + Math.round(Integer.parseInt(price) / 1.2));
        }
        return params;
    }

    @Override
    protected void onPostExecute(String result) {
        handleSendResult(result);
    }

    /**
     * Runs on the main thread after the request. Error code 0 with a tid of 0, or a reply that
     * fails JSON parsing, ends here without calling the callback.
     */
    protected void handleSendResult(String result) {
        super.onPostExecute(result);
        Log.d("SendPostTask", "doInBackground-->" + result);
        if (!activity.isFinishing()) {
            DialogUtils.dismissDialog(progressDialog);
        }

        if (null != result) {
            int resultCode = JsonUtils.getErrorCode(result);
            if (0 == resultCode) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int tid = obj.getJSONObject("data").getInt("tid");
                    if (0 != tid) {
                        DbUtils.getInstance(CrazyApplication.mApplication).deleteDraft(draftId);
                        callback.sendSucceed(tid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Error 2061 also refreshes the cached image-post setting before the failure is
                // reported.
                if (resultCode == 2061){
                    // 更新发图设置缓存
                    refreshPostImgSetting();
                }
                callback.sendFailed(JsonUtils.getErrorMessage(result));
            }
        } else {
            DialogUtils.showToast(activity, "发送失败,请检查网络");
        }
    }

    /**
     * Fetches the image-post setting and stores its postimg flag in shared preferences, defaulting
     * to false when the field is missing; when toJsonObject returns null, the stored value is left
     * unchanged.
     */
    private void refreshPostImgSetting() {
        new RequestTask(null).execute(activity, new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.get(activity).doGet(ApiUrls.POST_IMG_SETTING, null);
            }

            @Override
            public void onSuccess(String result) {
                JSONObject data = JsonUtils.toJsonObject(result);
                if (data != null) {
                    // 保存状态
                    boolean limit = data.optBoolean("postimg", false);
                    SPUtil.getDefault().setPostImageLimit(limit);
                }
            }

            @Override
            public boolean onError(int code, String msg) {
                // Returns true for every error code; the stored setting stays as it was.
                return true;
            }
        });
    }

    interface SendPostCallBack {
        void sendSucceed(int tid);

        void sendFailed(String error);

        /**
         * No-op implementation used when the first constructor receives no callback.
         */
        class EmptyCallBack implements SendPostCallBack {

            @Override
            public void sendSucceed(int tid) {
            }

            @Override
            public void sendFailed(String error) {
            }

        }
    }

}
