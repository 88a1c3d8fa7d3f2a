/*
 * Wraps each server call the app makes in a short static method. Almost every method gets a
 * BabyTrackerApi proxy from getService. getService hands NetTools the base address, a lifecycle
 * provider taken from the caller's context when it has one, a BzNetClient and the shared
 * error-message table. Most multipart uploads go through getRetrofitService instead, which builds
 * Retrofit by hand on an OkHttpClient with long timeouts. Some methods do local work before the
 * call: they assemble form bodies, read the stored period, sync times, step count or app version,
 * or turn booleans and types into numeric codes. New posts and replies first pass
 * ValidateFragmentDialog.check and only then send the request, inside flatMap.
 */
package com.evnotra.babytracker.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.babyinfo.BabyInfoStore;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.AdvertiseType;
import com.evnotra.babytracker.entity.AlipayOrder;
import com.evnotra.babytracker.entity.AudioListInfo;
import com.evnotra.babytracker.entity.BBSUserInfo;
import com.evnotra.babytracker.entity.BabyWord;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.entity.CalendarTipsEntity;
import com.evnotra.babytracker.entity.CategoryInfo;
import com.evnotra.babytracker.entity.CategoryItem;
import com.evnotra.babytracker.entity.ChecklistEntity;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.entity.CustomCard;
import com.evnotra.babytracker.entity.CustomCardClockSuccess;
import com.evnotra.babytracker.entity.DailyTipsInfo;
import com.evnotra.babytracker.entity.DailyTipsPandect;
import com.evnotra.babytracker.entity.DiaryDetailEntity;
import com.evnotra.babytracker.entity.DiaryListEntity;
import com.evnotra.babytracker.entity.DietDetailItem;
import com.evnotra.babytracker.entity.DietItem;
import com.evnotra.babytracker.entity.DietItemModel;
import com.evnotra.babytracker.entity.DiscoverEntity;
import com.evnotra.babytracker.entity.District;
import com.evnotra.babytracker.entity.DynamicParam;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.evnotra.babytracker.entity.DynamicTimeLine;
import com.evnotra.babytracker.entity.EasyDeliveryPaperResult;
import com.evnotra.babytracker.entity.EasyDeliveryQuickReply;
import com.evnotra.babytracker.entity.HeadIconInfo;
import com.evnotra.babytracker.entity.HeartListEntity;
import com.evnotra.babytracker.entity.HomeEntity;
import com.evnotra.babytracker.entity.HospitalEntity;
import com.evnotra.babytracker.entity.ImageUpload;
import com.evnotra.babytracker.entity.LoginInfo2;
import com.evnotra.babytracker.entity.MemedaSpace;
import com.evnotra.babytracker.entity.Message;
import com.evnotra.babytracker.entity.MineInfo;
import com.evnotra.babytracker.entity.MotherAndBabyChangeInfo;
import com.evnotra.babytracker.entity.MusicEntity;
import com.evnotra.babytracker.entity.MyYunji;
import com.evnotra.babytracker.entity.PlanningServices;
import com.evnotra.babytracker.entity.PlayerInfo;
import com.evnotra.babytracker.entity.PoActivity;
import com.evnotra.babytracker.entity.PoGoodComment;
import com.evnotra.babytracker.entity.PoToken;
import com.evnotra.babytracker.entity.PoVote;
import com.evnotra.babytracker.entity.PostAuthorList;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.entity.PostDetailBottomGoods;
import com.evnotra.babytracker.entity.PostFavorite;
import com.evnotra.babytracker.entity.PostGuessYouLike;
import com.evnotra.babytracker.entity.PregnancyDietPandect;
import com.evnotra.babytracker.entity.RatingInfoEntity;
import com.evnotra.babytracker.entity.Record;
import com.evnotra.babytracker.entity.RecordRecommend;
import com.evnotra.babytracker.entity.RedPoint;
import com.evnotra.babytracker.entity.SearchAllEntity;
import com.evnotra.babytracker.entity.SearchThreadResult;
import com.evnotra.babytracker.entity.SearchUserResult;
import com.evnotra.babytracker.entity.SetPage;
import com.evnotra.babytracker.entity.SocialAccountTEntry;
import com.evnotra.babytracker.entity.SummaryPage;
import com.evnotra.babytracker.entity.Topic;
import com.evnotra.babytracker.entity.UploadFile;
import com.evnotra.babytracker.entity.UploadFileList;
import com.evnotra.babytracker.entity.WeeklyChangeClock;
import com.evnotra.babytracker.entity.WeeklyChangePandect;
import com.evnotra.babytracker.entity.request.CalendarTipsRequest;
import com.evnotra.babytracker.entity.request.EditPost;
import com.evnotra.babytracker.entity.request.Favorite;
import com.evnotra.babytracker.entity.request.GuessYouLike;
import com.evnotra.babytracker.entity.request.Like;
import com.evnotra.babytracker.entity.request.MemedaPhotoRequest;
import com.evnotra.babytracker.entity.request.MemedaSpaceRequest;
import com.evnotra.babytracker.entity.request.PanRequest;
import com.evnotra.babytracker.entity.request.PostRecord;
import com.evnotra.babytracker.entity.request.PutDynamicParam;
import com.evnotra.babytracker.entity.request.PutReply;
import com.evnotra.babytracker.entity.request.ReplyRequest;
import com.evnotra.babytracker.entity.request.Report;
import com.evnotra.babytracker.entity.request.RequestInitData;
import com.evnotra.babytracker.entity.request.RequestMine;
import com.evnotra.babytracker.sync.entity.SyncDownloadData;
import com.evnotra.babytracker.sync.entity.SyncRespData;
import com.evnotra.babytracker.ui.dialog.ValidateFragmentDialog;
import com.evnotra.babytracker.ui.pay.utils.WXPreOrder;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.bznettools.BaseFileConverterFactory;
import com.evnotra.lib.bznettools.BaseNetClient;
import com.evnotra.lib.bznettools.LifecycleCallAdapterFactory;
import com.evnotra.lib.bznettools.NetConfig;
import com.evnotra.lib.bznettools.NetTools;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * Api接口工厂，提供获取对应业务Api的静态方法, 统一管理, 便于使用
 */
public class ApiFactory {

    // 预置错误码
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, String> errorMessages = new HashMap<>();

    static {
        // Runs once when the class loads, so the flag is already off before any service is built
        // here. NetConfig is global, so this setting also reaches every other NetTools user in the
        // process.
        NetConfig.showSuccessMsg = false;
        // Codes 1701 and 1705 get fixed user-facing texts, one for a timeout and one for a server
        // fault. The same map instance goes to both NetTools and LifecycleCallAdapterFactory, so
        // an entry added later is seen by both service builders.
        errorMessages.put(1701, "请求服务器超时，请确认网络连接正常或反馈给管管!");
        errorMessages.put(1705, "服务器异常，请反馈给管管!");
    }

    /**
     * Builds a new BabyTrackerApi through NetTools on every call, because this method keeps no
     * cache of its own. A context that implements LifecycleProvider is passed on so the request
     * can follow that lifecycle; any other context gives null. The BzNetClient always receives the
     * application instance, never the caller's context, so the client does not depend on a screen
     * staying alive.
     */
    public static BabyTrackerApi getService(Context context) {
        return NetTools.normal(
                "http://www.api.example",
                context instanceof LifecycleProvider ? (LifecycleProvider) context : null,
                new BzNetClient(TrackerApplication.getInstance()),
                errorMessages)
                .create(BabyTrackerApi.class);
    }

