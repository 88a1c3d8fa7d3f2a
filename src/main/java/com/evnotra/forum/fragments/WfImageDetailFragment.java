/*
 * Shows one image from an image thread together with its author, like count, page position and
 * replies, and lets the user like, reply, zoom or close. newInstance stores the PowfDetail in a
 * static field and the image path, index and thread id in arguments. onCreate reads the arguments,
 * onCreateView binds views through initViews, and onActivityCreated picks the image at selectIndex
 * from the shared detail's content array, loads it and calls bindDetail. Liking, replying and
 * replying to a comment require login and otherwise open LoginActivity. LikeTask posts the like
 * and bumps the shown count on success.
 */
package com.evnotra.forum.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.activitys.LoginActivity;
import com.evnotra.forum.activitys.PhotoBrowser;
import com.evnotra.forum.activitys.WfDetailSendReply;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.CustomPicasso;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.po.PowfDetail;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.DateFormatter;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.utils.account.AuthCodeLoader;
import com.evnotra.forum.utils.account.AvatarUrl;
import com.evnotra.forum.views.libs.dodowaterfall.widget.ScaleImageView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WfImageDetailFragment extends Fragment implements View.OnClickListener {

    private static String TAG = WfImageDetailFragment.class.getSimpleName();

    /**
     * Static, so every instance reads the detail passed to the most recent newInstance call;
     * onActivityCreated and bindDetail both use it.
     */
    private static PowfDetail sharedDetail = null;

    /**
     * Starts as the argument value but is overwritten in onActivityCreated with the url taken from
     * the content array; the zoom button passes it to PhotoBrowser.
     */
    private String imagePath;
    /**
     * Sent as "tid" by LikeTask and by both reply intents.
     */
    String threadId;

    /**
     * Zero-based index into the detail's content array; it is also shown as a one-based page
     * number.
     */
    private int selectIndex;

    AuthCodeLoader imageCallback;

    private ScaleImageView imageView;

    private ImageView likeIcon, zoomIcon, headIcon, replyIcon;

    /**
     * Starts from the detail's like count and is incremented locally by LikeTask on success,
     * without re-reading the server value.
     */
    private int laudNum;

    private TextView describeTxt, timeTxt, usernameTxt, likeCountTxt, pageTxt;

    private LinearLayout replyContainer;


    /**
     * The argument keys must match those onCreate reads. The detail skips the Bundle and goes into
     * the static field.
     */
    public static WfImageDetailFragment newInstance(String imagePath, PowfDetail detail, int select, String ttid) {
        final WfImageDetailFragment f = new WfImageDetailFragment();
        sharedDetail = detail;
        final Bundle args = new Bundle();
        args.putString("extra_image_data", imagePath);
        args.putInt("SELECT", select);
        args.putString("TTID", ttid);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments give a null path and thread id and index 0.
        imagePath = getArguments() != null ? getArguments().getString("extra_image_data") : null;
        selectIndex = getArguments() != null ? getArguments().getInt("SELECT") : 0;
        threadId = getArguments() != null ? getArguments().getString("TTID") : null;
        imageCallback = new AuthCodeLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot false because the fragment framework adds the view to the container.
        final View v = inflater.inflate(R.layout.fragment_wfimage_detail, container, false);
        imageView = (ScaleImageView) v.findViewById(R.id.image);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        likeIcon = (ImageView) v.findViewById(R.id.iv_like);
        zoomIcon = (ImageView) v.findViewById(R.id.iv_zoom);
        replyIcon = (ImageView) v.findViewById(R.id.iv_reply);
        headIcon = (ImageView) v.findViewById(R.id.iv_head);
        usernameTxt = (TextView) v.findViewById(R.id.tv_username);
        likeCountTxt = (TextView) v.findViewById(R.id.tv_like);
        describeTxt = (TextView) v.findViewById(R.id.tv_describe);
        pageTxt = (TextView) v.findViewById(R.id.tv_page);
        timeTxt = (TextView) v.findViewById(R.id.tv_time);
        // bindDetail appends one inflated row per reply to this container.
        replyContainer = (LinearLayout) v.findViewById(R.id.list_reply);

        likeIcon.setOnClickListener(this);
        replyIcon.setOnClickListener(this);
        headIcon.setOnClickListener(this);
        zoomIcon.setOnClickListener(this);

        // Tapping the image itself finishes the host activity, as handled in onClick.
        imageView.setOnClickListener(this);
    }

    /**
     * Must run after initViews, since it writes to the bound views. It fills the text fields and
     * avatar, then adds one clickable row per reply.
     */
    private void bindDetail(PowfDetail detail) {
        describeTxt.setText(detail.getDescribe() + "");
        usernameTxt.setText(detail.getAuthor() + "");
        String dataline = detail.getDateline();

        timeTxt.setText(DateFormatter.formatDate(dataline) + "");
        laudNum = detail.getLaudnum();
        likeCountTxt.setText(laudNum + "");
        // selectIndex + 1 is int addition before concatenation. For example, index 0 in a
        // five-item content array shows "1/5".
        pageTxt.setText(selectIndex + 1 + "/" + detail.getContent().length() + "");
        String avatarUrl = AvatarUrl.getUrl(detail.getAuthorid());
        // The default head drawable is shown while loading and when the avatar fails to load.
        CustomPicasso.getPicasso(getActivity()).load(avatarUrl).error(R.drawable.post_item_head).placeholder(R.drawable.post_item_head).into(headIcon);
        JSONArray replyArray = detail.getReply();
        // No reply array, or an empty one, leaves the reply container untouched.
        if (replyArray == null || replyArray.length() <= 0) return;
        for (int i = 0; i < replyArray.length(); i++) {
            final View replyView = LayoutInflater.from(getActivity()).inflate(R.layout.items_detail_reply, null);
            TextView replyText = (TextView) replyView.findViewById(R.id.tv_reply);
            String message = "", author = "";
            String authorComment = "";
            String toauthor = "";
            int toAuthorId = 0;
            // Fields are read in order and a JSONException stops at the first missing one. For
            // example, a reply without "to_author" keeps toauthor empty and toAuthorId 0, so it
            // shows as a plain comment.
            try {
                JSONObject jo = replyArray.getJSONObject(i);
                message = jo.getString("message");
                author = jo.getString("author");
                toauthor = jo.getString("to_author");
                toAuthorId = jo.getInt("to_authorid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            authorComment = author + ": " + message;
            // A non-empty target author switches the text to the reply-to form; either way the
            // text starts with the author name.
            if (!toauthor.equals(""))
                authorComment = author + "回复 " + toauthor + " : " + message;

            SpannableStringBuilder spannableString = new SpannableStringBuilder(authorComment);
            // Colours only the leading author name, from 0 to author.length().
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.reply_author)), 0, author.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            replyText.setText(spannableString);
            replyContainer.addView(replyView);
            //点击回复跳转
            final int finalToAuthorId = toAuthorId;
            final String finalToAuthor = toauthor;
            replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginUtil.hasLogined(getActivity())) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), WfDetailSendReply.class);
                        intent.putExtra("tid", threadId);
                        intent.putExtra("isreply", 1);
                        intent.putExtra("toauthorid", finalToAuthorId);
                        intent.putExtra("toauthor", finalToAuthor);
                        // Started through the activity, so the reply result goes to the activity's
                        // onActivityResult. The login request below goes through the fragment, so
                        // its result goes to this fragment.
                        getActivity().startActivityForResult(intent, MyActivityResultCode.PINTU_REPLY);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, MyActivityResultCode.LOGIN_REQUEST);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If the detail is missing or parsing fails, the url stays empty and both sizes stay 0.
        int imageWidth = 0, imageHeight = 0;
        String url = "";

        if (sharedDetail != null) {
            JSONArray array = sharedDetail.getContent();
            if (array != null) {

                try {
                    // getJSONObject throws JSONException when selectIndex is out of range; the
                    // catch leaves the defaults above in place.
                    JSONObject object = array.getJSONObject(selectIndex);
                    url = object.getString("img");
                    imageHeight = object.getInt("height");
                    imageWidth = object.getInt("width");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        imagePath = url;
        // When ApiClient returns a bitmap for this url, it is shown directly; otherwise the image
        // is fetched with a size suffix.
        Bitmap bm = ApiClient.getInstance().getBitmap(url);
        // The stated width and height are set whether or not a bitmap was found.
        imageView.setImageWidth(imageWidth);
        imageView.setImageHeight(imageHeight);
        if (bm != null) {
            imageView.setImageBitmap(bm);
        } else {

            // Requests two thirds of the screen size. For example, a 1080x1920 screen gives width
            // 720 and height 1280, so the suffix is "?imageView/2/w/720/h/1280".
            int width = (int) (ChannelUtil.getScreenWidth(getActivity()) / 1.5);
            int height = (int) (ChannelUtil.getScreenHeight(getActivity()) / 1.5);
            final String imgUrl = url + "?imageView/2/w/" + width + "/h/" + height;

            AuthCodeLoader imageCallback = new AuthCodeLoader();
            // Tags the view with the request url before handing it to AvatarUrl.loadImage, which
            // shows default_water_pic as its fallback.
            imageView.setTag(imgUrl);
            AvatarUrl.loadImage(imageView, imgUrl, imageCallback, R.drawable.default_water_pic);
        }

        // Runs after the image setup, so an image can show even when the detail is missing.
        if (sharedDetail != null) {
            bindDetail(sharedDetail);
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all branches; each branch sets its own target.
        Intent i = new Intent();
        if (v.getId() == R.id.iv_like) {

            if (LoginUtil.hasLogined(getActivity())) {
                // The thread id is captured when the task is created, and the task itself reads
                // the activity's application context.
                new LikeTask(threadId).execute();
            } else {
                i.setClass(getActivity(), LoginActivity.class);
                startActivityForResult(i, MyActivityResultCode.LOGIN_REQUEST);
            }
        } else if (v.getId() == R.id.iv_zoom) {
            i.setClass(getActivity(), PhotoBrowser.class);
            // Passes the url resolved in onActivityCreated, not the original argument.
            i.putExtra("picPath", imagePath);
            startActivityForResult(i, MyActivityResultCode.IMG_DETAILS);
        } else if (v.getId() == R.id.iv_reply) {
            if (LoginUtil.hasLogined(getActivity())) {
                i.setClass(getActivity(), WfDetailSendReply.class);
                i.putExtra("tid", threadId);
                getActivity().startActivityForResult(i, MyActivityResultCode.PINTU_REPLY);
            } else {
                i.setClass(getActivity(), LoginActivity.class);
                startActivityForResult(i, MyActivityResultCode.LOGIN_REQUEST);
            }
        } else if (v.getId() == R.id.iv_head) {

        } else if (v.getId() == R.id.image) {
            // Closes the whole host activity, not just this fragment.
            getActivity().finish();
        }
    }

    class LikeTask extends AsyncTask {

        /**
         * Filled with the "tid" pair in onPreExecute before doInBackground posts it.
         */
        ArrayList<NameValuePair> params = new ArrayList<>();
        HttpClientUtils httpClient;
        private String tid;

        public LikeTask(String tid) {
            this.tid = tid;
            // Uses the application context, so the client does not hold the activity.
            httpClient = HttpClientUtils.get(getActivity().getApplicationContext());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            params.add(new BasicNameValuePair("tid", tid));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // this.params is needed because the method's own parameter named params hides the
            // field.
            String result = httpClient.doPost(HttpUrlParas.URL_PINTU_DETAIL_LIKE, this.params);
            Log.d(TAG, "result:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String result = (String) o;
            // A null result means the request failed and shows a network toast. A zero error code
            // adds one to the shown count, and any other code shows the server's message.
            if (result != null) {
                if (ResponseUtils.getErrorCode(result) == 0) {
                    laudNum++;
                    likeCountTxt.setText(laudNum + "");
                    ToastUtils.showToast(getActivity(), "赞成功");
                } else {
                    String error = ResponseUtils.getErrorMessage(result);
                    ToastUtils.showToast(getActivity(), error);
                }
            } else {
                ToastUtils.showToast(getActivity(), "发送失败,请检查网络");
            }

        }
    }

}
