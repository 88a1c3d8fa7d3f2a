/*
 * Binds a thread's posts to list rows. When isPostContent is set, row 0 shows the opening post:
 * its body segments, reply and view counts, and a reward block. Every other row shows a reply,
 * built from the post's JSON message array: avatar, floor number, quote box and content segments.
 * Callers must supply data through setPoPost, setPostList or addNewsItem and
 * setPostContent(boolean) before the list draws, because getView reads those fields. Binding row 0
 * records the opening author's uid and the is_best flag, and reply rows read both to decide
 * whether to offer the best-answer control. Taps on the avatar, images, quote, useful and
 * best-answer controls either start other activities or run SendTask, which sends an authenticated
 * request off the main thread and reports the outcome in a toast.
 */
package com.evnotra.forum.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.R;
import com.evnotra.forum.activitys.LoginActivity;
import com.evnotra.forum.activitys.PhotoBrowser;
import com.evnotra.forum.activitys.PostReplyActivity;
import com.evnotra.forum.activitys.SendContentActivity;
import com.evnotra.forum.http.HttpRequestClients;
import com.evnotra.forum.po.PoPost;
import com.evnotra.forum.po.PoPostData;
import com.evnotra.forum.po.UserInfo;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.MobileUtil;
import com.evnotra.forum.utils.cache.AsyncBitmapLoader;
import com.evnotra.forum.utils.cache.EvnoTraAsyncImageLoader;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.utils.cache.FileCache;
import com.evnotra.forum.utils.cache.SettingImage;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row data comes from postList; thread-wide values such as reward, reply count, forum id and the
 * best answer come from poPost.
 */
public class PostDetailAdapter extends BaseAdapter {
    private final String TAG = "PostDetailAdapter";
    private EvnoTraAsyncImageLoader asyncImageLoader;
    /**
     * The one loader handed to SettingImage.setListHead for every avatar and inline image in all
     * rows.
     */
    private AsyncBitmapLoader imageLoader;
    private Context mContext;
    private LayoutInflater mInflater;
    private Activity activity;
    /**
     * When true, position 0 uses the opening-post layout; when false, every row, including
     * position 0, uses the reply layout.
     */
    private boolean isPostContent;
    /**
     * setPostList replaces this reference with the caller's list, so addNewsItem then appends to
     * that same list.
     */
    private ArrayList<PoPostData> postList = new ArrayList<PoPostData>();
    /**
     * Starts as an empty object so the poPost getters have a target before setPoPost is called.
     */
    private PoPost poPost = new PoPost();
    /**
     * Thread id, sent with best-answer requests and with quote replies.
     */
    private int tid;
    /**
     * Author uid of the opening post, written when row 0 is bound; it stays 0 until then, so no
     * viewer uid matches before that.
     */
    private int postUid = 0;
    /**
     * Set by setPostContent(View, PoPostData) only for special threads: true when poPost has no
     * best answer yet, false once one exists.
     */
    private boolean is_best = false;
    /**
     * A copy of poPost.isIs_special() taken in setPoPost; a later change on the PoPost object is
     * not seen until setPoPost runs again.
     */
    boolean isSpecial = false;

