/*
 * Declares the app's HTTP endpoints as a Retrofit service: each method is a request template that
 * Retrofit turns into a call, and each returns an RxJava Observable that emits the response body
 * converted to the declared type, or raw JsonElement where the caller reads the JSON itself. Most
 * methods carry a base-url header (account, common, crazy, label, bbs, api, upfile or media) whose
 * value sorts them into host groups. The path in the annotation is relative to that group; the few
 * methods without the header take the whole target through @Url. The methods share no state and
 * need no call order. Several paths serve more than one method, told apart only by HTTP verb or by
 * how parameters are sent, so a path change must be made on every method that names it.
 */
package com.evnotra.babytracker.api;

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
import com.evnotra.babytracker.entity.request.PutDynamicParam;
import com.evnotra.babytracker.entity.request.PutReply;
import com.evnotra.babytracker.entity.request.ReplyRequest;
import com.evnotra.babytracker.entity.request.Report;
import com.evnotra.babytracker.entity.request.RequestInitData;
import com.evnotra.babytracker.entity.request.RequestMine;
import com.evnotra.babytracker.sync.entity.SyncDownloadData;
import com.evnotra.babytracker.sync.entity.SyncRespData;
import com.evnotra.babytracker.ui.pay.utils.WXPreOrder;
import com.evnotra.lib.bznettools.LifecycleParam;
import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.QueryName;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Description: api 接口
 */
public interface BabyTrackerApi {

    /******账户模块 account******/

    /**
     * 获取用户信息
     */
    @GET("restful/personal.json")
    @Headers("base-url:account")
    Observable<BBSUserInfo> fetchPersonalInfo();

    /**
     * 手机号、邮箱登录
     */
    @POST("restful/evnotra/login.json")
    @FormUrlEncoded
    @Headers("base-url:account")
    Observable<LoginInfo2> loginWithPassword(@Field("account") String account, @Field("password") String pwd);

    /**
     * 验证码登录
     */
    @POST("restful/app/codelogin.json")
    @FormUrlEncoded
    @Headers("base-url:account")
    Observable<LoginInfo2> loginWithCode(@Field("phone") String phone, @Field("phone_prefix") String phonePrefix, @Field("mobilecaptcha") String mobilecaptcha);

    /**
     * 注册
     */
    @POST("restful/register/index.json")
    @FormUrlEncoded
    @Headers("base-url:account")
    Observable<JsonElement> registerAccount(@Field("type") String type, @Field("phone_prefix") String phonePrefix, @Field("phone") String phone, @Field("password") String pwd, @Field("mobilecaptcha") String mobilecaptcha);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("restful/app/resetpwd.json")
    @Headers("base-url:account")
    Observable<String> resetPassword(@Field("oldpwd") String oldPwd, @Field("newpwd") String newPwd, @Field("confirmpwd") String confirmPwd);

    /**
     * 解绑第三方账号
     */
    @FormUrlEncoded
    @POST("restful/app/unbind.json")
    @Headers("base-url:account")
    Observable<List<String>> unbindPlatform(@Field("platform") int platform);

    /**
     * 绑定账号
     */
    @POST("restful/register/bind.json")
    @FormUrlEncoded
    @Headers("base-url:account")
    Observable<JsonElement> bindAccount(@Field("type") String type, @Field("phone_prefix") String phonePrefix, @Field("phone") String phone, @Field("mobilecaptcha") String mobilecaptcha);

    /**
     * 验证码修改手机号码
     */
    @POST("restful/app/resetphone.json")
    @FormUrlEncoded
    @Headers("base-url:account")
    Observable<List<Object>> resetPhone(@Field("type") String type, @Field("phone") String phone, @Field("phone_prefix") String phonePrefix, @Field("mobilecaptcha") String mobilecaptcha);

    /**
     * 第三方登录
     */
    @POST("restful/app/oauth.json")
    @Headers("base-url:account")
    Observable<LoginInfo2> loginWithSocialAccount(@LifecycleParam @Body SocialAccountTEntry accountT);

    /**
     * 验证手机号、邮箱
     */
    @GET("restful/register/check.json")
    @Headers("base-url:account")
    Observable<JsonElement> checkVerification(@Query("type") String type, @Query("verification") String verification);

    /**
     * 修改个人资料
     */
    @POST("restful/personal.json")
    @FormUrlEncoded
    @Headers("base-url:account")
    Observable<JsonElement> updatePersonal(@Field("type") String type, @Field("params") String params);

    /**
     * 修改个人资料
     */
    @POST("restful/personal.json")
    @FormUrlEncoded
    @Headers("base-url:account")
    Observable<JsonElement> updatePersonalParams(@Field("type") int type, @Field("params") String params);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("restful/register/getappmobilecaptcha.json")
    @Headers("base-url:account")
    Observable<JsonElement> requestMobileCaptcha(
            @Field("captcha_count") int captchaCount,
            @Field("mobile") String mobile,
            @Field("phone_prefix") String phonePrefix,
            @Field("token") String token,
            @Field("geetest_challenge") String geetestChallenge,
            @Field("geetest_validate") String geetestValidate,
            @Field("geetest_seccode") String geetestSeccode,
            @Field("captcha_type") String captchaType);

    /******常用接口 common******/

    /**
     * App评价的最佳回复
     */
    @GET("app/evaluate_best.json?")
    @Headers("base-url:common")
    Observable<List<PoGoodComment>> fetchBestComments();

    /**
     * 评分点配置
     */
    @GET("app/evaluate_evaluatepoint.json")
    @Headers("base-url:common")
    Observable<JsonElement> fetchEvaluatePoint();

    /**
     * 评分配置
     */
    @GET("app/evaluate_evaluate.json")
    @Headers("base-url:common")
    Observable<RatingInfoEntity> fetchEvaluate();