    // 使用系统默认规则校验主机名
    private static boolean verifyHostname(String s, SSLSession sslSession) {
        // Delegates to the platform's default HostnameVerifier, so host matching follows the same
        // rules HttpsURLConnection applies to its own connections.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }

    /**
     * Builds the client that only getRetrofitService uses. Connect, read and write each allow 120
     * seconds, instead of OkHttp's 10-second defaults, so large uploads on slow links get room
     * before a timeout fires.
     */
    private static OkHttpClient createHttpClient(BaseNetClient interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Interceptor kind sets when each one runs. The BzNetClient is an application interceptor
        // and runs once per call, outside OkHttp's retry loop. StethoInterceptor is a network
        // interceptor and sees every real network request, including those repeated by
        // retryOnConnectionFailure.
        builder.connectTimeout(120L, TimeUnit.SECONDS)
                .hostnameVerifier((s, sslSession) -> verifyHostname(s, sslSession))
                .readTimeout(120L, TimeUnit.SECONDS)
                .writeTimeout(120L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addNetworkInterceptor(new StethoInterceptor())
                .addInterceptor(interceptor);
        return builder.build();
    }

    /**
     * Uploads use this path instead of getService because it installs BaseFileConverterFactory and
     * a lifecycle call adapter that gets the error table directly. The lifecycle rule is the same
     * as in getService: only a LifecycleProvider context is passed on, otherwise null. A fresh
     * Retrofit and OkHttpClient are built per call.
     */
    public static BabyTrackerApi getRetrofitService(Context context) {
        return new Retrofit.Builder()
                .baseUrl("http://www.api.example")
                .client(createHttpClient(new BzNetClient(TrackerApplication.getInstance())))
                .addConverterFactory(BaseFileConverterFactory.createDefault())
                .addCallAdapterFactory(LifecycleCallAdapterFactory.create(context instanceof LifecycleProvider ? (LifecycleProvider) context : null, errorMessages))
                .build()
                .create(BabyTrackerApi.class);
    }

    /**
     * 第三方登录
     *
     * @param tEntry 用户信息
     */
    @NonNull
    public static Observable<LoginInfo2> loginBySocialAccount(Context context, @NonNull SocialAccountTEntry tEntry) {
        // Returns the Observable from the interface method unchanged. No local state is read and
        // the entry object is not altered here.
        return getService(context).loginWithSocialAccount(tEntry);
    }

    /**
     * 用户名、密码登录
     *
     * @param username 用户名
     * @param password 密码
     */
    @NonNull
    public static Observable<LoginInfo2> loginByPassword(Context context, @NonNull String username, @NonNull String password) {
        // Username and password are forwarded exactly as given; no trimming, length check or
        // hashing happens in this method.
        return getService(context).loginWithPassword(username, password);
    }

    /**
     * 用户名、密码及验证码登录
     *
     * @param username 用户名
     * @param password 密码
     * @param code     验证码
     */
    @NonNull
    public static Observable<LoginInfo2> loginByPhone(Context context, String username, String password, String code) {
        // The code travels in the same call as the username and password. There is no separate
        // verification step before login.
        return getService(context).loginWithCode(username, password, code);
    }

    /**
     * 获取Token
     *
     * @param scene Token用处
     */
    @NonNull
    public static Observable<PoToken> getPoToken(Context context, @NonNull String scene) {
        // scene names what the token is for, and it is passed through unchanged. The token object
        // returned is not stored here.
        return getService(context).fetchPoToken(scene);
    }

    /**
     * 发送手机验证码, 有人机验证参数时一并提交
     *
     * @param mobile 手机号
     * @param type   验证码用途
     */
    @NonNull
    public static Observable<JsonElement> sendVerifyCode(Context context, String mobile, String userName, ValidateFragmentDialog.ValidateParams params, String type) {
        // The first argument selects the captcha mode. It is 2 when the human check passed and its
        // token, challenge, validate and seccode are sent. It is 1 when params is null, and then
        // those four values are null. For example, params from a finished ValidateFragmentDialog
        // yields (2, mobile, userName, token, challenge, validate, seccode, type).
        if (params != null) {
            return getService(context).requestMobileCaptcha(2, mobile, userName, params.token, params.challenge, params.validate, params.seccode, type);
        } else {
            return getService(context).requestMobileCaptcha(1, mobile, userName, null, null, null, null, type);
        }
    }

    /**
     * 发送手机验证码, 不带人机验证参数
     *
     * @param mobile 手机号
     * @param type   验证码用途
     */
    @NonNull
    public static Observable<JsonElement> sendVerifyCodeDirect(Context context, String mobile, String userName, String type) {
        // Sends the same request as the null-params branch of sendVerifyCode: mode 1 and no
        // human-check fields, whatever state the dialog is in.
        return getService(context).requestMobileCaptcha(1, mobile, userName, null, null, null, null, type);
    }

    /**
     * 注册专用
     *
     * @param mobile 手机号
     */
    @NonNull
    public static Observable<JsonElement> sendRegisterCode(Context context, String mobile, String userName, ValidateFragmentDialog.ValidateParams params) {
        // Fixes the purpose to member_register and otherwise behaves exactly like sendVerifyCode,
        // including the choice of mode 1 or 2 from params.
        return sendVerifyCode(context, mobile, userName, params, "member_register");
    }

    /**
     * 手机号注册
     *
     * @param mobilePwd 手机号
     * @param mobileVcd 验证码
     * @param userName  用户名
     * @param userPwd   用户密码
     */
    @NonNull
    public static Observable<JsonElement> registerByMobile(Context context, @NonNull String mobilePwd, @NonNull String mobileVcd, @NonNull String userName, @NonNull String userPwd) {
        // The account kind is fixed to mobile. The four caller values follow in the order the
        // interface takes them, so swapping two string arguments here would send the wrong fields
        // without any error.
        return getService(context).registerAccount("mobile", mobilePwd, mobileVcd, userName, userPwd);
    }

    /**
     * 校验验证码, 有效性
     *
     * @param mobilePwd 手机号
     */
    @NonNull
    public static Observable<JsonElement> requestMobileVerify(Context context, @NonNull String mobilePwd) {
        // The kind is fixed to mobile here too, matching registerByMobile, so both calls describe
        // the same account type.
        return getService(context).checkVerification("mobile", mobilePwd);
    }

    /**
     * 获取用户绑定social platform对象等信息
     */
    public static Observable<BindAccountInfo> getBindAccounts(Context context) {
        // Takes no parameters. The server works out the current user from whatever BzNetClient
        // attaches to the request.
        return getService(context).fetchInit();
    }


    /**
     * 提交用户基础数据
     *
     * @param params RequestInitData网络请求参数
     */
    public static Observable<BindAccountInfo> initData(Context context, RequestInitData params) {
        // The RequestInitData is posted as the caller built it, and the reply has the same
        // BindAccountInfo type as getBindAccounts.
        return getService(context).postInitData(params);
    }

    public static Observable<List<String>> getStringList(Context context, int page) {
        // Delegates to unbindPlatform, passing page through unchanged, and yields a plain list of
        // strings.
        return getService(context).unbindPlatform(page);
    }


    public static Observable<String> checkAccount(Context context, String version, String page, String client_id) {
        // The three strings go to resetPassword in the order version, page, client_id.
        return getService(context).resetPassword(version, page, client_id);
    }


    public static Observable<List<Object>> queryObjects(Context context, String uid, String data_json, String client_id, String token) {
        // data_json must already be serialized JSON text. This method does no encoding, so a plain
        // object has to be turned into a string first.
        return getService(context).resetPhone(uid, data_json, client_id, token);
    }


    /**
     * 保存记录；如果需要更新的话，则传入id参数
     */
    public static Observable<RecordRecommend> saveRecord(Context context, PostRecord record) {
        // Builds the form body by hand because the set of fields depends on the record. The cover
        // URL is added only when present, id and delete_pic only for an update, and story_id only
        // when it is non-empty. So a new record with no cover and no story sends just title,
        // tapeurl, content, showtype and duration.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (record.getImageUrl() != null) {
            builder.addFormDataPart("coverpic_url", record.getImageUrl());
        }
        // A non-null id is what turns the save into an update of an existing record. delete_pic is
        // sent only together with it.
        if (record.getId() != null) {
            builder.addFormDataPart("id", record.getId());
            // String concatenation converts the value to text, because addFormDataPart takes only
            // string values.
            builder.addFormDataPart("delete_pic", record.getDelete_pic() + "");
        }
        builder.addFormDataPart("title", record.getTitle());
        builder.addFormDataPart("tapeurl", record.getRecordUrl());
        builder.addFormDataPart("content", record.getContent());
        builder.addFormDataPart("showtype", record.getShowtype());
        // duration is sent as text; for example 45 becomes the part value 45.
        builder.addFormDataPart("duration", record.getDuration() + "");
        // TextUtils.isEmpty treats null and zero-length alike, so neither one adds a story_id
        // part.
        if (!TextUtils.isEmpty(record.getStory_id())) {
            builder.addFormDataPart("story_id", record.getStory_id());
        }
        // OkHttp's MultipartBody.Builder defaults to multipart/mixed. Setting FORM makes the body
        // multipart/form-data, so each part reaches the server as a named form field.
        builder.setType(MultipartBody.FORM);
        // Goes through getRetrofitService, like most multipart uploads in this class, and sends
        // the finished MultipartBody as a single argument.
        return getRetrofitService(context).submitTape(builder.build());
    }


    /**
     * 获取云记录
     */
    public static Observable<List<Record>> getRecords(Context context) {
        // Takes no paging arguments. getRecordPage is the variant with page and size.
        return getService(context).fetchStories();
    }


    /**
     * 获取、翻页云记录数据
     */
    public static Observable<List<Record>> getRecordPage(Context context, int page, int pageSize) {
        // page and pageSize are forwarded without any bounds check, so zero or negative values go
        // to the server as they are.
        return getService(context).fetchRecordList(page, pageSize);
    }


    /**
     * 删除
     */
    public static Observable<JsonElement> deleteRecord(Context context, String id) {
        // The id is the server's id for the record. Local copies are not touched here.
        return getService(context).deleteTape(id);
    }


    /**
     * 获取记录实体类
     */
    public static Observable<Record> getRecord(Context context, String id) {
        // Looks the record up through fetchTape. getRecordDetail takes the same id but goes
        // through fetchStory.
        return getService(context).fetchTape(id);
    }


    /**
     * 获取记录详情
     */
    public static Observable<Record> getRecordDetail(Context context, String id) {
        // Same id and the same Record result type as getRecord, but it calls fetchStory.
        return getService(context).fetchStory(id);
    }


    /**
     * 上传音频文件
     */
    public static Observable<UploadFile> uploadAudio(Context context, File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("audio/*"), file);
        // The part is named file and keeps the file's own name as the upload filename the server
        // sees.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        // The class part is fixed to yunji for audio. uploadImage lets the caller choose it
        // instead.
        MultipartBody.Part classBody = MultipartBody.Part.createFormData("class", "yunji");
        // Audio goes to uploadNormalFile, while single images go to uploadFile, even though both
        // return UploadFile.
        return getRetrofitService(context).uploadNormalFile(body, classBody);
    }