    /**
     * Handles messages posted through sendHandleMessage on the thread that created the adapter;
     * the switch has no cases, so every message only reaches the base handler.
     */
    public Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {

            }
        }

        ;
    };

    /**
     * The context is used for inflating views, reading preferences and analytics; the activity is
     * used for screen size, dialogs and startActivityForResult.
     */
    public PostDetailAdapter(Context context, Activity activity, int tid) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.activity = activity;
        this.tid = tid;
        asyncImageLoader = new EvnoTraAsyncImageLoader();
        imageLoader = new AsyncBitmapLoader();
    }

    public int getCount() {
        return postList.size();
    }

    /**
     * Reads straight from postList, so an id outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public Object getItem(int id) {
        Log.d(TAG, " getItem position:" + id + " size:" + postList.size());
        return postList.get(id);
    }

    public long getItemId(int id) {
        return id;
    }

    /**
     * Position 0 gets type 1 and every later position type 0, so the list never hands a reply view
     * to row 0 or the reverse. Example: position 3 gives 0.
     */
    public int getItemViewType(int position) {
        if (position > 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The first block creates a view only when none is recycled. The second block binds data, and
     * for row 0 in post mode it inflates yet again. With an empty postList nothing is bound, and
     * convertView is returned as the first block left it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        PoPostData po = null;
        // po stays null for an empty list, and the binding block below checks the size again
        // before using it.
        if (postList.size() != 0) {
            po = postList.get(position);
        }
        if (convertView == null) {
            if (isPostContent) {
                if (position == 0) {
                    convertView = mInflater.inflate(R.layout.items_post_content, null);
                    setPostContent(convertView, po);
                } else {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.items_post_reply, null);
                    initItemUI(holder, convertView);
                    convertView.setTag(holder);
                }
            }
        } else {
            // Recycled reply views carry a ViewHolder tag. The opening-post view never gets a tag,
            // so holder is null for it.
            holder = (ViewHolder) convertView.getTag();
        }

        if (postList.size() != 0) {
            if (isPostContent) {
                if (position == 0) {
                    // Row 0 is rebuilt from a new inflation on every call. setContent only appends
                    // children, so it always starts from an empty ll_content.
                    convertView = mInflater.inflate(R.layout.items_post_content, null);
                    setPostContent(convertView, po);
                } else {
                    if (po != null) {
                        setPostComments(convertView, po, holder, position);
                    }
                }
            } else {
                // holder is null when no view was recycled, because the first block only inflates
                // in post mode, or when the recycled view had no holder tag.
                if (null == holder) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.items_post_reply, null);
                    initItemUI(holder, convertView);
                    convertView.setTag(holder);
                }
                if (po != null) {
                    setPostComments(convertView, po, holder, position);
                }
            }
        }

        return convertView;
    }

    /**
     * Binds one reply row: avatar and profile link, best-answer styling and control, content
     * segments, time, floor and useful count.
     */
    private void setPostComments(View convertView, final PoPostData po, final ViewHolder itemholder, final int position) {
        String picUrl = SettingImage.getAuthorPicUrl(po.getAuthorid());
        // The view's tag is set to the same avatar URL that is then passed to setListHead.
        itemholder.iv_author.setTag(picUrl);
        SettingImage.setListHead(itemholder.iv_author, picUrl, imageLoader, R.drawable.post_item_head);
        itemholder.iv_author.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "2_0_点击用户头像");
                Intent intent = new Intent(mContext, SendContentActivity.class);

                // A logged-in viewer gets the https profile page with the stored auth string
                // appended; otherwise the http page is opened without it.
                if (LoginUtil.checkLogin(mContext)) {
                    intent.putExtra("url", "https://common.forum.example/cms/content.html?type=page&id=51652670327d5f027200006a&uid=" + po.getAuthorid() + "&" + CachePreferences.getAuth(mContext));
                } else {
                    intent.putExtra("url", "http://common.forum.example/cms/content.html?type=page&id=51652670327d5f027200006a&uid=" + po.getAuthorid());
                }
                intent.putExtra("title", po.getAuthor());
                mContext.startActivity(intent);
            }

        });
        itemholder.tv_author.setText(po.getAuthor());
        JSONArray array = po.getMessage();
        // Runs before the best-answer checks so that a recycled holder loses styling from a
        // previous post. The branches below may then override only the icon's visibility.
        setTheBestUI(itemholder, position, isSpecial);

        // With no logged-in user, the icon keeps the visibility setTheBestUI gave it.
        if (UserInfo.userInfo != null) {
            // The control is clickable only if the viewer wrote the opening post, the thread is
            // special and no best answer exists yet. Example: postUid 42, viewer uid 42, special,
            // getBest() null, so the icon shows and tapping it sends the best-answer request.
            if (postUid == UserInfo.userInfo.uid && isSpecial && is_best) {
                itemholder.iv_set_isbest.setVisibility(View.VISIBLE);
                itemholder.iv_set_isbest.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "2_0_设为最佳");
                        SendTask task = new SendTask("http://common.forum.example/tongji/best_answer.json",
                                tid, po.getPid(), po.getAuthorid());
                        task.execute();
                    }
                });
            } else if (position == 1 && poPost.getBest() != null && isSpecial) {
                itemholder.iv_set_isbest.setVisibility(View.VISIBLE);
            } else {
                itemholder.iv_set_isbest.setVisibility(View.GONE);
            }
        }
        setReplyContent(itemholder, array, po);
        itemholder.tv_time.setText(po.getDateline());
        // A floor of 0 hides the label; any other value shows the number with a suffix, e.g. 5
        // gives "5楼".
        int floor = po.getFloor();
        if (floor != 0) {
            itemholder.tv_floor.setVisibility(View.VISIBLE);
            itemholder.tv_floor.setText(floor + "楼");
        } else {
            itemholder.tv_floor.setVisibility(View.GONE);
        }
        // Appending "" turns the numeric count into a string; without it, setText(int) would look
        // up a string resource.
        itemholder.tv_useful.setText(po.getUseful() + "");
    }

    /**
     * Fills the opening-post layout. Besides drawing, it sets is_best and postUid, which later
     * reply rows read.
     */
    private void setPostContent(View convertView, PoPostData po) {
        LinearLayout ll_is_special = (LinearLayout) convertView.findViewById(R.id.ll_is_special);
        LinearLayout ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
        TextView tv_replies = (TextView) convertView.findViewById(R.id.tv_replies);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_views = (TextView) convertView.findViewById(R.id.tv_views);

        if (isSpecial) {
            ll_is_special.setVisibility(View.VISIBLE);
            ImageView iv = (ImageView) ll_is_special.findViewById(R.id.iv_solve_no);
            TextView tv_jindou = (TextView) ll_is_special.findViewById(R.id.tv_jindou);
            // The absolute value is shown, so a price of -20 or 20 both display as 20.
            tv_jindou.setText("悬赏:" + Math.abs(poPost.getPrice()) + "金豆");
            JSONObject jo = poPost.getBest();
            // A best answer exists, so is_best goes false and reply rows stop offering the
            // control, and the solved icon is shown.
            if (jo != null) {
                is_best = false;
                iv.setImageResource(R.drawable.post_solve_yes);
            } else {
                is_best = true;
                iv.setImageResource(R.drawable.post_solve_no);
            }
        } else {
            ll_is_special.setVisibility(View.GONE);
        }

        JSONArray array = po.getMessage();
        setContent(ll_content, array);
        // The opening author's uid, compared with the viewer's uid in setPostComments.
        postUid = po.getAuthorid();
        tv_replies.setText(poPost.getReplies() + "");
        tv_time.setText(po.getDateline() + "");
        tv_views.setText(poPost.getViews() + "");
    }

    public boolean isPostContent() {
        return isPostContent;
    }

    /**
     * Only sets the layout mode flag; this is not the overload that binds the opening-post view.
     */
    public void setPostContent(boolean isPostContent) {
        this.isPostContent = isPostContent;
    }

    public PoPost getPoPost() {
        return poPost;
    }

    /**
     * The list draws from the new data only after notifyDataSetChanged, which BaseAdapter provides
     * and this method does not call.
     */
    public void setPostList(ArrayList<PoPostData> postList) {
        this.postList = postList;
    }

    /**
     * isSpecial is refreshed here, so setPoPost must run before rows are bound for the reward
     * block and best-answer styling to match the thread.
     */
    public void setPoPost(PoPost poPost) {
        this.poPost = poPost;
        isSpecial = poPost.isIs_special();
    }

    /**
     * Returns "" for null and the same string otherwise.
     */
    public String nullToString(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * Every branch sets all the drawables and colours that the other branches set, so a recycled
     * holder is fully restyled. Non-special threads hide both the icon and the useful area.
     * Example: special thread, position 1 and a best answer, so the click-state drawables are
     * used; any other row in a special thread gets the normal set.
     */
    private void setTheBestUI(ViewHolder itemholder, final int position, final boolean isSp) {
        if (isSp) {
            itemholder.iv_set_isbest.setVisibility(View.VISIBLE);
            itemholder.rl_useful.setVisibility(View.VISIBLE);
            if (position == 1 && poPost.getBest() != null) {
                itemholder.ll_item_bg.setBackgroundResource(R.drawable.post_textbox_click);
                itemholder.ll_frame_author.setBackgroundResource(R.drawable.post_head_frame_bg_pink);
                itemholder.iv_set_isbest.setImageResource(R.drawable.items_post_thebest);
                itemholder.rl_useful.setBackgroundResource(R.drawable.items_post_like_click);
                itemholder.btn_quote.setBackgroundResource(R.drawable.post_icon_quote_click);
                itemholder.ll_item_post_line.setBackgroundResource(R.drawable.items_post_line_pink);
                itemholder.tv_useful.setTextColor(mContext.getResources().getColor(R.color.post_useful));
            } else {
                itemholder.ll_frame_author.setBackgroundResource(R.drawable.post_head_frame_bg);
                itemholder.ll_item_bg.setBackgroundResource(R.drawable.post_textbox_normal);
                itemholder.iv_set_isbest.setImageResource(R.drawable.best_answer_normal);
                itemholder.rl_useful.setBackgroundResource(R.drawable.items_post_like_normal);
                itemholder.btn_quote.setBackgroundResource(R.drawable.post_icon_quote_normal);
                itemholder.ll_item_post_line.setBackgroundResource(R.drawable.items_post_line_gary);
                itemholder.tv_useful.setTextColor(mContext.getResources().getColor(R.color.text_gary));
            }
        } else {
            itemholder.ll_frame_author.setBackgroundResource(R.drawable.post_head_frame_bg);
            itemholder.ll_item_bg.setBackgroundResource(R.drawable.post_textbox_normal);
            itemholder.iv_set_isbest.setImageResource(R.drawable.best_answer_normal);
            itemholder.btn_quote.setBackgroundResource(R.drawable.post_icon_quote_normal);
            itemholder.ll_item_post_line.setBackgroundResource(R.drawable.items_post_line_gary);
            itemholder.tv_useful.setTextColor(mContext.getResources().getColor(R.color.text_gary));
            itemholder.iv_set_isbest.setVisibility(View.GONE);
            itemholder.rl_useful.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the reply layout's child views once per inflated view. getView stores the holder as
     * the view's tag so later binds skip findViewById.
     */
    private void initItemUI(ViewHolder holder, View convertView) {
        holder.iv_author = (ImageView) convertView.findViewById(R.id.iv_author);
        holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
        holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
        holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.iv_set_isbest = (ImageView) convertView.findViewById(R.id.iv_set_isbest);
        holder.ll_quote = (LinearLayout) convertView.findViewById(R.id.ll_quote);
        holder.btn_quote = (Button) convertView.findViewById(R.id.btn_quote);
        holder.tv_useful = (TextView) convertView.findViewById(R.id.tv_useful);
        holder.tv_quote1 = (TextView) convertView.findViewById(R.id.tv_quote1);
        holder.tv_quote2 = (TextView) convertView.findViewById(R.id.tv_quote2);
        holder.rl_useful = (RelativeLayout) convertView.findViewById(R.id.rl_useful);
        holder.ll_item_bg = (LinearLayout) convertView.findViewById(R.id.ll_item_bg);
        holder.ll_frame_author = (LinearLayout) convertView.findViewById(R.id.ll_frame_author);
        holder.ll_item_post_line = (LinearLayout) convertView.findViewById(R.id.ll_item_post_line);
        holder.ll_subject = (LinearLayout) convertView.findViewById(R.id.ll_subject);
    }

    /**
     * Sets the useful-button action and rebuilds ll_subject from the message array: quote segments
     * fill the quote box, img segments add image views, url segments add link text, and any other
     * type adds plain text.
     */
    private void setReplyContent(final ViewHolder itemholder, JSONArray array, final PoPostData po) {
        itemholder.rl_useful.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "2_0_赞");
                // The TextView and post are passed along so that onPostExecute can update the
                // shown count when the request succeeds.
                SendTask task = new SendTask("http://common.forum.example/boai/post.json", tid, po.getPid(), po.getAuthorid(), itemholder.tv_useful, po);
                task.execute();
            }
        });

        // Declared outside the loop. If the first element fails to parse, both stay null and that
        // element is skipped.
        String content = null;
        String type = null;
        // The tag is set to the array's text just before the check, so the check always matches
        // and the subject area is cleared and rebuilt on every bind.
        itemholder.ll_subject.setTag(array.toString());
        // Hidden by default; only a quote segment in this post shows it again.
        itemholder.ll_quote.setVisibility(View.GONE);

        if (itemholder.ll_subject.getTag().equals(array.toString())) {
            itemholder.ll_subject.removeAllViews();
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject subject = array.getJSONObject(i);
                    content = subject.getString("content");
                    type = subject.getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (content != null && type != null) {
                    final String quote2 = content;
                    // The quote text is split on CRLF: line one goes to tv_quote1 and line two to
                    // tv_quote2. Example: "a\r\nb" shows "a" and "b". Text with no CRLF sets only
                    // the first line before the index error is caught.
                    if (type.equals("quote")) {
                        itemholder.ll_quote.setVisibility(View.VISIBLE);
                        try {
                            String[] is_quote_content = content.split("\r\n");
                            itemholder.tv_quote1.setText(is_quote_content[0] + "");
                            itemholder.tv_quote2.setText(is_quote_content[1] + "");
                        } catch (Exception e) {

                        }
                    } else if (type.equals("img")) {
                        RelativeLayout rl = (RelativeLayout) mInflater.inflate(R.layout.items_post_imageview, null);
                        ImageView iv = (ImageView) rl.findViewById(R.id.iv_content);

                        // The requested size is a third of the screen. Example: a 1080x1920 screen
                        // gives "?imageView/2/w/360/h/640" appended to the content URL.
                        int width = ChannelUtil.getScreenWidth(activity) / 3;
                        int height = ChannelUtil.getScreenHeight(activity) / 3;
                        final String picUrl = content + "?imageView/2/w/" + width + "/h/" + height;
                        iv.setTag(picUrl);
                        // On Wi-Fi the image loads through the loader. Otherwise only a file-cache
                        // copy, looked up by the URL without its query, is shown, and if none
                        // exists a tap-to-load placeholder appears.
                        if (MobileUtil.isWifi(mContext)) {
                            SettingImage.setListHead(iv, picUrl, imageLoader, R.drawable.bg_pic_post_detail);
                        } else {
                            Bitmap cacheBitmap = null;
                            try {
                                // picUrl always contains the "?" appended above, so this yields
                                // the original content URL.
                                String url = picUrl.substring(0, picUrl.indexOf("?"));
                                cacheBitmap = FileCache.getInstance().getBmp(url);
                            } catch (Exception e) {

                            }

                            if (cacheBitmap != null) {
                                iv.setImageBitmap(cacheBitmap);
                            } else {
                                iv.setImageResource(R.drawable.pic_click);
                            }
                        }
                        String cacheUrl = picUrl.substring(0, picUrl.indexOf("?"));
                        final ArrayList<String> listPath = new ArrayList<String>();
                        listPath.add(cacheUrl);
                        iv.setOnClickListener(new OnClickListener() {
                            // One flag per image view. Off Wi-Fi with nothing cached, the first
                            // tap loads the image in place and sets the flag; the next tap opens
                            // PhotoBrowser.
                            boolean isdefault = false;

                            @Override
                            public void onClick(View arg0) {
                                // On Wi-Fi, and off Wi-Fi when a cached copy exists, the first tap
                                // opens the browser directly.
                                if (MobileUtil.isWifi(mContext)) {
                                    isdefault = true;
                                } else {
                                    try {
                                        String cacheUrl = picUrl.substring(0, picUrl.indexOf("?"));
                                        Bitmap cacheBitmap = FileCache.getInstance().getBmp(cacheUrl);

                                        if (cacheBitmap != null) {
                                            isdefault = true;
                                        }
                                    } catch (Exception e) {

                                    }

                                }
                                if (isdefault) {
                                    Intent intent = new Intent(activity, PhotoBrowser.class);
                                    // Opens the browser with a one-entry list holding this image's
                                    // URL without its query.
                                    intent.putExtra("picPath", cacheUrl);
                                    intent.putExtra("is_only", true);
                                    intent.putStringArrayListExtra("listPath", listPath);
                                    activity.startActivityForResult(intent, MyActivityResultCode.IMG_DETAILS);
                                } else {
                                    SettingImage.setListHead(iv, picUrl, imageLoader, R.drawable.bg_pic_post_detail);
                                    isdefault = true;
                                }
                            }
                        });
                        itemholder.ll_subject.addView(rl);
                    } else if (type.equals("url")) {
                        // The text is percent-decoded with Uri.decode, and web URLs in it become
                        // tappable links.
                        TextView tv = (TextView) mInflater.inflate(R.layout.items_post_textview, null);
                        tv.setTag(po.getAuthorid());
                        tv.setAutoLinkMask(Linkify.WEB_URLS);
                        tv.setText(Uri.decode(content));
                        itemholder.ll_subject.addView(tv);
                    } else {
                        TextView tv = (TextView) mInflater.inflate(R.layout.items_post_textview, null);
                        tv.setTag(po.getAuthorid());
                        tv.setText(content);
                        itemholder.ll_subject.addView(tv);
                    }
                    // The quote listener is replaced for each segment, so the last segment's
                    // content becomes quote2. Example: a text segment "hi" followed by an img
                    // segment quotes the image URL.
                    final String quote1 = po.getAuthor() + " " + po.getDateline();
                    itemholder.btn_quote.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext, "2_0_引用回复");
                            Intent intent = new Intent();
                            // Logged-out users get a toast and the login screen, and the reply
                            // screen is not opened.
                            if (LoginUtil.checkLogin(mContext)) {
                                intent.setClass(mContext, PostReplyActivity.class);
                                intent.putExtra("is_quote", true);
                                intent.putExtra("quote1", quote1);
                                intent.putExtra("quote2", quote2);
                                intent.putExtra("fid", poPost.getFid());
                                intent.putExtra("tid", tid);
                                intent.putExtra("pid", po.getPid());
                                intent.putExtra("title", "引用回复");
                                activity.startActivityForResult(intent, MyActivityResultCode.POST_REPLY);
                            } else {
                                ToastUtils.showToast(mContext, "请先登录再发表回复");
                                intent.setClass(mContext, LoginActivity.class);
                                activity.startActivityForResult(intent, MyActivityResultCode.LOGIN_REQUEST);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Appends the opening post's segments to ll_content. text and smilies become plain text, img
     * becomes an image view and url becomes link text; any other type is ignored. listPath
     * collects every image in the post, so PhotoBrowser receives all of them along with the tapped
     * one.
     */
    private void setContent(LinearLayout ll_content, JSONArray array) {
        final ArrayList<String> listPath = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jo = array.getJSONObject(i);
                String type = jo.getString("type");
                if (type != null && type.equals("text")) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.items_post_textview, null);
                    tv.setText(jo.getString("content"));
                    ll_content.addView(tv);
                } else if (type != null && type.equals("img")) {
                    RelativeLayout rl = (RelativeLayout) mInflater.inflate(R.layout.items_post_imageview, null);
                    final ImageView iv = (ImageView) rl.findViewById(R.id.iv_content);

                    int width = ChannelUtil.getScreenWidth(activity) / 3;
                    int height = ChannelUtil.getScreenHeight(activity) / 3;
                    final String picUrl = jo.getString("content") + "?imageView/2/w/" + width + "/h/" + height;
                    iv.setTag(picUrl);
                    if (MobileUtil.isWifi(mContext)) {
                        SettingImage.setListHead(iv, picUrl, imageLoader, R.drawable.bg_pic_post_detail);
                    } else {
                        // Off Wi-Fi, the cache key here is the MD5 of the full sized URL followed
                        // by ".jpg".
                        String cacheUrl = FileCache.md5(picUrl) + ".jpg";
                        Bitmap cacheBitmap = FileCache.getInstance().getBmp(cacheUrl);
                        if (cacheBitmap != null) {
                            iv.setImageBitmap(cacheBitmap);
                        } else {
                            iv.setImageResource(R.drawable.pic_click);
                        }
                    }
                    // picPath and listPath entries are the content URLs without the size query.
                    String cacheUrl = picUrl.substring(0, picUrl.indexOf("?"));
                    listPath.add(cacheUrl);
                    // Same tap logic as reply images: off Wi-Fi with nothing cached, the first tap
                    // loads the image and a second tap opens the browser.
                    iv.setOnClickListener(new OnClickListener() {
                        boolean isdefault = false;

                        @Override
                        public void onClick(View view) {
                            if (MobileUtil.isWifi(mContext)) {
                                isdefault = true;
                            } else {
                                String cacheUrl = FileCache.md5(picUrl) + ".jpg";
                                Bitmap cacheBitmap = FileCache.getInstance().getBmp(cacheUrl);
                                if (cacheBitmap != null) {
                                    isdefault = true;
                                }
                            }
                            if (isdefault) {
                                Intent intent = new Intent(activity, PhotoBrowser.class);
                                intent.putExtra("picPath", cacheUrl);
                                intent.putStringArrayListExtra("listPath", listPath);
                                activity.startActivityForResult(intent, MyActivityResultCode.IMG_DETAILS);
                            } else {
                                SettingImage.setListHead(iv, picUrl, imageLoader, R.drawable.bg_pic_post_detail);
                                isdefault = true;
                            }
                        }
                    });

                    ll_content.addView(rl);
                } else if (type != null && type.equals("smilies")) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.items_post_textview, null);
                    tv.setText(jo.getString("content"));
                    ll_content.addView(tv);
                } else if (type != null && type.equals("url")) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.items_post_textview, null);
                    tv.setAutoLinkMask(Linkify.WEB_URLS);
                    tv.setText(Uri.decode(jo.getString("content")));
                    ll_content.addView(tv);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends to the current list without notifying the list view, so the caller must call
     * notifyDataSetChanged.
     */
    public void addNewsItem(PoPostData newsitem) {


        this.postList.add(newsitem);

    }

    /**
     * Child views of one reply row, kept in the row's tag so later binds reuse them.
     */
    class ViewHolder {
        ImageView iv_author;
        ImageView iv_set_isbest;
        TextView tv_floor;
        TextView tv_useful;
        TextView tv_author;
        TextView tv_subject;
        TextView tv_time;
        LinearLayout ll_quote;
        LinearLayout ll_item_bg;
        LinearLayout ll_frame_author;
        LinearLayout ll_item_post_line;
        LinearLayout ll_subject;
        Button btn_quote;
        TextView tv_quote1;
        TextView tv_quote2;
        RelativeLayout rl_useful;
    }

    /**
     * Queues a message with the given what code on the adapter's handler.
     */
    public void sendHandleMessage(int msgwhat) {
        Message msg = handler.obtainMessage(msgwhat);
        handler.sendMessage(msg);
    }

    /**
     * Sends one of two authenticated requests, chosen by URL. onPreExecute shows the dialog and
     * builds the parameters on the UI thread, doInBackground sends the request, and onPostExecute
     * dismisses the dialog and reports the result.
     */
    private class SendTask extends AsyncTask<Void, String, String> {
        HttpRequestClients clients;
        ArrayList<NameValuePair> para;
        ProgressDialog progressDialog;
        private String url;
        private int tid;
        private int pid;
        TextView tv;
        PoPostData po;

        /**
         * Used for best-answer requests, whose success path touches neither tv nor po.
         */
        public SendTask(String url, int tid, int pid, int uid) {
            clients = new HttpRequestClients(activity);
            para = new ArrayList<NameValuePair>();
            progressDialog = new DefineProgressDialog(activity, "请求中...");
            this.url = url;
            this.tid = tid;
            this.pid = pid;
        }

        /**
         * Used for useful requests; tv and po let onPostExecute show the increased count.
         */
        public SendTask(String url, int tid, int pid, int uid, TextView tv, PoPostData po) {
            clients = new HttpRequestClients(activity);
            para = new ArrayList<NameValuePair>();
            progressDialog = new DefineProgressDialog(activity, "请求中...");
            this.url = url;
            this.tid = tid;
            this.pid = pid;
            this.tv = tv;
            this.po = po;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // 关闭dilog窗口
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A null result, which doInBackground also returns when the URL matches neither
            // endpoint, shows a toast with empty text.
            if (result != null) {
                int error_code = ResponseUtils.getErrorCode(result);
                // An error code of 0 counts as success, and any other code shows the server's
                // error message.
                if (error_code == 0) {
                    if (url.equals("http://common.forum.example/boai/post.json")) {
                        ToastUtils.showToast(activity, "赞一个");

                        // The new count is worked out from the post's stored value, e.g. 7 shows
                        // "8", and the PoPostData field itself is left unchanged.
                        tv.setText(po.getUseful() + 1 + "");
                    } else if (url.equals("http://common.forum.example/tongji/best_answer.json")) {
                        ToastUtils.showToast(activity, "设置最佳答案成功，请刷新");
                    }
                } else {
                    String error_message = ResponseUtils.getErrorMessage(result);
                    ToastUtils.showToast(activity, error_message);
                }
            } else {
                ToastUtils.showToast(activity, "");
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            Log.v(TAG, "pid :" + pid);
            Log.v(TAG, "tid :" + tid);
            // The useful request sends pid and type=1; the best-answer request sends tid and pid.
            // Any other URL sends no parameters.
            if (url.equals("http://common.forum.example/boai/post.json")) {
                para.add(new BasicNameValuePair("pid", String.valueOf(pid)));
                para.add(new BasicNameValuePair("type", String.valueOf(1)));
            } else if (url.equals("http://common.forum.example/tongji/best_answer.json")) {
                para.add(new BasicNameValuePair("tid", String.valueOf(tid)));
                para.add(new BasicNameValuePair("pid", String.valueOf(pid)));
            }
            // The stored auth string is set as the request cookies so the server can identify the
            // user.
            clients.setStrCookies(CachePreferences.getAuth(mContext));
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;

            // The useful request is sent as POST and the best-answer request as PUT; any other URL
            // returns null without a request.
            if (url.equals("http://common.forum.example/boai/post.json")) {
                result = clients.doPost(url, para);
            } else if (url.equals("http://common.forum.example/tongji/best_answer.json")) {
                result = clients.doPut(url, para);
            }

            return result;
        }
    }
}