    /**
     * Writes to the same path that fetchEvaluate reads with GET; only the verb differs. The single
     * evaluate value goes as a form field in the PUT body, so its text format is set entirely by
     * the caller. The reply comes back as a raw JsonElement for the caller to inspect. A null
     * evaluate is dropped from the form by Retrofit rather than sent empty.
     */
    @PUT("app/evaluate_evaluate.json")
    @FormUrlEncoded
    @Headers("base-url:common")
    Observable<JsonElement> updateEvaluate(@Field("evaluate") String evaluate);

    /**
     * Sends the new name as the form field newusername in a POST body; the Java parameter name
     * newname never reaches the wire, so only the annotation string must match the server. The
     * response is decoded as a list of strings. A null argument leaves the form without that
     * field.
     */
    @FormUrlEncoded
    @POST("app/user_reusername.json")
    @Headers("base-url:common")
    Observable<List<String>> renameUser(@Field("newusername") String newname);

    /**
     * Both arguments are primitive ints, so both query parameters go out on every call, zero
     * included. For example level 2 and version 0 become public/district.json?level=2&version=0.
     * The decoded list replaces nothing by itself; what the caller does with an older version
     * number is outside this declaration.
     */
    @GET("public/district.json")
    @Headers("base-url:common")
    Observable<List<District>> fetchDistricts(@Query("level") int level, @Query("version") int version);

    /**
     * The keyword is URL-encoded by Retrofit into the query parameter, so spaces or non-ASCII text
     * need no escaping by the caller. A null keyword is omitted from the URL, while page p is an
     * int and is always sent. This user search lives on the common group; searchThreads and
     * fetchSearch hit different paths on the api group.
     */
    @GET("bbs2/user_search.json")
    @Headers("base-url:common")
    Observable<SearchUserResult> searchUsers(@Query("query") String keyword, @Query("page") int p);

    /**
     * Shares bbs2/home_favorite.json with three other methods: postFavorite and addFavorite POST
     * the same id and idtype fields, and updateFavorite PUTs a JSON body instead of form fields.
     * This variant is a PUT with form fields and decodes the reply as a list of strings, so a
     * caller switching between these methods gets a different verb, body encoding and result type.
     */
    @PUT("bbs2/home_favorite.json")
    @FormUrlEncoded
    @Headers("base-url:common")
    Observable<List<String>> updateHomeFavorite(@Field("id") int fid, @Field("idtype") String type);

    /**
     * 修改收藏的推送开关
     */
    @POST("bbs2/home_favoriteupdatepush.json")
    @FormUrlEncoded
    @Headers("base-url:common")
    Observable<JsonElement> updateFavoritePush(@Field("id") int id, @Field("idtype") int idType, @Field("open") int open);

    /**
     * A bare GET with no parameters; anything the server needs to identify the user must come from
     * headers added outside this method. The reply is left as a JsonElement.
     */
    @GET("app/common_check.json")
    @Headers("base-url:common")
    Observable<JsonElement> checkCommon();

    /**
     * The whole payload travels in one form field named data, so the caller must serialize it to a
     * single string first. Retrofit URL-encodes that string into the form body. A null data leaves
     * the POST body without the field.
     */
    @POST("app/common_list.json")
    @FormUrlEncoded
    @Headers("base-url:common")
    Observable<JsonElement> postCommonList(@Field("data") String data);

    /**
     * 添加关注
     */
    @POST("crazy/user_follow.json")
    @FormUrlEncoded
    @Headers("base-url:common")
    Observable<JsonElement> followUser(@Field("uid") String uid);

    /**
     * 获取作者列表
     */
    @GET("bbs2/post_authorlist.json")
    @Headers("base-url:common")
    Observable<PostAuthorList> fetchPostAuthors(@Query("authorids") String authorIds);

    /**
     * 取消关注用户
     */
    @DELETE("crazy/user_follow.json")
    @Headers("base-url:common")
    Observable<JsonElement> unfollowUser(@Query("uid") String uid);

    /**
     * 设置最佳答案
     */
    @PUT("tongji/best_answer.json")
    @FormUrlEncoded
    @Headers("base-url:common")
    Observable<JsonElement> setBestAnswer(@Field("tid") int tid, @Field("pid") int pid);

    /**
     * 创建支付宝订单
     */
    @POST("api/pay/alipayapp2.json")
    @FormUrlEncoded
    @Headers("base-url:crazy")
    Observable<AlipayOrder> createAlipayOrder(@Field("data") String data);

    /**
     * 创建微信订单
     */
    @POST("api/pay/wxpayapp2.json")
    @FormUrlEncoded
    @Headers("base-url:crazy")
    Observable<WXPreOrder> createWxPayOrder(@Field("data") String data);

    /******标签模块 label******/

    /**
     * 提交 memeda 空间
     */
    @POST("restful/memeda/space.json")
    @Headers("base-url:label")
    Observable<JsonElement> createMemedaSpace(@LifecycleParam @Body MemedaSpaceRequest spaceRequest);

    /**
     * 上传 memeda 照片
     */
    @Headers("base-url:label")
    @POST("restful/memeda/photo.json")
    Observable<JsonElement> uploadMemedaPhoto(@LifecycleParam @Body MemedaPhotoRequest photoRequest);

    /**
     * 请求问答攻略
     */
    @Headers("base-url:label")
    @POST("restful/qatopic/into.json")
    Observable<List<String>> enterQaTopic();

    /**
     * 获取 memeda 空间
     */
    @GET("restful/memeda/space.json")
    @Headers("base-url:label")
    Observable<MemedaSpace> fetchMemedaSpace();

    /**
     * 推荐商品列表
     */
    @GET("restful/youpinsheng/recommgood.json")
    @Headers("base-url:label")
    Observable<PostDetailBottomGoods> fetchRecommendedGoods(@Query("fid") int fid);

    /******帖子 bbs******/

