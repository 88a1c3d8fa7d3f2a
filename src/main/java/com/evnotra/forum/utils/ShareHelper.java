/*
 * Builds a dialog listing the share platforms that ShareSDK reports and this class supports
 * (WeChat friends, WeChat Moments, Sina Weibo, QZone), and shares a forum thread's title, optional
 * text and optional picture to the one the user taps. The constructor stores the content, builds
 * the thread link from the thread id and prepares the dialog and its grid; show() then opens it. A
 * tap records the chosen platform's label, fetches the ShareSDK platform, fills that platform's
 * share parameters and closes the dialog. The same object receives ShareSDK's complete, cancel and
 * error callbacks and reports each share result as a toast on the UI thread.
 */
package com.evnotra.forum.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.forum.R;
import com.evnotra.forum.adapters.CommonAdapter;
import com.evnotra.forum.adapters.ViewBuilder;
import com.evnotra.forum.http.HttpUrlParas;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享工具辅助类
 */
public class ShareHelper implements AdapterView.OnItemClickListener, PlatformActionListener
{
    /**
     * One grid entry: shareName is the ShareSDK platform name later passed to
     * ShareSDK.getPlatform, name is the label shown in the grid and in the success toast, and icon
     * is a drawable resource id.
     */
    public static class ShareBean implements Serializable
    {
        private static final long serialVersionUID = -5497758996943369906L;
        
        public String shareName;
        public String name;
        public int icon;
        
        @Override
        public String toString()
        {
            return "ShareBean [shareName=" + shareName + ", name=" + name
                   + ", icon=" + icon + "]";
        }
    }
    
    private Activity mActivity = null;
    private Dialog mDialog = null;
    private CommonAdapter<ShareBean> mAdapter = null;
    /**
     * Platform chosen by the last tap; share() sets it and the share2* builders send through it.
     */
    private Platform mPlatform = null;
    /**
     * Label of the last chosen platform, set before sharing so onComplete can put it in the
     * success message.
     */
    private String mShare2Platform = "";
    
    private static final String NAME_WECHAT = "微信好友";
    private static final String NAME_WECHATMOMENTS = "微信朋友圈";
    private static final String NAME_SINA = "新浪微博";
    private static final String NAME_QZONE = "QQ空间";
    
    /**
     * Character cap used when building the Weibo text; the thread link appended afterwards is not
     * counted.
     */
    private static final int SINA_MAX_LEGTH = 140; // 新浪限制140字
    
    /**
     * Picture URL prefixes swapped by inidData; matching and replacing use String.contains and
     * String.replace, which are literal, so no regular expression is involved.
     */
    private String regexImg = "http://img.site-one.example/";
    private String replaceImg = "http://imgshare.site-two.example/";
    
    private String regexImage = "http://image.site-one.example/";
    private String replaceImage = "http://imgshare.site-two.example/image/";
    
    /**
     * Share content; inidData may rewrite mPicUrl, and onItemClick turns an empty mTitle into "".
     */
    private String mTitle = null;
    private String mText = null;
    private String mPicUrl = null;
    private String mUrl = null;
    
    /**
     * 
     * 分享文本信息
     * @param activity
     * @param title 分享标题
     * @param text 文本(长文本可能会被截断，可选)
     * @param picUrl 图片路径(可选)
     * 
     */
    public ShareHelper(Activity activity, String title, String text,
        String picUrl, int tid)
    {
        mActivity = activity;
        mTitle = title;
        mText = text;
        mPicUrl = picUrl;
        // Thread link, e.g. tid 42 gives URL_HEAD_BBS + "thread-42-1-1.html".
        mUrl = HttpUrlParas.URL_HEAD_BBS + "thread-" + tid + "-1-1.html";
        // Must come after the fields are set, since initDialog calls inidData, which reads and
        // rewrites mPicUrl.
        initDialog();
    }
    
    /**
     * 分享标题
     */
    public ShareHelper(Activity activity, String title, int tid)
    {
        // Delegates with null text and no picture.
        this(activity, title, null, tid);
    }
    
    /**
     * 分享文本信息
     */
    public ShareHelper(Activity activity, String title, String text, int tid)
    {
        // Delegates with no picture.
        this(activity, title, text, null, tid);
    }
    
    private static final String DEFAULT_CACHE_SUFFIX = ".jpg";
    