    /**
     * 上传图片
     */
    public static Observable<UploadFile> uploadImage(Context context, File file, String clazz) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        MultipartBody.Part classBody = MultipartBody.Part.createFormData("class", clazz);
        return getRetrofitService(context).uploadFile(body, classBody);
    }


    /**
     * 批量上传图片
     */
    public static Observable<UploadFileList> uploadImages(Context context, List<File> files, String clazz) {
        // All images go out in one request built in advance, so the whole body is assembled before
        // anything is sent.
        MultipartBody multiPart = buildMultipartBody(files, clazz);
        return getRetrofitService(context).uploadBatchFiles(multiPart);
    }


    /**
     * Public so that callers can build the same batch body. Each file becomes one part named
     * file[], and a single class part comes last. For a.jpg and b.jpg the parts are file[]=a.jpg,
     * file[]=b.jpg, class=clazz. An empty list gives a body with only the class part.
     */
    public static MultipartBody buildMultipartBody(List<File> files, String clazz) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file[]", file.getName(), requestBody);
        }
        builder.addFormDataPart("class", clazz);
        // The form-data type is needed here for the same reason as in saveRecord.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }


    /**
     * 上传头像
     */
    public static Observable<HeadIconInfo> uploadAvatar(Context context, File file) {
        // Avatars fix the class to uc_avatar and go to uploadHeadIcon, which answers with
        // HeadIconInfo rather than UploadFile.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        MultipartBody.Part classBody = MultipartBody.Part.createFormData("class", "uc_avatar");
        return getRetrofitService(context).uploadHeadIcon(body, classBody);
    }


    public static Observable<List<String>> getSubscriptions(Context context, String nickname) {
        // The nickname is sent to renameUser unchanged. The reply comes back as a list of strings.
        return getService(context).renameUser(nickname);
    }


    public static Observable<JsonElement> getUserSettings(Context context) {
        // Calls fetchEvaluatePoint with no arguments and returns the raw JSON reply, leaving
        // parsing to the caller.
        return getService(context).fetchEvaluatePoint();
    }


    /**
     * 获取测评信息
     */
    public static Observable<RatingInfoEntity> getRatingInfo(Context context) {
        // Parsed form of the rating data, unlike getUserSettings, which hands back raw JSON.
        return getService(context).fetchEvaluate();
    }


    /**
     * 获取论坛用户信息
     */
    public static Observable<BBSUserInfo> getBbsUserInfo(Context context) {
        // Takes no parameters, so the user is the one the request is made for.
        return getService(context).fetchPersonalInfo();
    }


    public static Observable<List<PoGoodComment>> getGoodComments(Context context) {
        // Returns the list as the server sends it. There is no paging in this call.
        return getService(context).fetchBestComments();
    }


    public static Observable<JsonElement> getFollowState(Context context, String data) {
        // The first argument to updatePersonal is fixed to 1, and the caller's data string
        // follows.
        return getService(context).updatePersonal("1", data);
    }


    public static Observable<JsonElement> getMessageStatus(Context context, String data_json) {
        // data_json must already be serialized text. It is passed unchanged to updateEvaluate.
        return getService(context).updateEvaluate(data_json);
    }


    public static Observable<List<SyncRespData>> getSyncRecords(Context context, String infoJson) {
        // infoJson is posted as it is, and the server's list of SyncRespData comes back.
        return getService(context).postSyncParam(infoJson);
    }


    /**
     * 开始同步, 以当前用户上次记录的同步时间为起点, 没有记录时传0
     */
    public static Observable<SyncDownloadData> downloadSyncData(Context context, String syncTypeJson) {
        // Finds the start point for an incremental download. The stored set holds comma-separated
        // strings. The first entry whose text contains the current uid wins, and its last
        // comma-separated piece becomes the start. For uid 12 and the entry 12,345, the start is
        // 345.
        String searchTime = null;
        Set<String> timeSet = PreferenceStore.getSyncTimeSet();
        if (timeSet != null) {
            // Matching uses a substring test and a Set has no fixed order. If several entries
            // contain the uid text, which one is used depends on iteration order.
            for (String timeInfo : timeSet) {
                if (timeInfo.contains(String.valueOf(PreferenceStore.getUid()))) {
                    String[] times = timeInfo.split(",");
                    searchTime = times[times.length - 1];
                    break;
                }
            }
        }
        // When there is no stored set, no matching entry, or an empty value, 0 is sent as the
        // start, as the method's own rule requires.
        return getService(context).fetchSyncData(syncTypeJson, TextUtils.isEmpty(searchTime) ? "0" : searchTime);
    }


    /**
     * 获取食疗项目
     */
    public static Observable<DietItemModel> getDietItems(Context context, Map<String, String> params) {
        // The parameter map is built by the caller and sent as given. This method checks no keys.
        return getService(context).fetchDietItems(params);
    }


    /**
     * 获取宜忌项目
     */
    public static Observable<DietItemModel> getDietItemsByQuery(Context context, Map<String, String> params) {
        // Takes the same map shape as getDietItems and returns the same DietItemModel type, but
        // calls fetchDoNotDoThatList.
        return getService(context).fetchDoNotDoThatList(params);
    }


    /**
     * 获取食疗类别列表
     */
    public static Observable<List<CategoryItem>> getDietCategories(Context context) {
        // Has no parameters, and the category list comes back as the server orders it.
        return getService(context).fetchDietCategories();
    }


    /**
     * 宜忌项目分类
     */
    public static Observable<List<CategoryItem>> getFoodCategories(Context context) {
        // The counterpart of getDietCategories for the do-and-don't list, with the same
        // CategoryItem type.
        return getService(context).fetchDoNotDoThatCategories();
    }


    public static Observable<List<String>> getFoodNames(Context context) {
        // Calls enterQaTopic and returns its list of strings.
        return getService(context).enterQaTopic();
    }


    /**
     * 获取食疗详情
     */
    public static Observable<DietDetailItem> getDietDetail(Context context, Map<String, String> params) {
        // Looks up detail with a parameter map. getDietDetailById looks up the other list by a
        // numeric id instead.
        return getService(context).fetchDietInfo(params);
    }


    /**
     * 获取宜忌项目详情
     */
    public static Observable<DietDetailItem> getDietDetailById(Context context, int id) {
        // The id goes straight to fetchDoNotDoThatInfo; no local lookup happens first.
        return getService(context).fetchDoNotDoThatInfo(id);
    }


    /**
     * 获取食物项目
     */
    public static Observable<DietItemModel> searchDiet(Context context, Map<String, String> params) {
        // Calls fetchDietItemPage with the caller's map. Any paging keys must already be in that
        // map.
        return getService(context).fetchDietItemPage(params);
    }


    /**
     * 获取热门宜忌项目
     */
    public static Observable<List<DietItem>> getDietList(Context context) {
        // Returns hot items from the do-and-don't list. getDietPlanList below returns hot diet
        // items.
        return getService(context).fetchHotDoNotDo();
    }


    /**
     * 获取热门食疗项目
     */
    public static Observable<List<DietItem>> getDietPlanList(Context context) {
        // Same DietItem list type as getDietList, but calls fetchHotDiet.
        return getService(context).fetchHotDiet();
    }


    /**
     * 母婴变化总表
     */
    public static Observable<MotherAndBabyChangeInfo> getMotherBabyChange(Context context, int week) {
        // week is passed through with no range check.
        return getService(context).fetchWeeklyChange(week);
    }


    public static Observable<WeeklyChangeClock> getWeeklyClock(Context context, int showtype, int week) {
        // Arguments go in the order showtype then week.
        return getService(context).submitWeeklyChange(showtype, week);
    }


    public static Observable<WeeklyChangeClock> getWeeklyClockDetail(Context context, int showtype, int week) {
        // Takes the same two arguments as getWeeklyClock but sends them to submitDailyTips, and
        // returns the same WeeklyChangeClock type.
        return getService(context).submitDailyTips(showtype, week);
    }


    public static Observable<WeeklyChangeClock> getWeeklyClockSummary(Context context, int showtype, int week) {
        // Same arguments again, this time sent to submitBabyGrowth.
        return getService(context).submitBabyGrowth(showtype, week);
    }

    /**
     * 获取母婴变化首页接口
     *
     * @param phase   孕期阶段
     * @param cycle   孕期阶段下的周数
     * @param cat_ids 孕期小贴士分类
     */
    public static Observable<WeeklyChangePandect> getWeeklyPandect(Context context, int phase, int cycle, int cat_ids) {
        // phase, cycle and cat_ids are forwarded in that order without any change.
        return getService(context).fetchWeeklyChangeIndex(phase, cycle, cat_ids);
    }

    /**
     * 获取首页孕期贴士
     *
     * @param phase   孕期阶段
     * @param cycle   孕期阶段下的周数
     * @param cat_ids 孕期小贴士分类
     */
    public static Observable<DailyTipsPandect> getDailyTipsPandect(Context context, int phase, int cycle, int cat_ids) {
        // Uses the same three values as getWeeklyPandect, but sends them to fetchDailyTipsIndex.
        return getService(context).fetchDailyTipsIndex(phase, cycle, cat_ids);
    }


    /**
     * 获取每日贴士
     */
    public static Observable<DailyTipsInfo> getDailyTips(Context context, int catIds) {
        // The second argument is fixed to 1. getTodayTips uses 2 with a day count in the first
        // slot, and both share fetchDailyTips.
        return getService(context).fetchDailyTips(catIds, 1);
    }


    /**
     * 每日tips详情
     *
     * @param showtype 类型
     * @param day      天数
     */
    public static Observable<DailyTipsInfo> getDailyTipsByDate(Context context, int showtype, int day) {
        // day is sent as given, so the caller works out which day it is.
        return getService(context).fetchBabyGrowth(showtype, day);
    }


    /**
     * 怀孕第几天的tips
     */
    public static Observable<DailyTipsInfo> getTodayTips(Context context) {
        // The day count is read when this method runs, not when the Observable is subscribed, so a
        // late subscription still uses that earlier value.
        return getService(context).fetchDailyTips(CommonUtils.getCurrentPregnancyDays(), 2);
    }


    /**
     * 获取动态表单主题、帖子列表
     *
     * @param param 网络请求参数
     */
    public static Observable<DynamicPosts> getDynamicPosts(Context context, Map<String, String> param) {
        // Map-based form of the request, sent to fetchDynamicThreadPage.
        return getService(context).fetchDynamicThreadPage(param);
    }

    /**
     * 获取动态表单主题、帖子列表
     *
     * @param param 网络请求参数
     */
    public static Observable<DynamicPosts> getDynamicPostsByParam(Context context, DynamicParam param) {
        // Object-based form of the request, sent to fetchDynamicThreadList. It yields the same
        // DynamicPosts type as the map variant.
        return getService(context).fetchDynamicThreadList(param);
    }

    /**
     * 提交动态帖。包括编辑功能
     *
     * @param param          上传数据
     * @param isUpdatePerose 是否是修改帖子
     */
    public static Observable<Map<String, String>> submitDynamicPost(Context context, PutDynamicParam param, boolean isUpdatePerose) {
        // Runs the human check for the scene forum_post_newthread first. Only the ValidateParams
        // it emits lead to a request, through flatMap. If the check emits nothing, no post is
        // sent. If it fails, the error reaches the subscriber instead.
        return ValidateFragmentDialog.check(context, "forum_post_newthread")
                .flatMap((Function<ValidateFragmentDialog.ValidateParams, ObservableSource<? extends Map<String, String>>>) params -> submitDynamicPostValidated(param, context, isUpdatePerose, params));
    }

    private static ObservableSource submitDynamicPostValidated(PutDynamicParam param, Context context, boolean isUpdatePerose, ValidateFragmentDialog.ValidateParams params) throws Exception {
        // Writes the check results into the caller's PutDynamicParam, so that object is changed in
        // place and still holds these values afterwards.
        param.setGeetest_challenge(params.challenge);
        param.setGeetest_seccode(params.seccode);
        param.setGeetest_validate(params.validate);
        param.setToken(params.token);

        return buildDynamicPostRequest(context, param, isUpdatePerose);
    }

    private static Observable<Map<String, String>> buildDynamicPostRequest(Context context, PutDynamicParam param, boolean isUpdatePerose) {
        // An edit goes to updateDynamicThread with the param unchanged. A new post also records
        // the user's stage from the latest period: the birth value when it is above 0, otherwise
        // the due value. For example, a period with birth 0 and due 20 sets duedate to 20 and
        // leaves bbirthday unset.
        if (isUpdatePerose) {
            return getService(context).updateDynamicThread(param);
        } else {
            // getLatestPeriod is dereferenced without a check, so a period must exist before a new
            // post is submitted.
            Period period = RecordRepository.getLatestPeriod();
            int birth = period.getPregnancy_birth();
            if (birth > 0) {
                param.setBbirthday(birth + "");
            } else {
                param.setDuedate(period.getPregnancy_due() + "");
            }
            return getService(context).addThread(param);
        }
    }


    /**
     * 获取服务列表
     *
     * @param spreadId 服务id
     */
    public static Observable<List<PlanningServices>> getPlanningServices(Context context, String spreadId) {
        // spreadId is sent as a string, as given.
        return getService(context).fetchPlanningServices(spreadId);
    }


    /**
     * 消息列表请求
     *
     * @param catId 消息类型
     * @param page  翻页标记
     */
    public static Observable<List<Message>> getMessages(Context context, String catId, int page) {
        // Adds 1 to the current phase before sending, so phase 0 goes out as 1. getDiscover
        // applies the same offset.
        return getService(context).fetchMessages(catId, page, CommonUtils.getCurrentPhase() + 1);
    }


    /**
     * 消息未读状态
     */
    public static Observable<RedPoint> getRedPoint(Context context) {
        // Has no parameters. The unread state comes back in one RedPoint object.
        return getService(context).fetchRedPoint();
    }


    /**
     * 向服务器索取帖子
     *
     * @param params 请求参数
     */
    public static Observable<PostDetail> getPostDetail(Context context, Map<String, String> params, boolean useApp) {
        // useApp true calls fetchPostList and false calls fetchPostAppList. The flag only picks
        // the endpoint.
        return useApp ? getService(context).fetchPostList(params) : getService(context).fetchPostAppList(params);
    }


    /**
     * 获取帖子作者列表
     *
     * @param buid 作者uid
     */
    public static Observable<PostAuthorList> getPostAuthors(Context context, String buid) {
        // buid is sent as a string, as given.
        return getService(context).fetchPostAuthors(buid);
    }


    /**
     * 向服务器索取回复详细信息
     */
    public static Observable<PostDetail.DataEntity> getPostDetailData(Context context, Map<String, String> type, boolean con) {
        // con true uses fetchPostDetailData and false uses fetchPostReplyMap. Both yield
        // PostDetail.DataEntity.
        return con ? getService(context).fetchPostDetailData(type) : getService(context).fetchPostReplyMap(type);
    }


    /**
     * 向服务端提交回复, 先经过人机验证
     *
     * @param tid 帖子ID
     * @param rid 回复ID
     * @param con 回复内容
     */
    public static Observable<JsonElement> replyPost(Context context, int tid, int rid, String con, boolean show) {
        // As in submitDynamicPost, the request starts only after the check for the scene
        // forum_post_reply emits its ValidateParams.
        return ValidateFragmentDialog.check(context, "forum_post_reply")
                .flatMap((Function<ValidateFragmentDialog.ValidateParams, ObservableSource<? extends JsonElement>>) params -> replyPostValidated(context, tid, rid, con, show, params));
    }

    private static ObservableSource replyPostValidated(Context context, int tid, int rid, String con, boolean show, ValidateFragmentDialog.ValidateParams params) throws Exception {
        // tid and rid become strings by concatenation; for example 15 becomes 15. The check
        // results follow the content in the order challenge, validate, seccode, token.
        PutReply newParams = new PutReply("" + tid, "" + rid, con,
                params.challenge, params.validate, params.seccode, params.token);
        return submitReply(context, newParams, show);
    }


    public static Observable<JsonElement> submitReply(Context context, PutReply params, boolean show) {
        // show true goes to updateReply and false to updatePostList. This method can also be
        // called directly with a PutReply that already holds check results, which skips the
        // dialog.
        return show ? getService(context).updateReply(params) : getService(context).updatePostList(params);
    }


    /**
     * 关联推荐
     *
     * @param params 网络请求参数
     */
    public static Observable<PostGuessYouLike> getGuessYouLike(Context context, GuessYouLike params) {
        // The GuessYouLike request object is built by the caller and sent unchanged.
        return getService(context).fetchGuessYouLike(params);
    }


    /**
     * 收藏/取消收藏帖子
     *
     * @param favorite 实体
     */
    public static Observable<JsonElement> favoritePost(Context context, Favorite favorite) {
        // A single Favorite object carries both adding and removing. This method does not tell
        // them apart.
        return getService(context).updateFavorite(favorite);
    }


    /**
     * 取消关注或取消收藏
     *
     * @param fids 用逗号分开的id字符串
     */
    public static Observable<JsonElement> removeFavoriteItem(Context context, String fids) {
        // fids is one comma-separated string, for example 3,7,9 for three items, and goes to
        // unfollowUser as is.
        return getService(context).unfollowUser(fids);
    }


    /**
     * 赞/踩请求
     *
     * @param like 实体
     */
    public static Observable<JsonElement> likePost(Context context, Like like) {
        // The Like object decides which action is sent; this method just passes it through.
        return getService(context).likePost(like);
    }


    /**
     * 禁/解禁 帖子或动态
     */
    public static Observable<JsonElement> likeItem(Context context, int type, int id, int pos, boolean select) {
        // select true targets banDynamicPost and false targets banPost. type, id and pos go in the
        // same order to both.
        return select ? getService(context).banDynamicPost(type, id, pos) : getService(context).banPost(type, id, pos);
    }

    /**
     * 执行相应操作
     * 用于 禁止 和 解禁
     *
     * @param map 数据
     */
    public static Observable<JsonElement> submitPostStatus(Context context, Map<String, String> map, boolean select) {
        // select true posts to postAdminDynamic and false to deleteAdminPost, each with the same
        // map.
        return select ? getService(context).postAdminDynamic(map) : getService(context).deleteAdminPost(map);
    }


    /**
     * 关注
     *
     * @param topicId 话题id
     */
    public static Observable<JsonElement> getTopicList(Context context, String topicId) {
        // The id string is sent to followUser as given.
        return getService(context).followUser(topicId);
    }


    /**
     * 标记回复最佳答案
     */
    public static Observable<JsonElement> getPostStats(Context context, int type, int id) {
        // type and id go to setBestAnswer in that order.
        return getService(context).setBestAnswer(type, id);
    }


    /**
     * 推荐帖子
     */
    public static Observable<JsonElement> getPostCount(Context context, int add, int del) {
        // add and del are sent to recommendPost as given.
        return getService(context).recommendPost(add, del);
    }


    /**
     * 投票接口
     */
    public static Observable<JsonElement> getPostsByType(Context context, int type, String id) {
        // type comes before id, and id stays a string.
        return getService(context).votePoll(type, id);
    }


    /**
     * 补录, 编辑
     *
     * @param params 网络请求参数
     */
    public static Observable<JsonElement> editPost(Context context, EditPost params, boolean isUpdatePerose) {
        // isUpdatePerose true uses submitEditPost and false uses editPost, with the same EditPost
        // object.
        return isUpdatePerose ? getService(context).submitEditPost(params) : getService(context).editPost(params);
    }


    /**
     * 获取该帖子的 投票选项
     *
     * @param tid tid
     */
    public static Observable<PoVote> getVote(Context context, int tid) {
        // tid goes to fetchPoll unchanged.
        return getService(context).fetchPoll(tid);
    }


    /**
     * 网站配置项
     */
    public static Observable<ConfigEntity> getConfig(Context context) {
        // Has no parameters. The whole configuration comes back in one ConfigEntity.
        return getService(context).fetchConfig();
    }


    /**
     * 获取收藏列表
     */
    public static Observable<PostFavorite> getFavorites(Context context, int curpage, int fid_ident) {
        // The page number and the identifier are forwarded in that order.
        return getService(context).fetchFavorites(curpage, fid_ident);
    }


    /**
     * 设置收藏是否接受推送
     *
     * @param tids true时传1, 否则传0
     */
    public static Observable<JsonElement> setFavoriteState(Context context, int sub, int fid, boolean tids) {
        // The boolean becomes 1 or 0 and is the third argument, after sub and fid.
        return getService(context).updateFavoritePush(sub, fid, (tids ? 1 : 0));
    }


    public static Observable<JsonElement> getPostByKey(Context context, int key, String pageSize) {
        // key and pageSize go to postFavorite; pageSize stays a string.
        return getService(context).postFavorite(key, pageSize);
    }


    /**
     * 获取动态表单主题、帖子列表
     *
     * @param ident 用户ID或用户名
     */
    public static Observable<DynamicPosts> getDynamicPostsByName(Context context, String ident) {
        // ident can be a user id or a user name, and is sent to fetchDynamicUrl unchanged.
        return getService(context).fetchDynamicUrl(ident);
    }


    public static Observable<List<String>> getStringListRange(Context context, int jid, int id) {
        // jid then id go to updateUseful.
        return getService(context).updateUseful(jid, id);
    }

    public static Observable<JsonElement> getPostTopics(Context context, int bestanswer, int id, boolean show) {
        // show true calls deleteUseful and false calls deleteLike, both with bestanswer then id.
        return show ? getService(context).deleteUseful(bestanswer, id) : getService(context).deleteLike(bestanswer, id);
    }


    public static Observable<JsonElement> removeTag(Context context, int key, String pm) {
        // key and pm go to addFavorite in that order.
        return getService(context).addFavorite(key, pm);
    }


    public static Observable<List<String>> getTagList(Context context, int page, String updateTime) {
        // page and updateTime go to updateHomeFavorite, with updateTime as text.
        return getService(context).updateHomeFavorite(page, updateTime);
    }


    /**
     * 举报
     *
     * @param params 网络请求参数
     */
    public static Observable<JsonElement> reportPost(Context context, Report params) {
        // The Report object is passed to reportDynamic as built by the caller.
        return getService(context).reportDynamic(params);
    }


    /**
     * 举报帖子内容
     */
    public static Observable<JsonElement> queryPostList(Context context, int post, int lastpid, int lastdateline, String prevlastpid) {
        // The first argument is fixed to post. The numeric markers and prevlastpid follow as
        // given.
        return getService(context).reportContent("post", post, lastpid, lastdateline, prevlastpid);
    }

    /**
     * 搜索主题
     *
     * @param key 关键词
     */
    public static Observable<SearchThreadResult> searchThreads(@NonNull Context context, @NonNull String key, int pm, int pid) {
        // Both parameters are marked non-null, and key is sent without trimming.
        return getService(context).searchThreads(key, pm, pid);
    }

    /**
     * 普通搜索
     *
     * @param keyword     关键词
     * @param pageSize    页号
     * @param threadStart 帖子起始标记
     * @param userStart   用户起始标记
     */
    public static Observable<SearchAllEntity> searchAll(@NonNull Context context, @NonNull String keyword, int pageSize, int threadStart, int userStart) {
        // keyword is sent as given, and the two start markers let thread and user results page on
        // their own.
        return getService(context).fetchSearch(keyword, pageSize, threadStart, userStart);
    }

    /**
     * 根据关键词获取用户列表
     *
     * @param keyword  用户名关键词
     * @param pageSize 页号
     */
    public static Observable<SearchUserResult> searchUsers(@NonNull Context context, @NonNull String keyword, int pageSize) {
        // The keyword and page number are forwarded to searchUsers.
        return getService(context).searchUsers(keyword, pageSize);
    }

    /**
     * 查看某个用户的详细信息
     */
    public static Observable<MineInfo> getMineInfo(Context context, int uid) {
        // uid is sent as an int, so one call fetches any user's details, not only the current
        // user's.
        return getService(context).fetchMyInfo(uid);
    }


    /**
     * 获取个人动态时间线
     *
     * @param params 网络请求参数
     */
    public static Observable<DynamicTimeLine> getMineTimeline(Context context, RequestMine params) {
        // The RequestMine object is forwarded to fetchDynamicTimeline unchanged.
        return getService(context).fetchDynamicTimeline(params);
    }


    /**
     * 获取用户的所有云记
     *
     * @param uid  用户ID
     * @param page 页号
     */
    public static Observable<MyYunji> getMyYunji(Context context, int uid, int page) {
        // uid and page go to fetchMyYunji in that order.
        return getService(context).fetchMyYunji(uid, page);
    }


    public static Observable<JsonElement> getMineConfig(Context context) {
        // Takes no parameters and returns the raw JSON reply.
        return getService(context).postMyYunji();
    }


    /**
     * 获取孕期饮食总览
     */
    public static Observable<PregnancyDietPandect> getPregnancyDiet(Context context, int pregnancy_due, int catIds) {
        // The due value and category ids are forwarded in that order.
        return getService(context).fetchPregnancyDiet(pregnancy_due, catIds);
    }


    /**
     * 获取首页相关数据
     */
    public static Observable<HomeEntity> getHomeData(Context context) {
        // Gathers three local values when called: the latest period for its due value, the baby's
        // birth time, and the current phase. The period is dereferenced without a check, so one
        // must exist.
        Period period = RecordRepository.getLatestPeriod();
        // The cast narrows the stored long to int, so only its low 32 bits are sent.
        int baby = (int) BabyInfoStore.getBabyBirthTime();
        int current = CommonUtils.getCurrentPhase();

        return getService(context).fetchHome(current, period.getPregnancy_due(), baby);
    }


    /**
     * 首页推荐的互动提交
     *
     * @param type    类型, 为1或3时携带id
     * @param id      对应id
     * @param reasons 反馈原因
     */
    public static Observable<JsonElement> getDataByType(Context context, int type, int id, String reasons) {
        int phase = CommonUtils.getCurrentPhase();
        // type 1 puts id in the first id slot, type 3 in the second, and any other type sends 0 in
        // both. For example, type 3 with id 42 sends (3, 0, 42, reasons, phase).
        return getService(context).submitRecommendation(type, (type == 1 ? id : 0), (type == 3 ? id : 0), reasons, phase);
    }


    /**
     * 广告过滤
     *
     * @param type 广告类型
     */
    public static Observable<JsonElement> getCountByType(Context context, int type) {
        // The second argument is fixed to 1, so this call always adds a filter for the given type.
        return getService(context).addAdFilter(type, 1);
    }


    /**
     * 返回广告列表
     */
    public static Observable<List<AdvertiseType>> getAdvertiseTypes(Context context) {
        String version = "";
        try {
            // The version name comes from the installed package. If that lookup throws
            // NameNotFoundException, the stack trace is printed, version keeps its initial value,
            // and the request is still sent.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The first argument is fixed to a.
        return getService(context).fetchAdvertise("a", version);
    }


    public static Observable<BabyWord> getBabyWord(Context context, boolean select) {
        // select true sends 1 and false sends 2.
        return getService(context).fetchInteractions(select ? 1 : 2);
    }


    public static Observable<List<String>> getNamesByCategory(Context context, String paramsJson, int length) {
        // paramsJson must already be serialized text. length follows it.
        return getService(context).syncModules(paramsJson, length);
    }


    public static Observable<JsonElement> getNotifications(Context context) {
        // Takes no parameters and calls deleteGoodNews.
        return getService(context).deleteGoodNews();
    }


    /**
     * 获取活动申请状态
     */
    public static Observable<PoActivity> getActivity(Context context, int tid) {
        // tid goes to fetchActivityApplies unchanged.
        return getService(context).fetchActivityApplies(tid);
    }


    /**
     * 活动申请
     *
     * @param tid      帖子ID
     * @param username 用户名
     */
    public static Observable<JsonElement> getActivityByName(Context context, int tid, String username) {
        // tid then username go to updateActivityApplies.
        return getService(context).updateActivityApplies(tid, username);
    }


    /**
     * 提交活动申请信息
     */
    public static Observable<JsonElement> getExtraInfo(Context context, Map<String, String> params) {
        // The caller's map is sent as the application data, without any local validation.
        return getService(context).submitActivityApplyMap(params);
    }


    /**
     * 快捷回复
     */
    public static Observable<List<EasyDeliveryQuickReply>> getQuickReplies(Context context) {
        // Has no parameters. The reply list comes back as the server orders it.
        return getService(context).fetchEasyDeliveryQuickReplies();
    }


    /**
     * 获取评测题目
     *
     * @param type 评测类型
     */
    public static Observable<EasyDeliveryPaperResult> getPaperResult(Context context, int type) {
        // type chooses which set of questions the server returns.
        return getService(context).fetchEasyDeliveryPapers(type);
    }


    /**
     * 创建支付宝订单
     *
     * @param productId 商品ID
     */
    public static Observable<AlipayOrder> createAlipayOrder(Context context, String productId) {
        // Only asks the server to create the order and returns it. No payment is started in this
        // method.
        return getService(context).createAlipayOrder(productId);
    }


    /**
     * 创建微信订单
     *
     * @param productId 商品ID
     */
    public static Observable<WXPreOrder> createWxOrder(Context context, String productId) {
        // Same role as createAlipayOrder, but the result is a WXPreOrder.
        return getService(context).createWxPayOrder(productId);
    }


    /**
     * 获取汇总页信息
     */
    public static Observable<SummaryPage> getSummaryPage(Context context, int type, String tabId, int phase, int cycle) {
        // type, tabId, phase and cycle go to fetchSummaryPage in that order.
        return getService(context).fetchSummaryPage(type, tabId, phase, cycle);
    }


    public static Observable<JsonElement> getBabyDataRange(Context context, int bid, int jid) {
        // bid then jid go to postSummaryPage.
        return getService(context).postSummaryPage(bid, jid);
    }


    /**
     * 获取自定义卡片
     */
    public static Observable<CustomCard> getCustomCard(Context context, int pregnancy_due) {
        // The due value is passed as an int, as given.
        return getService(context).fetchCustomCard(pregnancy_due);
    }


    /**
     * 自定义卡片打卡
     */
    public static Observable<CustomCardClockSuccess> getCustomCardClockResult(Context context, int data) {
        // data is passed unchanged to clockCustomCard.
        return getService(context).clockCustomCard(data);
    }


    public static Observable<JsonElement> getTopicByCategory(Context context, String tid, int bid) {
        // tid stays a string and bid follows it.
        return getService(context).startAd(tid, bid);
    }


    /**
     * 获取上传视频token
     *
     * @param clazz 类型
     */
    public static Observable<ImageUpload> uploadVideo(Context context, String filename, String clazz) {
        // Asks for an upload token, sending the fixed values video and json around the caller's
        // filename and class.
        return getService(context).requestUploadToken(filename, "video", clazz, "json");
    }


    /**
     * 上传视频
     */
    public static Observable<JsonElement> uploadVideoFile(Context context, String url, File file, String token, String key) {
        // Posts to the full url given rather than to the base address. Unlike the other multipart
        // uploads, it goes through getService.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The file is typed video/mp4 and is read only when the request is written.
        RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
        builder.addFormDataPart("file", file.getName(), requestBody);
        // The token and key come from the caller. They are added after the file part.
        builder.addFormDataPart("token", token);
        builder.addFormDataPart("key", key);
        // Form-data type is set for the same reason as in saveRecord.
        builder.setType(MultipartBody.FORM);
        return getService(context).postToUrl(url, builder.build());
    }


    public static Observable<JsonElement> getUserInfoByKey(Context context, String filename, String clazz) {
        // filename and clazz go to postVideoPlaza in that order.
        return getService(context).postVideoPlaza(filename, clazz);
    }


    public static Observable<JsonElement> getUserRanking(Context context, int page, int pageSize) {
        // page and pageSize go to updateGoodsRecommend.
        return getService(context).updateGoodsRecommend(page, pageSize);
    }


    /**
     * 获取设置
     */
    public static Observable<List<SetPage>> getSetPages(Context context) {
        // Has no parameters. The settings pages come back as a list.
        return getService(context).fetchSetPages();
    }

    /**
     * 获取信息流
     */
    public static Observable<DynamicPosts> getDynamicPostsByIds(Context context, int dynamicId, int maxDynamicId, int idType, int dynamicFid, int v) {
        // The five ints go to fetchFeedFlow in the order they are declared.
        return getService(context).fetchFeedFlow(dynamicId, maxDynamicId, idType, dynamicFid, v);
    }

    /**
     * 获取话题
     */
    public static Observable<Topic> getHotTopic(Context context) {
        // Has no parameters. The reply is one Topic object.
        return getService(context).fetchTopics();
    }


    /**
     * 发现
     */
    public static Observable<DiscoverEntity> getDiscover(Context context) {
        // Sends the current phase plus one, the same offset getMessages uses.
        return getService(context).fetchDiscover(CommonUtils.getCurrentPhase() + 1);
    }


    /**
     * @param cursor 游标
     */
    public static Observable<DynamicPosts> getDynamicPostsPage(Context context, int cursor) {
        // cursor is forwarded as the paging marker.
        return getService(context).fetchFriendDynamics(cursor);
    }


    /**
     * 绑定手机
     *
     * @param token    绑定的token
     * @param mobile   手机
     * @param authCode 手机验证码
     */
    public static Observable<JsonElement> bindMobile(Context context, String token, String mobile, String authCode) {
        // The kind is fixed to mobile, followed by the bind token, the number and the code.
        return getService(context).bindAccount("mobile", token, mobile, authCode);
    }


    /**
     * @param uid 请求的uid
     */
    public static Observable<DynamicPosts> getDynamicPostsByUser(Context context, int uid) {
        // uid goes to fetchRecentViews unchanged.
        return getService(context).fetchRecentViews(uid);
    }


    public static Observable<JsonElement> getUserPostRange(Context context, int uid, int page) {
        // uid and page go to deleteRecentView.
        return getService(context).deleteRecentView(uid, page);
    }


    /**
     * 提交今日步数
     */
    public static Observable<JsonElement> getBannerInfo() {
        // Reads today's step count from PreferenceStore when called. The first argument is fixed
        // to 1. The application instance serves as the context, so no caller screen is involved.
        return getService(TrackerApplication.getInstance()).submitPedometer(1, PreferenceStore.getTodayStep());
    }


    /**
     * 帖子详情
     *
     * @param tid  帖子ID
     * @param pid  回复id
     * @param page 页码
     */
    public static Observable<PostDetail> getPostDetailById(Context context, int tid, int pid, int page) {
        // tid, pid and page go to fetchPostReplies in that order.
        return getService(context).fetchPostReplies(tid, pid, page);
    }


    public static Observable<PostDetail.DataEntity> getPostDetailPage(Context context, int tid, int pid, int page, int firstPid) {
        // Adds firstPid after the three values that getPostDetailById sends.
        return getService(context).fetchReplies(tid, pid, page, firstPid);
    }


    /**
     * 获取播放信息
     */
    public static Observable<PlayerInfo> getPlayerInfo(Activity activity, int type) {
        // An Activity is passed as the context, so getService ties the request to it when it
        // implements LifecycleProvider.
        return getService(activity).fetchPlayerInfo(type);
    }


    public static Observable<JsonElement> getRemoteList(int curnum, int type) {
        // Uses the application instance, so it needs no caller context.
        return getService(TrackerApplication.getInstance()).postTapeInfo(curnum, type);
    }


    /**
     * 提交回复
     */
    public static Observable<JsonElement> replyWithRequest(Context context, ReplyRequest params) {
        // The ReplyRequest goes out without the human check that replyPost performs.
        return getService(context).submitReply(params);
    }


    /**
     * 获取音频列表
     */
    public static Observable<AudioListInfo> getAudioList(int id, int watched, int curnum, int id2, int type) {
        // The five ints go to fetchAudioList in the order they are declared, and the application
        // instance is the context.
        return getService(TrackerApplication.getInstance()).fetchAudioList(id, watched, curnum, id2, type);
    }

    /**
     * 收藏/取消收藏音频, showclass为true时传1, 否则传2
     */
    public static Observable<JsonElement> getTipsByMode(int statId, int showtype, boolean showclass) {
        // showclass true sends mode 1 and false sends mode 2. Mode comes before statId and
        // showtype.
        int mode = showclass ? 1 : 2;
        return getService(TrackerApplication.getInstance()).submitAudioList(mode, statId, showtype);
    }


    /**
     * 获取音频分类
     */
    public static Observable<CategoryInfo> getCategoryInfo(int blclass, int fid) {
        // blclass then fid, with the application instance as the context.
        return getService(TrackerApplication.getInstance()).fetchAudioCategory(blclass, fid);
    }


    /**
     * 提交故事信息
     */
    public static Observable<JsonElement> getActivityData(Activity activity, String data, String data2) {
        // Both strings are forwarded unchanged to postStory.
        return getService(activity).postStory(data, data2);
    }


    public static Observable<JsonElement> getCounterById(Context context, int id) {
        // The id goes to updateStory unchanged.
        return getService(context).updateStory(id);
    }


    /**
     * 请求广告
     */
    public static Observable<JsonElement> getAdvertisement(Context context) {
        // Each call creates and serializes a new PanRequest with Gson, so the body is whatever
        // that class puts in its fields. It is posted to the address held in ServerUrls.adUrl.
        PanRequest params = new PanRequest();
        return getService(context).postDynamicData(ServerUrls.adUrl, new Gson().toJson(params));
    }


    public static Observable<JsonElement> getEventList(int page, int num) {
        // page and num go to postNuandou, with the application instance as the context.
        return getService(TrackerApplication.getInstance()).postNuandou(page, num);
    }


    public static Observable<JsonElement> getUserProfile(Context context, String data, String data2) {
        // Both strings are forwarded unchanged to postBabyPhotoVideoPlaza.
        return getService(context).postBabyPhotoVideoPlaza(data, data2);
    }


    /**
     * 获取曲库
     */
    public static Observable<MusicEntity> getMusic(Context context) {
        // Returns the whole MusicEntity from fetchTapeMusic.
        return getService(context).fetchTapeMusic();
    }


    /**
     * 获取曲库
     */
    public static Observable<List<MusicEntity.ListBean>> getMusicList(Context context) {
        // Returns only a list of MusicEntity.ListBean, from fetchFetalMusic rather than
        // fetchTapeMusic.
        return getService(context).fetchFetalMusic();
    }

    /**
     * 提交胎心音频
     */
    public static Observable<JsonElement> getRecordsSince(Context context, String pid, String content, long audiotime) {
        // pid, content and the audio time are sent in that order, with the time as a long.
        return getService(context).submitFetalHeartAudio(pid, content, audiotime);
    }


    public static Observable<JsonElement> getCommentCount(Context context, int id) {
        // id goes to deleteAudio unchanged.
        return getService(context).deleteAudio(id);
    }


    /**
     * 胎心列表
     */
    public static Observable<HeartListEntity> getHeartList(Context context, long start) {
        // start is a long and serves as the list's starting point.
        return getService(context).fetchFetalHeartList(start);
    }


    public static Observable<JsonElement> getPersonalData(Context context) {
        // Takes no parameters and calls fetchFetalGuide.
        return getService(context).fetchFetalGuide();
    }


    public static Observable<JsonElement> getAccountInfo(Context context) {
        // Takes no parameters and calls checkCommon.
        return getService(context).checkCommon();
    }


    /**
     * 更新日记
     */
    public static Observable<JsonElement> getStatusByName(Context context, String state, String content) {
        // state then content go to updateDiary.
        return getService(context).updateDiary(state, content);
    }

    public static Observable<JsonElement> getUserSummary(Context context, int data, String data2) {
        // data then data2 go to postDiaryDetail.
        return getService(context).postDiaryDetail(data, data2);
    }

    public static Observable<JsonElement> getRecordCount(Context context, int data) {
        // data goes to deleteDiary unchanged.
        return getService(context).deleteDiary(data);
    }


    /**
     * 日志列表
     */
    public static Observable<DiaryListEntity> getDiaryList(Context context, int page) {
        // page is forwarded with no bounds check.
        return getService(context).fetchDiaryList(page);
    }

    /**
     * 日志详情
     */
    public static Observable<DiaryDetailEntity> getDiaryDetail(Context context, int id) {
        // id goes to fetchDiaryDetail unchanged.
        return getService(context).fetchDiaryDetail(id);
    }

    public static Observable<JsonElement> getDiaryStatus(Context context, int data) {
        // data is passed to syncDiary unchanged.
        return getService(context).syncDiary(data);
    }

    /**
     * 获取待办清单
     */
    public static Observable<ChecklistEntity> getChecklist(Context context, int uid) {
        // uid is passed in, so the list belongs to the user the caller names.
        return getService(context).fetchChecklist(uid);
    }


    public static Observable<JsonElement> getChecklistStatus(Context context, int LastTime) {
        // The int goes to deleteChecklist unchanged.
        return getService(context).deleteChecklist(LastTime);
    }


    /**
     * 提交待办清单报告
     */
    public static Observable<JsonElement> submitFeedback(Context context, String array, int verstate, String showclass) {
        // array must already be text; verstate and showclass follow it.
        return getService(context).submitChecklistReport(array, verstate, showclass);
    }


    /**
     * 更新待办清单
     */
    public static Observable<JsonElement> saveNoteInfo(Context context, int paging, String psign, int commentcount, String showclass) {
        // The four values go to updateChecklist in the order they are declared.
        return getService(context).updateChecklist(paging, psign, commentcount, showclass);
    }


    public static Observable<JsonElement> getProgressItem(Context context, int page) {
        // page goes to fetchChecklists unchanged.
        return getService(context).fetchChecklists(page);
    }


    public static Observable<JsonElement> getBabyInfo(Context context, String html_disabled) {
        // The string goes to fetchCoupon unchanged.
        return getService(context).fetchCoupon(html_disabled);
    }



    /**
     * 分享动态帖
     */
    public static Observable<JsonElement> getDailyStats(Context context, int funcid, int sityes, int tid) {
        // funcid, sityes and tid go to shareDynamicThread in that order.
        return getService(context).shareDynamicThread(funcid, sityes, tid);
    }


    public static Observable<JsonElement> getSettingsStatus(Context context) {
        // The type is fixed to 1. getCalendarTipsByRange uses 2 on the same notice service.
        return getService(context).fetchNoticeByType(1);
    }


    /**
     * 获取日历提醒
     */
    public static Observable<CalendarTipsEntity> getCalendarTipsByRange(Context context, int start, int startTime) {
        // The type is fixed to 2, followed by start and startTime.
        return getService(context).fetchNotices(2, start, startTime);
    }


    /**
     * 提交日历提醒
     */
    public static Observable<JsonElement> submitCalendarTips(Context context, CalendarTipsRequest params) {
        // The CalendarTipsRequest is sent as built by the caller.
        return getService(context).submitCalendarTips(params);
    }


    public static Observable<JsonElement> getDailyMessage(Context context, int dateline) {
        // dateline goes to updateNotice unchanged.
        return getService(context).updateNotice(dateline);
    }


    public static Observable<JsonElement> getUserInfoByName(Context context, String username) {
        // username goes to postCommonList unchanged.
        return getService(context).postCommonList(username);
    }

    /**
     * 获取空间信息
     */
    public static Observable<MemedaSpace> getMemedaSpace(Context context) {
        // Has no parameters and returns the MemedaSpace the server sends.
        return getService(context).fetchMemedaSpace();
    }

    /**
     * 创建空间
     */
    public static Observable<JsonElement> createMemedaSpace(Context context, MemedaSpaceRequest params) {
        // The MemedaSpaceRequest is sent as built by the caller.
        return getService(context).createMemedaSpace(params);
    }

    /**
     * 上传空间照片
     */
    public static Observable<JsonElement> uploadMemedaPhoto(Context context, MemedaPhotoRequest params) {
        // The photo request object is sent as it is; no multipart body is built here.
        return getService(context).uploadMemedaPhoto(params);
    }

    /**
     * 帖子底部商品
     *
     * @param tid 帖子ID
     */
    public static Observable<PostDetailBottomGoods> getPostBottomGoods(@NonNull Context context, int tid) {
        // tid goes to fetchRecommendedGoods unchanged.
        return getService(context).fetchRecommendedGoods(tid);
    }

    /**
     * 获取省市
     *
     * @param type 类型
     * @param id   parentId
     */
    public static Observable<List<District>> getDistricts(int type, int id) {
        // Uses the application instance. type and the parent id choose which level of districts is
        // listed.
        return getService(TrackerApplication.getInstance()).fetchDistricts(type, id);
    }

    /**
     * 完善地域
     *
     * @param province 省
     * @param city     市
     */
    public static Observable<JsonElement> getRegionList(int province, String city) {
        // The province is an int, the city a string, and the application instance serves as the
        // context.
        return getService(TrackerApplication.getInstance()).updatePersonalParams(province, city);
    }

    /**
     * 获取医院
     */
    public static Observable<HospitalEntity> getHospital(String province) {
        // The province is sent as a string, here as text rather than the int id used by
        // getRegionList.
        return getService(TrackerApplication.getInstance()).fetchHospital(province);
    }

    /**
     * 完善医院
     */
    public static Observable<JsonElement> getHospitalList(String hospitalId) {
        // The hospital id goes to updatePeriod, with the application instance as the context.
        return getService(TrackerApplication.getInstance()).updatePeriod(hospitalId);
    }
}