    /**
     * 猜你喜欢
     */
    @GET("restful/forum/thread/best.json")
    @Headers("base-url:bbs")
    Observable<PostGuessYouLike> fetchGuessYouLike(@LifecycleParam @QueryName GuessYouLike guessYouLike);

    /**
     * 投票
     */
    @FormUrlEncoded
    @POST("restful/forum/misc/vote/poll.json")
    @Headers("base-url:bbs")
    Observable<JsonElement> votePoll(@Field("tid") int tid, @Field("pollanswers") String pollanswers);

    /**
     * 获取投票信息
     */
    @GET("restful/forum/misc/vote/poll.json")
    @Headers("base-url:bbs")
    Observable<PoVote> fetchPoll(@Query("tid") int tid);

    /**
     * 编辑帖子
     */
    @POST("restful/forum/post/editpost.json")
    @Headers("base-url:bbs")
    Observable<JsonElement> editPost(@LifecycleParam @Body EditPost editPost);

    /**
     * 帖子添加点赞
     */
    @POST("restful/forum/ext/laud.json")
    @Headers("base-url:bbs")
    Observable<JsonElement> likePost(@LifecycleParam @Body Like like);

    /**
     * 删除点赞
     */
    @DELETE("restful/forum/ext/laud.json")
    @Headers("base-url:bbs")
    Observable<JsonElement> deleteLike(@Query("tid") int tid, @Query("pid") int pid);

    /**
     * 举报
     */
    @POST("restful/misc/report.json")
    @FormUrlEncoded
    @Headers("base-url:bbs")
    Observable<JsonElement> reportContent(@Field("rtype") String rtype, @Field("rid") int rid, @Field("tid") int tid, @Field("fid") int fid, @Field("message") String message);

    /**
     * 管理员删除帖子
     */
    @DELETE("restful/forum/admin_post.json")
    @Headers("base-url:bbs")
    Observable<JsonElement> deleteAdminPost(@QueryMap Map<String, String> map);

    /**
     * 封禁
     */
    @POST("restful/forum/post/banpost.json")
    @FormUrlEncoded
    @Headers("base-url:bbs")
    Observable<JsonElement> banPost(@Field("tid") int tid, @Field("pid") int pid, @Field("banned") int punish);

    /**
     * 管理员推荐回复
     */
    @POST("restful/forum/admin_recommendpost.json")
    @FormUrlEncoded
    @Headers("base-url:bbs")
    Observable<JsonElement> recommendPost(@Field("tid") int tid, @Field("pid") int pid);

    /**
     * 活动报名
     */
    @PUT("restful/forum/misc/activity/applies.json")
    @FormUrlEncoded
    @Headers("base-url:bbs")
    Observable<JsonElement> updateActivityApplies(@Field("tid") int tid, @Field("message") String message);

    /**
     * 活动报名名单
     */
    @GET("restful/forum/misc/activity/applies.json")
    @Headers("base-url:bbs")
    Observable<PoActivity> fetchActivityApplies(@Query("tid") int tid);

    /**
     * Third method on the applies path: GET reads the list, PUT sends tid and message as fixed
     * fields, and this POST sends whatever form fields the map holds. Each entry becomes one
     * name=value pair, so a map of tid to 12 and message to hi becomes tid=12&message=hi. Retrofit
     * rejects a null map, a null key or a null value with an exception when the request is built.
     */
    @FormUrlEncoded
    @POST("restful/forum/misc/activity/applies.json")
    @Headers("base-url:bbs")
    Observable<JsonElement> submitActivityApplyMap(@FieldMap Map<String, String> map);

    /**
     * 获取 token
     */
    @GET("restful/misc/token.json")
    @Headers("base-url:bbs")
    Observable<PoToken> fetchPoToken(@Query("type") String type);

    /**
     * Has no base-url header and no path of its own; the target comes entirely from the url
     * argument. An absolute URL replaces the Retrofit base URL, and a relative one is resolved
     * against it. The MultipartBody is sent unchanged, so its parts and boundary must already be
     * assembled by the caller. The reply is left as raw JSON.
     */
    @POST
    Observable<JsonElement> postToUrl(@Url String url, @Body MultipartBody data);

    /**
     * Same idea as postToUrl, taking its target from the url argument, but the payload is a single
     * form-encoded field named data instead of a multipart body. Because the target varies per
     * call, this one method can post to any endpoint that accepts that one field. A null data
     * string leaves the form empty.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonElement> postDynamicData(@Url String url, @Field("data") String data);

    /******戳宝宝模块（记录、故事） chuobaobao******/

    /**
     * 删除记录
     */
    @DELETE("yunji/restful/chuobaobao/tape.json")
    @Headers("base-url:api")
    Observable<JsonElement> deleteTape(@Query("id") String id);

    /**
     * 获取互动语
     */
    @GET("yunji/restful/chuobaobao/interaction.json")
    @Headers("base-url:api")
    Observable<BabyWord> fetchInteractions(@Query("bg_black") int status);

    /**
     * 记录列表
     */
    @GET("yunji/restful/chuobaobao/tapelist.json")
    @Headers("base-url:api")
    Observable<List<Record>> fetchRecordList(@Query("page") int page, @Query("v_uid") int vUid);

    /**
     * 提交记录
     */
    @POST("yunji/restful/chuobaobao/tape.json")
    @Headers("base-url:api")
    Observable<RecordRecommend> submitTape(@Body MultipartBody tape);

    /**
     * 故事列表
     */
    @GET("yunji/restful/chuobaobao/story.json")
    @Headers("base-url:api")
    Observable<List<Record>> fetchStories();