    /**
     * Writes the bitmap, or the app icon when null, as a JPEG named after mTitle in the app's
     * image directory and returns its absolute path. An existing file with that name is kept and
     * not rewritten, so a later share with the same title reuses it; if saving throws IOException
     * the trace is printed and the path is still returned.
     */
    private String bmp2File(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            bitmap = BitmapFactory.decodeResource(mActivity.getResources(),
                                                  R.drawable.icon);
        }
        String file_path = PathUtils.findOrCreateDir(PathUtils.getAppDirectory(),
                                                     "/image")
                                    .getAbsolutePath()
                           + File.separator + mTitle + DEFAULT_CACHE_SUFFIX;
        if (!new File(file_path).exists())
        {
            try
            {
                ImageUtil.saveImage(mActivity, file_path, bitmap, 100);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return file_path;
    }
    
    /**
     * Inflates the share layout, binds a CommonAdapter driven by DialogBuilder to the grid, wraps
     * the layout in a Dialog with the transparent frame style and an animation, and wires grid
     * taps to this object and the cancel button to dismiss.
     */
    private void initDialog()
    {
        LinearLayout parents = (LinearLayout) mActivity.getLayoutInflater()
                                                       .inflate(R.layout.layout_share_dialog,
                                                                null);
        GridView gridView = (GridView) parents.findViewById(R.id.gridview_share);
        Button btnCancle = (Button) parents.findViewById(R.id.dialog_cancle);
        
        mAdapter = new CommonAdapter<ShareBean>(mActivity.getLayoutInflater(),
                                                new DialogBuilder());
        gridView.setAdapter(mAdapter);
        
        mDialog = new Dialog(mActivity, R.style.transparentFrameWindowStyle);
        mDialog.setContentView(parents);
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        // Width fills the screen, height wraps the grid, x is 0 and y is the screen height in
        // pixels; onWindowAttributesChanged applies these to the dialog window.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.onWindowAttributesChanged(wl);
        
        gridView.setOnItemClickListener(this);
        btnCancle.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (mDialog != null && mDialog.isShowing())
                {
                    mDialog.dismiss();
                }
            }
        });
        
        // Runs last because it fills mAdapter, which must already exist.
        inidData();
    }
    
    /**
     * Keeps only the SDK platforms that getShareBean recognises, in ShareSDK's list order, so
     * other platforms get no grid cell; if getPlatformList returns null the grid stays empty.
     */
    private void inidData()
    {
        Platform[] plat = ShareSDK.getPlatformList(mActivity);
        if (plat != null)
        {
            List<ShareBean> datas = new ArrayList<ShareBean>();
            for (Platform p : plat)
            {
                if (getShareBean(p.getName()) != null)
                {
                    datas.add(getShareBean(p.getName()));
                }
            }
            mAdapter.setItems(datas);
            mAdapter.notifyDataSetChanged();
        }
        
        if (!TextUtils.isEmpty(mPicUrl))
        {
            if (mPicUrl.contains(regexImg))
            {
                mPicUrl = mPicUrl.replace(regexImg, replaceImg);
            }
            else if (mPicUrl.contains(regexImage))
            {
                mPicUrl = mPicUrl.replace(regexImage, replaceImage);
            }
        }
    }
    
    /** 展示选择分享平台选择框 */
    public void show()
    {
        // Does nothing when the dialog is already showing.
        if (mDialog != null && !mDialog.isShowing())
        {
            mDialog.show();
        }
    }
    
    /**
     * Maps a ShareSDK platform name to its label and icon; any name other than the four handled
     * returns null, which inidData uses as its filter.
     */
    private ShareBean getShareBean(String name)
    {
        ShareBean bean = new ShareBean();
        bean.shareName = name;
        if (Wechat.NAME.equals(name))
        {
            bean.name = NAME_WECHAT;
            bean.icon = R.drawable.ic_logo_wechat;
        }
        else if (WechatMoments.NAME.equals(name))
        {
            bean.name = NAME_WECHATMOMENTS;
            bean.icon = R.drawable.ic_logo_wechatmoments;
        }
        else if (SinaWeibo.NAME.equals(name))
        {
            bean.name = NAME_SINA;
            bean.icon = R.drawable.ic_logo_sinaweibo;
        }
        else if (QZone.NAME.equals(name))
        {
            bean.name = NAME_QZONE;
            bean.icon = R.drawable.ic_logo_qzone;
        }
        else
        {
            bean = null;
        }
        return bean;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        // The Weibo builder calls mTitle.length(), so a null title must become "" before sharing.
        if (TextUtils.isEmpty(mTitle))
        {
            mTitle = "";
        }
        
        // Any exception from the position lookup or from sharing is printed and swallowed; one
        // thrown before share() dismisses the dialog leaves it open.
        try
        {
            // Set before share() so the label is in place when onComplete fires.
            mShare2Platform = mAdapter.getItems().get(position).name;
            share(mAdapter.getItems().get(position).shareName);
        }
        catch (Exception e)
        {
            System.out.println("Select share platform is error. ==> "
                               + e.toString());
        }
    }
    
    /**
     * Dispatches on the platform name to the matching builder; each of the four returns true after
     * sending, so the sharing toast appears for all of them, while any other name sends nothing
     * and shows no toast. The dialog is dismissed either way once this point is reached.
     */
    private void share(String platform)
    {
        mPlatform = ShareSDK.getPlatform(platform);
        // Registered before sending so results reach onComplete, onCancel and onError.
        mPlatform.setPlatformActionListener(this);
        
        boolean isShareing = false;
        if (Wechat.NAME.equals(mPlatform.getName()))
        {
            isShareing = share2Wechat();
        }
        else if (WechatMoments.NAME.equals(mPlatform.getName()))
        {
            isShareing = share2Moments();
        }
        else if (SinaWeibo.NAME.equals(mPlatform.getName()))
        {
            isShareing = share2SinaWeibo();
        }
        else if (QZone.NAME.equals(mPlatform.getName()))
        {
            isShareing = share2Qzone();
        }
        
        if (isShareing)
        {
            ToastUtils.showToastRes(mActivity, R.string.share_ing);
        }
        
        if (mDialog != null && mDialog.isShowing())
        {
            mDialog.dismiss();
        }
    }
    
    /**
     * 新浪分享
     */
    private boolean share2SinaWeibo()
    {
        // Builds a single text of 【title】 plus text, followed by the thread link, and sends the
        // picture URL when one is set.
        SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
        
        /******** 新浪限制140字 */
        StringBuffer sb = new StringBuffer();
        sb.append("【");
        // Example: a 150-character title is cut to 135 characters plus "..." and the text is
        // dropped. With a 20-character title, 200 characters of text exceed 120 and are cut to 115
        // plus "...", while 100 characters stay whole. Math.max covers titles of 136 to 140
        // characters, where 140 - length - 5 goes negative and the text shrinks to just "...".
        if (mTitle.length() > SINA_MAX_LEGTH)
        {
            sb.append(mTitle.subSequence(0, SINA_MAX_LEGTH - 5) + "...");
            sb.append("】");
        }
        else
        {
            sb.append(mTitle);
            sb.append("】");
            if (mText != null)
                sb.append(mText.length() > SINA_MAX_LEGTH - mTitle.length() ? mText.substring(0,
                                                                                              Math.max(0,
                                                                                                       SINA_MAX_LEGTH
                                                                                                               - mTitle.length()
                                                                                                               - 5))
                                                                                     + "..."
                        : mText);
        }
        // The link follows the closing bracket or text with no separator.
        shareParams.text = sb.toString() + mUrl;
        if (!TextUtils.isEmpty(mPicUrl))
            shareParams.imageUrl = mPicUrl;
        mPlatform.share(shareParams);
        return true;
    }
    
    /**
     * 微信分享
     */
    private boolean share2Wechat()
    {
        
        // Chooses the WeChat share type from what is present: no picture and no link sends plain
        // text, a link alone sends a web page, a picture alone sends the image, and both send a
        // web page carrying the image URL.
        Wechat.ShareParams shareParams = new Wechat.ShareParams();
        shareParams.title = mTitle;
        if (mText != null)
        {
            shareParams.text = mText;
        }
        /**
         * 根据图片和链接是否存在选择分享类型
         */
        if (TextUtils.isEmpty(mPicUrl) && TextUtils.isEmpty(mUrl))
        {
            shareParams.shareType = Platform.SHARE_TEXT;
        }
        else if (TextUtils.isEmpty(mPicUrl))
        {
            shareParams.url = mUrl;
            shareParams.shareType = Platform.SHARE_WEBPAGE;
        }
        else
        {
            if (TextUtils.isEmpty(mUrl))
            {
                shareParams.imageUrl = mPicUrl;
                shareParams.shareType = Platform.SHARE_IMAGE;
            }
            else
            { // 图片和链接都存在
                shareParams.imageUrl = mPicUrl;
                shareParams.url = mUrl;
                shareParams.shareType = Platform.SHARE_WEBPAGE;
            }
        }
        mPlatform.share(shareParams);
        return true;
    }
    
    /**
     * 朋友圈分享
     */
    private boolean share2Moments()
    {
        // Moments always receives an image, either the picture URL or a local file path; the type
        // is a web page when there is a link and an image otherwise.
        WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
        shareParams.title = mTitle;
        if (mText != null)
        {
            shareParams.text = mText;
        }
        // With no picture, this writes the app icon to a cached file and shares it by its
        // local path, leaving mPicUrl empty for later shares from this helper.
        if (TextUtils.isEmpty(mPicUrl))
        { // 路径为空用默认的图片
            shareParams.imagePath = bmp2File(null);
        }
        else
        {
            shareParams.imageUrl = mPicUrl;
        }
        /**
         * 根据链接是否存在选择分享类型
         */
        if (TextUtils.isEmpty(mUrl))
        { // Url为空分享图片
            shareParams.shareType = Platform.SHARE_IMAGE;
        }
        else
        {
            shareParams.url = mUrl;
            shareParams.shareType = Platform.SHARE_WEBPAGE;
        }
        mPlatform.share(shareParams);
        return true;
    }
    
    /**
     * Qzone
     */
    private boolean share2Qzone()
    {
        // QZone gets the title linked to the thread, optional text and picture, and the app name
        // as the source site, also linked to the thread.
        QZone.ShareParams shareParams = new QZone.ShareParams();
        shareParams.title = mTitle;
        shareParams.titleUrl = mUrl; // 标题的超链接
        if (mText != null)
        {
            shareParams.text = mText;
        }
        shareParams.site = mActivity.getResources().getString(R.string.app_name);
        shareParams.siteUrl = mUrl;
        
        /**
         * 图片地址为空时不设置 imageUrl
         */
        if (!TextUtils.isEmpty(mPicUrl))
            shareParams.imageUrl = mPicUrl;
        mPlatform.share(shareParams);
        return true;
    }
    
    /**
     * Only share actions produce a toast; other action codes are ignored here and in onComplete
     * and onError.
     */
    @Override
    public void onCancel(Platform arg0, int action)
    {
        switch (action)
        {
            case Platform.ACTION_SHARE:
                runOnUiThread(R.string.share_cancel);
                break;
                
            default:
                break;
        }
    }
    
    @Override
    public void onComplete(Platform arg0, int action,
                           HashMap<String, Object> arg2)
    {
        switch (action)
        {
            case Platform.ACTION_SHARE:
                // The success string is formatted with the platform label saved in onItemClick.
                runOnUiThread(mActivity.getResources()
                                       .getString(R.string.share_sucess2share,
                                                  mShare2Platform));
                break;
                
            default:
                break;
        }
    }
    
    @Override
    public void onError(Platform arg0, int action, Throwable arg2)
    {
        // Errors are logged under the activity's class name for every action, but only share
        // errors reach the user.
        Log.e(mActivity.getClass().getName(), "onError =>> action = " + action
                                              + ", err = " + arg2);
        switch (action)
        {
            case Platform.ACTION_SHARE:
                runOnUiThread(R.string.share_failure);
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Posting through Activity.runOnUiThread lets the ShareSDK callbacks show toasts whichever
     * thread calls them; this overload takes a string resource id.
     */
    private void runOnUiThread(final int msgId)
    {
        mActivity.runOnUiThread(new Runnable() {
            
            @Override
            public void run()
            {
                ToastUtils.showToastRes(mActivity, msgId);
            }
        });
    }
    
    /**
     * Same, for an already formatted message.
     */
    private void runOnUiThread(final String msg)
    {
        mActivity.runOnUiThread(new Runnable() {
            
            @Override
            public void run()
            {
                ToastUtils.showToast(mActivity, msg);
            }
        });
    }
    
    /**
     * Builds each grid cell for CommonAdapter: onCreateView inflates the item layout, and
     * onUpdateView fills it from the ShareBean.
     */
    private class DialogBuilder extends ViewBuilder<ShareBean>
    {
        
        @Override
        public View onCreateView(LayoutInflater inflater, int position,
                                 ShareBean bean)
        {
            return inflater.inflate(R.layout.layout_share_dialog_item, null);
        }
        
        @Override
        public void onUpdateView(View convertView, int position, ShareBean bean)
        {
            TextView item_text = (TextView) convertView.findViewById(R.id.dialog_share_items);
            item_text.setText(bean.name);
            Drawable drawable = mActivity.getResources().getDrawable(bean.icon);
            int width = mActivity.getResources()
                                 .getDimensionPixelOffset(R.dimen.share_items_width);
            // setCompoundDrawables draws with the bounds as given, so they are set first to a
            // square of share_items_width pixels; the icon sits above the label.
            drawable.setBounds(0, 0, width, width);
            item_text.setCompoundDrawables(null, drawable, null, null);
        }
    }
}