    /**
     * story.json carries four methods: GET with no argument lists stories, GET with id fetches
     * one, PUT sends story_id, and this POST sends a new title and content as form fields. Null
     * title or content is dropped from the form rather than sent as an empty value.
     */
    @POST("yunji/restful/chuobaobao/story.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> postStory(@Field("title") String title, @Field("content") String content);

    /**
     * 更新故事
     */
    @PUT("yunji/restful/chuobaobao/story.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> updateStory(@Field("story_id") int storyId);

    /**
     * 获取记录
     */
    @GET("yunji/restful/chuobaobao/tape.json")
    @Headers("base-url:api")
    Observable<Record> fetchTape(@Query("id") String tapeId);

    /**
     * 获取故事
     */
    @GET("yunji/restful/chuobaobao/story.json")
    @Headers("base-url:api")
    Observable<Record> fetchStory(@Query("id") String storyId);

    /**
     * POSTs to yunji/restful/index.json, the same path fetchHome reads with GET. The Java names
     * differ from the wire names: articleId is sent as knowledge_id and stage as phase, so
     * renaming parameters is harmless but the annotation strings must stay. All ints are sent even
     * when zero; a null picUrl is left out.
     */
    @POST("yunji/restful/index.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> submitRecommendation(@Field("type") int type, @Field("knowledge_id") int articleId, @Field("recommend_id") int recommendId, @Field("pic_url") String picUrl, @Field("phase") int stage);

    /**
     * A GET with no parameters whose reply is decoded as a list of SetPage entries.
     */
    @GET("yunji/restful/others/setpage.json")
    @Headers("base-url:api")
    Observable<List<SetPage>> fetchSetPages();

    /**
     * Reads a summary page with four query values. The three ints go out on every call, while a
     * null alias is omitted, so for card 5, alias null, stage 1 and period 0 the URL becomes
     * summarypage.json?card_id=5&stage=1&period=0.
     */
    @GET("yunji/restful/others/summarypage.json")
    @Headers("base-url:api")
    Observable<SummaryPage> fetchSummaryPage(@Query("card_id") int cardId, @Query("alias") String alias, @Query("stage") int stage, @Query("period") int period);

    /**
     * Companion POST to fetchSummaryPage on the same path, sending type and card_id as form fields
     * instead of query values. The reply is raw JSON, so any success flag must be read by the
     * caller.
     */
    @POST("yunji/restful/others/summarypage.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> postSummaryPage(@Field("type") int type, @Field("card_id") int cardId);

    /**
     * 领取优惠券
     */
    @GET("yunji/restful/others/coupon.json")
    @Headers("base-url:api")
    Observable<JsonElement> fetchCoupon(@Query("code") String couponCode);

    /**
     * 获取医院信息
     */
    @GET("yunji/restful/others/hospital.json")
    @Headers("base-url:api")
    Observable<HospitalEntity> fetchHospital(@Query("code") String code);

    /**
     * 获取主页信息
     */
    @GET("yunji/restful/index.json")
    @Headers("base-url:api")
    Observable<HomeEntity> fetchHome(@Query("phase") int phase, @Query("duedate") int duedate, @Query("pregnancy_birth") int pregnancyBirth);

    /**
     * 动态列表
     */
    @GET("yunji/restful/dynamicthread/list.json")
    @Headers("base-url:api")
    Observable<DynamicPosts> fetchDynamicThreadList(@LifecycleParam @QueryName DynamicParam param);

    /**
     * A GET whose whole target comes from the url argument, with no base-url header. It decodes
     * into DynamicPosts, the same type returned by fetchDynamicThreadList, fetchDynamicThreadPage,
     * fetchFriendDynamics, fetchFeedFlow and fetchRecentViews, so a caller can feed its result
     * into the same list handling as those calls.
     */
    @GET
    Observable<DynamicPosts> fetchDynamicUrl(@Url String url);

    /**
     * 发布动态
     */
    @PUT("yunji/restful/dynamicthread/list.json")
    @Headers("base-url:api")
    Observable<Map<String, String>> updateDynamicThread(@LifecycleParam @Body PutDynamicParam dynamicParam);

    /**
     * 回复
     */
    @POST("yunji/restful/tape/replyapp.json")
    @Headers("base-url:api")
    Observable<JsonElement> submitReply(@LifecycleParam @Body ReplyRequest replyRequest);

    /**
     * 动态单个post
     */
    @Headers("base-url:api")
    @PUT("yunji/restful/dynamicpost/detail.json")
    Observable<JsonElement> updateReply(@LifecycleParam @Body PutReply dynamicReplyBean);

    /**
     * Thread search on the api group, unlike searchUsers on the common group. page and limit are
     * ints, so both are sent even as zero; a null keyword drops the query parameter while the
     * other two remain.
     */
    @GET("yunji/restful/dynamicthread/search.json")
    @Headers("base-url:api")
    Observable<SearchThreadResult> searchThreads(@Query("query") String keyword, @Query("page") int p, @Query("limit") int limit);

    /**
     * 动态举报
     */
    @PUT("yunji/restful/dynamicreport.json")
    @Headers("base-url:api")
    Observable<JsonElement> reportDynamic(@LifecycleParam @Body Report dynamicReportBean);

    /**
     * 分享成功
     */
    @PUT("yunji/restful/dynamicthread/share.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> shareDynamicThread(@Field("tid") int tid, @Field("type") int type, @Field("channel") int channel);

    /**
     * 收藏
     */
    @POST("bbs2/home_favorite.json")
    @FormUrlEncoded
    @Headers("base-url:common")
    Observable<JsonElement> postFavorite(@Field("id") int id, @Field("idtype") String type);

    /**
     * 取消有用
     */
    @DELETE("yunji/restful/dynamicuseful.json")
    @Headers("base-url:api")
    Observable<JsonElement> deleteUseful(@Query("tid") int tid, @Query("pid") int pid);

    /**
     * 新建发布请求数据
     */
    @Headers("base-url:common")
    @PUT("bbs2/thread_add.json")
    Observable<Map<String, String>> addThread(@LifecycleParam @Body PutDynamicParam dynamicParam);

    /**
     * 动态编辑回复
     */
    @PUT("bbs2/post_list.json")
    @Headers("base-url:common")
    Observable<JsonElement> updatePostList(@LifecycleParam @Body PutReply dynamicReplyBean);

    /**
     * A DELETE with no parameters or body, so which entry is removed must be decided by the server
     * from the request context. The reply is left as raw JSON.
     */
    @DELETE("yunji/restful/dynamicthread/goodnews.json")
    @Headers("base-url:api")
    Observable<JsonElement> deleteGoodNews();

    /**
     * 动态详情
     */
    @GET("yunji/restful/dynamicpost/detail.json")
    @Headers("base-url:api")
    Observable<PostDetail.DataEntity> fetchPostDetailData(@QueryMap Map<String, String> map);

    /**
     * 动态详情的回复列表
     */
    @GET("yunji/restful/dynamicpost/list.json")
    @Headers("base-url:api")
    Observable<PostDetail> fetchPostList(@QueryMap Map<String, String> map);

    /**
     * 发布回复
     */
    @POST("yunji/restful/dynamicpost/detail.json")
    @Headers("base-url:api")
    Observable<JsonElement> submitEditPost(@LifecycleParam @Body EditPost dynamicReplyBean);

    /**
     * 帖子回复
     */
    @GET("bbs2/post_appreply.json")
    @Headers("base-url:common")
    Observable<PostDetail.DataEntity> fetchPostReplyMap(@QueryMap Map<String, String> map);

    /**
     * 帖子回复列表
     */
    @GET("bbs2/post_applist2.json")
    @Headers("base-url:common")
    Observable<PostDetail> fetchPostAppList(@QueryMap Map<String, String> map);

    /**
     * 收藏列表
     */
    @GET("yunji/restful/dynamicfavorite.json")
    @Headers("base-url:api")
    Observable<PostFavorite> fetchFavorites(@Query("page") int page, @Query("limit") int limit);

    /**
     * 帖子管理员删除、恢复
     */
    @POST("yunji/restful/admin/dynamic.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> postAdminDynamic(@FieldMap Map<String, String> map);

    /**
     * 封禁动态回复
     */
    @POST("yunji/restful/dynamicpost/ban.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> banDynamicPost(@Field("tid") int tid, @Field("pid") int pid, @Field("banned") int banned);

    /**
     * 更新收藏
     */
    @PUT("bbs2/home_favorite.json")
    @Headers("base-url:common")
    Observable<JsonElement> updateFavorite(@LifecycleParam @Body Favorite favorite);

    /**
     * 添加收藏
     */
    @POST("bbs2/home_favorite.json")
    @FormUrlEncoded
    @Headers("base-url:common")
    Observable<JsonElement> addFavorite(@Field("id") int id, @Field("idtype") String type);

    /**
     * Reads one audio category, passing category_id and tape_id as query values; both are ints and
     * are sent even when zero. The result type CategoryInfo differs from AudioListInfo, which
     * fetchAudioList returns from the neighbouring list.json path.
     */
    @GET("yunji/restful/audio/category.json")
    @Headers("base-url:api")
    Observable<CategoryInfo> fetchAudioCategory(@Query("category_id") int categoryId, @Query("tape_id") int tapeId);

    /**
     * 有用
     */
    @PUT("yunji/restful/dynamicuseful.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<List<String>> updateUseful(@Field("tid") int tid, @Field("pid") int pid);

    /**
     * 删除浏览记录
     */
    @DELETE("yunji/restful/User/recentviews.json")
    @Headers("base-url:api")
    Observable<JsonElement> deleteRecentView(@Query("type") int type, @Query("view_id") int viewId);

    /**
     * 好友动态
     */
    @GET("yunji/restful/frienddynamic.json")
    @Headers("base-url:api")
    Observable<DynamicPosts> fetchFriendDynamics(@Query("page") int page);

    /**
     * 社区首页
     */
    @GET("yunji/restful/bbsindex.json")
    @Headers("base-url:api")
    Observable<DiscoverEntity> fetchDiscover(@Query("user_status") int userStatus);

    /**
     * 更新推荐商品
     */
    @PUT("yunji/restful/goodsrecommend/productlist.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> updateGoodsRecommend(@Field("recommend_type") int recommendType, @Field("recommend_id") int recommendId);

    /******打卡 clock******/

    /**
     * 每日提示打卡
     */
    @POST("yunji/restful/tips/dailytips.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<WeeklyChangeClock> submitDailyTips(@Field("id") int id, @Field("need_time") int type);

    /**
     * 宝宝发育打卡
     */
    @POST("yunji/restful/tips/babygrowth.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<WeeklyChangeClock> submitBabyGrowth(@Field("id") int id, @Field("need_time") int needTime);

    /**
     * 每日提示
     */
    @GET("yunji/restful/tips/dailytips.json")
    @Headers("base-url:api")
    Observable<DailyTipsInfo> fetchDailyTips(@Query("day") int day, @Query("type") int type);

    /**
     * 宝宝发育
     */
    @GET("yunji/restful/tips/babygrowth.json")
    @Headers("base-url:api")
    Observable<DailyTipsInfo> fetchBabyGrowth(@Query("day") int day, @Query("pregnancy_birth") int pregnancyBirth);

    /**
     * 每周变化打卡
     */
    @POST("yunji/restful/tips/weeklychange.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<WeeklyChangeClock> submitWeeklyChange(@Field("id") int id, @Field("need_time") int needTime);

    /**
     * 每周变化
     */
    @GET("yunji/restful/tips/weeklychange.json")
    @Headers("base-url:api")
    Observable<MotherAndBabyChangeInfo> fetchWeeklyChange(@Query("week") int week);

    /**
     * 每日提示总览
     */
    @GET("yunji/restful/tips/dailytipsindex.json")
    @Headers("base-url:api")
    Observable<DailyTipsPandect> fetchDailyTipsIndex(@Query("day") int day, @Query("page") int page, @Query("limit") int limit);

    /**
     * 每周变化总览
     */
    @GET("yunji/restful/tips/weeklychangeindex.json")
    @Headers("base-url:api")
    Observable<WeeklyChangePandect> fetchWeeklyChangeIndex(@Query("week") int week, @Query("page") int page, @Query("limit") int limit);

    /**
     * 孕期饮食
     */
    @GET("yunji/restful/diet/dietindex.json")
    @Headers("base-url:api")
    Observable<PregnancyDietPandect> fetchPregnancyDiet(@Query("page") int page, @Query("limit") int limit);

    /**
     * A parameterless GET decoded into a single Topic object.
     */
    @GET("yunji/restful/dynamictopic_list.json")
    @Headers("base-url:api")
    Observable<Topic> fetchTopics();

    /**
     * Five int query values, all sent on every call. For example status 1, birthday 0, page 2,
     * limit 20 and flag 0 produce user_status=1&baby_birthday=0&page=2&limit=20&is_show_ad=0. The
     * Java name p is sent as page, so only the annotation string must match the server.
     */
    @GET("yunji/restful/feedflow.json")
    @Headers("base-url:api")
    Observable<DynamicPosts> fetchFeedFlow(@Query("user_status") int userStatus, @Query("baby_birthday") int babyBirthday, @Query("page") int p, @Query("limit") int limit, @Query("is_show_ad") int isShowAd);

    /**
     * Same path as fetchDynamicThreadList, which builds its query from a DynamicParam object, and
     * as the PUT updateDynamicThread. This variant takes the query as a map, so callers choose the
     * keys freely; Retrofit rejects a null map, key or value with an exception.
     */
    @GET("yunji/restful/dynamicthread/list.json")
    @Headers("base-url:api")
    Observable<DynamicPosts> fetchDynamicThreadPage(@QueryMap Map<String, String> map);

    @GET("yunji/restful/dynamictimeline.json")
    @Headers("base-url:api")
    Observable<DynamicTimeLine> fetchDynamicTimeline(@LifecycleParam @QueryName RequestMine requestMine);

    /**
     * 更新提醒
     */
    @PUT("yunji/restful/notice.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> updateNotice(@Field("notice_push_id") int id);

    /**
     * 同步
     */
    @POST("yunji/restful/User/sync.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<List<SyncRespData>> postSyncParam(@Field("param") String param);

    /**
     * 下载同步数据
     */
    @GET("yunji/restful/User/sync.json")
    @Headers("base-url:api")
    Observable<SyncDownloadData> fetchSyncData(@Query("module") String module, @Query("sync_time") String time);

    /**
     * 获取消息
     */
    @GET("yunji/restful/pm/noti.json")
    @Headers("base-url:api")
    Observable<List<Message>> fetchMessages(@Query("type") String type, @Query("page") int p, @Query("user_status") int status);

    /**
     * 获取浏览记录
     */
    @GET("yunji/restful/User/recentviews.json")
    @Headers("base-url:api")
    Observable<DynamicPosts> fetchRecentViews(@Query("page") int p);

    /**
     * 返回根据模块同步的信息
     *
     * @param module 模块
     */
    @FormUrlEncoded
    @POST("yunji/restful/crazy/sync.json")
    @Headers("base-url:api")
    Observable<List<String>> syncModules(@Field("module") String module, @Field("sync_time") int syncTime);

    /**
     * 获取红点
     */
    @GET("yunji/restful/pm/point.json")
    @Headers("base-url:api")
    Observable<RedPoint> fetchRedPoint();

    /******提醒与日记 notice******/

    /**
     * 提交日历提醒
     */
    @POST("yunji/restful/notice.json")
    @Headers("base-url:api")
    Observable<JsonElement> submitCalendarTips(@LifecycleParam @Body CalendarTipsRequest calendarTipsRequest);

    /**
     * 编辑日记
     */
    @POST("yunji/restful/diary/detail.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> postDiaryDetail(@Field("id") int id, @Field("message") String message);

    /**
     * 删除日记
     */
    @DELETE("yunji/restful/diary/detail.json")
    @Headers("base-url:api")
    Observable<JsonElement> deleteDiary(@Query("id") int id);

    /**
     * 添加日记
     */
    @PUT("yunji/restful/diary/detail.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> updateDiary(@Field("message") String message, @Field("diary_time") String diaryTime);

    /**
     * 获取日历提醒
     */
    @GET("yunji/restful/notice.json")
    @Headers("base-url:api")
    Observable<CalendarTipsEntity> fetchNotices(@Query("type") int type, @Query("page") int page, @Query("size") int size);

    /**
     * 按类型获取提醒
     */
    @GET("yunji/restful/notice.json")
    @Headers("base-url:api")
    Observable<JsonElement> fetchNoticeByType(@Query("type") int type);

    /**
     * 获取日记列表
     */
    @GET("yunji/restful/diary/list.json")
    @Headers("base-url:api")
    Observable<DiaryListEntity> fetchDiaryList(@Query("page") int page);

    /**
     * 获取日记详情
     */
    @GET("yunji/restful/diary/detail.json")
    @Headers("base-url:api")
    Observable<DiaryDetailEntity> fetchDiaryDetail(@Query("id") int id);

    /**
     * 自定义卡
     */
    @GET("yunji/restful/others/customcard.json")
    @Headers("base-url:api")
    Observable<CustomCard> fetchCustomCard(@Query("card_id") int cardId);

    /**
     * 自定义卡打卡
     */
    @POST("yunji/restful/others/customcard.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<CustomCardClockSuccess> clockCustomCard(@Field("card_id") int cardId);

    /**
     * 产检列表
     */
    @GET("yunji/restful/checklist/list.json")
    @Headers("base-url:api")
    Observable<JsonElement> fetchChecklists(@Query("page") int page);

    /**
     * 获取指定产检
     */
    @GET("yunji/restful/checklist/info.json")
    @Headers("base-url:api")
    Observable<ChecklistEntity> fetchChecklist(@Query("checklist_id") int checklistId);

    /**
     * 添加检查报告
     *
     * @param reportName 检查项目
     * @param checkTime  检查时间
     * @param uploadPic  上传图片
     */
    @POST("yunji/restful/checklist/info.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> submitChecklistReport(@Field("report_name") String reportName, @Field("check_time") int checkTime, @Field("pic") String uploadPic);

    /**
     * 修改检查报告
     *
     * @param reportName 检查项目
     * @param checkTime  检查时间
     * @param uploadPic  上传图片链接
     */
    @PUT("yunji/restful/checklist/info.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> updateChecklist(@Field("checklist_id") int checkId, @Field("report_name") String reportName, @Field("check_time") int checkTime, @Field("pic") String uploadPic);

    /**
     * 删除检查报告
     */
    @DELETE("yunji/restful/checklist/info.json")
    @Headers("base-url:api")
    Observable<JsonElement> deleteChecklist(@Query("checklist_id") int checkId);

    /**
     * 同步日记
     */
    @POST("yunji/restful/diary/sync.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> syncDiary(@Field("id") int id);

    /**
     * 获取背景音乐
     */
    @GET("yunji/restful/tape/bgm.json")
    @Headers("base-url:api")
    Observable<MusicEntity> fetchTapeMusic();

    /**
     * POSTs type and tape_id as form fields to the tapeinfo path that fetchPlayerInfo reads with
     * GET. Both are ints, so both fields are always present; the reply is raw JSON.
     */
    @POST("yunji/restful/tape/tapeinfo.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> postTapeInfo(@Field("type") int type, @Field("tape_id") int tapeId);

    /**
     * 播放详情
     */
    @GET("yunji/restful/tape/tapeinfo.json")
    @Headers("base-url:api")
    Observable<PlayerInfo> fetchPlayerInfo(@Query("tape_id") int tapeId);

    /**
     * Sends an int nuandou count for one tape as two form fields. Zero or a negative number is
     * passed through unchanged, since nothing here checks the range.
     */
    @POST("yunji/restful/tape/nuandou.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> postNuandou(@Field("tape_id") int tapeId, @Field("nuandou") int nuandou);

    /**
     * 提交视频
     */
    @POST("yunji/restful/others/videoplaza.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> postVideoPlaza(@Field("file_url") String fileUrl, @Field("cover_url") String coverUrl);

    /**
     * 提交宝宝照片视频
     */
    @POST("yunji/restful/babyphoto/videoplaza.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> postBabyPhotoVideoPlaza(@Field("file_url") String fileUrl, @Field("cover_url") String coverUrl);

    /**
     * 提交音频播放记录
     */
    @POST("yunji/restful/audio/list.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> submitAudioList(@Field("type") int type, @Field("category_id") int categoryId, @Field("tape_id") int tapeId);

    /**
     * 获取音频列表
     */
    @GET("yunji/restful/audio/list.json")
    @Headers("base-url:api")
    Observable<AudioListInfo> fetchAudioList(@Query("category_id") int categoryId, @Query("tape_category_id") int tapeCategoryId, @Query("tape_id") int tapeId, @Query("page") int page, @Query("size") int size);

    /**
     * 获取胎心指引
     */
    @GET("yunji/restful/fetalheart/guide.json")
    @Headers("base-url:api")
    Observable<JsonElement> fetchFetalGuide();

    /**
     * 提交步数
     */
    @POST("yunji/restful/pedometer/list.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> submitPedometer(@Field("type") int type, @Field("steps") int steps);

    /**
     * 获取胎心背景音乐
     */
    @GET("yunji/restful/fetalheart/bgm.json")
    @Headers("base-url:api")
    Observable<List<MusicEntity.ListBean>> fetchFetalMusic();

    /**
     * 删除胎心音频
     */
    @DELETE("yunji/restful/fetalheart/audio.json")
    @Headers("base-url:api")
    Observable<JsonElement> deleteAudio(@Query("audio_id") int audioId);

    /**
     * 获取胎心列表
     */
    @GET("yunji/restful/fetalheart/list.json")
    @Headers("base-url:api")
    Observable<HeartListEntity> fetchFetalHeartList(@Query("date_ms") long ms);

    /**
     * 提交胎心音频
     */
    @POST("yunji/restful/fetalheart/audio.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> submitFetalHeartAudio(@Field("url") String url, @Field("content") String content, @Field("date_ms") long ms);

    /**
     * 获取忌做详情
     */
    @GET("yunji/restful/donotdothat/info.json")
    @Headers("base-url:api")
    Observable<DietDetailItem> fetchDoNotDoThatInfo(@Query("id") int id);

    /**
     * 饮食详情
     */
    @GET("yunji/restful/diet/dietinfo.json")
    @Headers("base-url:api")
    Observable<DietDetailItem> fetchDietInfo(@QueryMap Map<String, String> map);

    /**
     * 孕期饮食
     */
    @GET("yunji/restful/diet/diet.json")
    @Headers("base-url:api")
    Observable<DietItemModel> fetchDietItemPage(@QueryMap Map<String, String> map);

    /**
     * 获取饮食列表数据
     */
    @GET("yunji/restful/diet/diet.json")
    @Headers("base-url:api")
    Observable<DietItemModel> fetchDietItems(@QueryMap Map<String, String> map);

    /**
     * 获取热门饮食
     */
    @GET("yunji/restful/diet/diethot.json")
    @Headers("base-url:api")
    Observable<List<DietItem>> fetchHotDiet();

    /**
     * 获取孕期饮食分类
     */
    @GET("yunji/restful/diet/category.json")
    @Headers("base-url:api")
    Observable<List<CategoryItem>> fetchDietCategories();

    /**
     * 获取忌做列表
     */
    @GET("yunji/restful/donotdothat/list.json")
    @Headers("base-url:api")
    Observable<DietItemModel> fetchDoNotDoThatList(@QueryMap Map<String, String> map);

    /**
     * 获取忌做分类
     */
    @GET("yunji/restful/donotdothat/category.json")
    @Headers("base-url:api")
    Observable<List<CategoryItem>> fetchDoNotDoThatCategories();

    /**
     * 获取热门忌做
     */
    @GET("yunji/restful/donotdothat/hot.json")
    @Headers("base-url:api")
    Observable<List<DietItem>> fetchHotDoNotDo();

    /**
     * Paged GET of the easy-delivery list; the page int is sent even as zero, and the reply is
     * decoded as one EasyDeliveryPaperResult object.
     */
    @GET("yunji/restful/jieshunchan/list.json")
    @Headers("base-url:api")
    Observable<EasyDeliveryPaperResult> fetchEasyDeliveryPapers(@Query("page") int page);

    /**
     * A parameterless GET decoded as a list of EasyDeliveryQuickReply entries.
     */
    @GET("yunji/restful/jieshunchan/quickreply.json")
    @Headers("base-url:api")
    Observable<List<EasyDeliveryQuickReply>> fetchEasyDeliveryQuickReplies();

    /**
     * 获取计划服务
     */
    @GET("yunji/restful/common/planningservices.json")
    @Headers("base-url:api")
    Observable<List<PlanningServices>> fetchPlanningServices(@Query("plan_type") String planType);

    /**
     * 广告
     */
    @GET("yunji/restful/ad_alldata.json")
    @Headers("base-url:api")
    Observable<List<AdvertiseType>> fetchAdvertise(@Query("__t") String token, @Query("__v") String type);

    /**
     * 开屏广告
     */
    @PUT("yunji/restful/ad/start.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> startAd(@Field("id") String id, @Field("type") int type);

    /**
     * 过滤广告
     */
    @POST("yunji/restful/feedflow/adfilteradd.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> addAdFilter(@Field("ad_id") int id, @Field("type") int type);

    /**
     * 搜索
     */
    @GET("yunji/restful/search.json")
    @Headers("base-url:api")
    Observable<SearchAllEntity> fetchSearch(@Query("query") String query, @Query("page") int page, @Query("limit") int limit, @Query("type") int type);

    /**
     * 获取配置信息
     */
    @GET("yunji/restful/config.json")
    @Headers("base-url:api")
    Observable<ConfigEntity> fetchConfig();

    /**
     * 获取回复列表
     */
    @GET("yunji/restful/tape/replyapp.json")
    @Headers("base-url:api")
    Observable<PostDetail> fetchPostReplies(@Query("tape_id") int tape, @Query("sort") int sort, @Query("page") int page);

    /**
     * 获取回复列表
     */
    @GET("yunji/restful/tape/replyapp.json")
    @Headers("base-url:api")
    Observable<PostDetail.DataEntity> fetchReplies(@Query("tape_id") int tape, @Query("sort") int sort, @Query("pid") int pid, @Query("page") int page);

    // 请求初始化信息

    /**
     * 初始化数据
     *
     * <p> 请求参数 {@link RequestInitData}
     */
    @POST("yunji/restful/User/init.json")
    @Headers("base-url:api")
    Observable<BindAccountInfo> postInitData(@LifecycleParam @Body RequestInitData initDataBean);

    /**
     * GET on the init path that postInitData POSTs to with a RequestInitData body. Both decode
     * into BindAccountInfo, so the same handling can consume either reply.
     */
    @GET("yunji/restful/User/init.json")
    @Headers("base-url:api")
    Observable<BindAccountInfo> fetchInit();

    /**
     * Reads the myyunji page with stage and period as int query values, both always sent. The POST
     * on the same path, postMyYunji, takes no arguments.
     */
    @GET("yunji/restful/others/myyunji.json")
    @Headers("base-url:api")
    Observable<MyYunji> fetchMyYunji(@Query("stage") int stage, @Query("period") int period);

    /**
     * A POST with no fields or body; Retrofit sends an empty request body for it. Whatever the
     * server acts on has to come from the path and headers, and the reply is raw JSON.
     */
    @POST("yunji/restful/others/myyunji.json")
    @Headers("base-url:api")
    Observable<JsonElement> postMyYunji();

    /**
     * 获取我的信息
     */
    @GET("yunji/restful/others/my.json")
    @Headers("base-url:api")
    Observable<MineInfo> fetchMyInfo(@Query("v_uid") int uid);

    /**
     * 更新经期
     */
    @PUT("yunji/restful/user/period.json")
    @FormUrlEncoded
    @Headers("base-url:api")
    Observable<JsonElement> updatePeriod(@Field("params") String data);

    // 资源相关

    /**
     * 上传单个文件
     */
    @Multipart
    @POST("upload.php")
    @Headers("base-url:upfile")
    Observable<UploadFile> uploadFile(@Part MultipartBody.Part file, @Part MultipartBody.Part rotate);

    /**
     * 上传普通文件
     */
    @Multipart
    @Headers("base-url:media")
    @POST("upload_normal.php")
    Observable<UploadFile> uploadNormalFile(@Part MultipartBody.Part file, @Part MultipartBody.Part rotate);

    /**
     * 图片批量上传
     */
    @Headers("base-url:upfile")
    @POST("upload_batch.php?__format=json")
    Observable<UploadFileList> uploadBatchFiles(@Body MultipartBody body);

    /**
     * 获取上传 token
     */
    @FormUrlEncoded
    @POST("upload_token.php")
    @Headers("base-url:upfile")
    Observable<ImageUpload> requestUploadToken(@Field("class") String classUpload, @Field("file_type") String format, @Field("file_name") String fileName, @Field("__format") String type);

    /**
     * 上传头像
     */
    @Multipart
    @POST("upload.php")
    @Headers("base-url:upfile")
    Observable<HeadIconInfo> uploadHeadIcon(@Part MultipartBody.Part file, @Part MultipartBody.Part rotate);

}
