/*
 * Builds and launches shares of text, links and images, either through ShareSDK platforms or
 * through the system chooser. The dialog entry points show a bottom action list and map the tapped
 * label to a platform name. That name is routed to shareToPlatform or shareContent; the base64
 * route first decodes and saves a bitmap on an io thread and then returns to the UI thread. Every
 * ShareSDK share goes through a CompositeShareListener, which fans callbacks out to its listeners
 * and shows a toast, and the OnekeyShare routes also add a ShareResultReporter that broadcasts the
 * outcome in-process. On an SSLHandshakeException, the share is shown again with the image URL
 * turned from https to http.
 */
package com.evnotra.babytracker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.entity.ShareCallback;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment;
import com.evnotra.babytracker.ui.post.BBSImageBrowerActivity;
import com.evnotra.babytracker.views.LoadingDialog;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

/**
 * 分享相关的工具
 */
public class ShareUtils {
	/**
	 * Default values read only through a fresh instance created inside the static methods; QZone
	 * and QQ shares fall back to these when the caller's title or link is empty, and
	 * shareViaOneKey reads siteName and shareUrl.
	 */
	private String shareTitle        = "孕迹暖暖分享";              // title
	private String titleUrl          = "http://site.example/";     // titleUrl
	private String siteName          = "孕迹暖暖";                   // site
	private String siteUrl           = "http://site.example/";     // siteUrl
	private String shareUrl          = "http://site.example/";     // url
	private String imageUrl          = "";                        // imageUrl
	private String localImagePath    = null;                      // 本地图片地址
	/**
	 * Added last to shareViaOneKey's composite listener; while it stays null, addListener simply
	 * drops it.
	 */
	private PlatformActionListener   platformListener   = null;  // 分享监听器
	private ShareContentCustomizeCallback customizeCallback = null; // 分享内容自定义回调
	/**
	 * When null or empty, hidePlatformsExcept hides only Facebook and leaves every other platform
	 * visible.
	 */
	private ArrayList<String>        visiblePlatforms   = null;    // 显示的分享图标

	@Override
	public String toString() {
		return "ShareCrazy{" +
				"title=" + shareTitle +
				",titleUrl=" + titleUrl +
				",site=" + siteName +
				",siteUrl=" + siteUrl +
				",url=" + shareUrl +
				",imageUrl=" + imageUrl;
	}

	/**
	 * 微信小程序分享
	 * @param title    -
	 * @param text     -
	 * @param imageUrl 图片路径（网络地址或本地路径）
	 * @param url      H5网页地址
	 * @param wxPath   小程序路径
	 * @param listener 分享监听，可空
	 */
	public static void shareToWechatMiniProgram(String title, String text, String imageUrl, String url, String wxPath,
	                                            @Nullable PlatformActionListener listener) {
		// Legacy hosts are rewritten before anything else, so both the first attempt and the SSL
		// retry use the normalized address.
		imageUrl = normalizeImageUrl(imageUrl);
		// A separate final copy is needed because the parameter is reassigned above, and the
		// anonymous listener can capture only effectively final locals.
		final String finalImageUrl = imageUrl;
		Platform wxFriendPlatform = ShareSDK.getPlatform(Wechat.NAME);
		CompositeShareListener compositeListener = new CompositeShareListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				super.onError(platform, i, throwable);
				if (throwable instanceof SSLHandshakeException) {
					final String httpImgUrl = finalImageUrl.replaceFirst("https", "http"); //fix ssl error
					shareToWechatMiniProgram(title, text, httpImgUrl, url, wxPath, listener);
				}
			}
		};
		if (listener != null) {
			compositeListener.addListener(listener);
		}
		// Set before share() so that this share's callbacks reach the composite.
		wxFriendPlatform.setPlatformActionListener(compositeListener);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setWxMiniProgramType(0); // 正式版:0
        sp.setWxUserName("YOUR_MINI_PROGRAM_USER_NAME");
		sp.setWxPath(wxPath);
		sp.setTitle(title);
		sp.setText(text);
		final String DEF_IMAGE_URL = "http://img.example/sys/2017/09/27/27479c7e7b7ea60c737b2c637a55d8ac695934.jpg";
		// The image source is chosen by content. Null falls back to the fixed default URL, any
		// string containing "http" is sent as a URL, and anything else, including an empty string,
		// is passed to setImagePath as a local file path.
		if (imageUrl == null) {
			sp.setImageUrl(DEF_IMAGE_URL);
		} else if (imageUrl.contains("http")) {
			sp.setImageUrl(imageUrl);
		} else {
			// is local bitmap
			sp.setImagePath(imageUrl);
		}
		sp.setUrl(url);
		sp.setShareType(11);//非常重要：一定要设置分享属性（小程序）
		wxFriendPlatform.share(sp);
	}

	/**
	 * Replaces each listed legacy host that follows "//" with the current one, wherever it occurs
	 * in the string. Null passes straight through, so callers can still test for null afterwards.
	 */
	private static String normalizeImageUrl(String imageUrl) {
		return imageUrl != null ? imageUrl
				.replace("//image.legacy.example", "//img.example")
				.replace("//img.legacy.example", "//img.example")
				.replace("//imgshare.example/image", "//img.example")
			: null;
	}

	/**
	 * 分享对话框
	 * @param activity activity
	 * @param shareTitle shareTitle
	 * @param shareUrl shareUrl
	 * @param imageUrl imageUrl
	 * @param shareText shareText
	 * @param dialogTitle dialogTitle
	 */
	public static void showShareDialog(Activity activity, String shareTitle, String shareUrl, String imageUrl, String shareText, String dialogTitle) {
		// The cast requires a FragmentActivity; any other Activity throws ClassCastException here,
		// before any dialog is shown.
		FragmentManager fm = ((FragmentActivity)activity).getSupportFragmentManager();

		// The lambda only carries the share arguments; which platform to use is resolved after a
		// tap, in onShareItemSelected.
		BBSBottomActionDialogFragment.showActionDialog8(dialogTitle, fm,
            (fragment, view, item) -> onShareItemSelected(activity, shareTitle, shareUrl, imageUrl, shareText, fragment, view, item));
	}

    private static void onShareItemSelected(Activity activity, String shareTitle, String shareUrl, String imageUrl, String shareText,
                                     DialogFragment fragment, View view, BBSBottomActionDialogFragment.ActionItem item) {
        // Dispatch is by the visible label text, so these strings must match the labels of the
        // items the dialog offers. An unmatched label shares nothing but still dismisses the
        // dialog below.
        switch (item.label) {
            case "微信好友":
                shareToPlatform(activity, Wechat.NAME, shareTitle, shareUrl, imageUrl, shareText);
                break;
            case "朋友圈":
                shareToPlatform(activity, WechatMoments.NAME, shareTitle, shareUrl, imageUrl, shareText);
                break;
            case "新浪微博":
                shareToPlatform(activity, SinaWeibo.NAME, shareTitle, shareUrl, imageUrl, shareText);
                break;
            case "QQ好友":
                shareToPlatform(activity, QQ.NAME, shareTitle, shareUrl, imageUrl, shareText);
                break;
            case "QQ空间":
                shareToPlatform(activity, QZone.NAME, shareTitle, shareUrl, imageUrl, shareText);
                break;
            case "更多":
                // The chooser gets title, text and URL joined by newlines, e.g. "T", "X", "U" give
                // "T\nX\nU"; the title doubles as the chooser title.
                shareContent(activity, (File)null,
                    shareTitle + "\n" + shareText + "\n" + shareUrl,
                    shareTitle);
                break;
        }

        // Runs after dispatch for every label, so the dialog closes even when a platform share
        // throws nothing and simply hands off.
        fragment.dismiss();
    }

    /**
     * 分享文本或文本+图片
     * @param context Activity
     * @param file 图片，可空
     * @param shareText 分享文本
     * @param shareUrl 分享选择器的标题
     */
    public static void shareContent(Context context, File file, String shareText, String shareUrl) {
        // Null or empty text leaves the intent without a type or EXTRA_TEXT. With no file either,
        // the chooser opens on a bare ACTION_SEND.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(shareText)) {
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        }
        // Added up front so that the content Uri attached later in the scan callback can be read
        // by whichever app receives the intent.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With a file, the chooser starts only after MediaScannerConnection reports back with the
        // scanned path and Uri, so this method returns before anything is shown.
        if (file != null) {
            MediaScannerConnection.scanFile(context,
                new String[] {file.toString()},
                null,
                (path, uri) -> startImageShare(shareIntent, context, shareUrl, path, uri));
        } else {
            context.startActivity(Intent.createChooser(shareIntent, shareUrl));
        }
    }

    private static void startImageShare(Intent shareIntent, Context context, String shareUrl, String path, Uri uri) {
        // This overrides "text/plain"; any text extra set earlier stays on the intent next to the
        // image. A file the scanner cannot index (the app's own cache) goes as a FileProvider Uri.
        shareIntent.setType("image/*");
        // getUriForFile needs an authority that matches a FileProvider declared in the manifest,
        // and it throws IllegalArgumentException for a path outside that provider's configured
        // roots.
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri != null ? uri : FileProvider.getUriForFile(context, "com.evnotra.crazy.fileprovider", new File(path)));
        context.startActivity(Intent.createChooser(shareIntent, shareUrl));
    }

    /**
     * 分享 - 先下载图片然后调用分享文本或文本+图片。下载失败，则分享文本。
     * @param context context
     * @param imageUrl 图片 url
     * @param shareText 分享文本
     * @param shareUrl 分享选择器的标题
     */
    public static void shareImageByUrl(Context context, String imageUrl, String shareText, String shareUrl) {
        // A null or empty URL skips the download and the loading dialog and shares the text only.
        if (TextUtils.isEmpty(imageUrl)) {
            shareContent(context, null, shareText, shareUrl);
        } else {
            // The cast means context must be an Activity whenever an image URL is given.
            LoadingDialog loadingDialog = DialogUtils.createLoadingDialog((Activity) context, "正在加载...");
            loadingDialog.show();
            // Every download goes to the same fixed path, share.png under FormShare in external
            // storage, and only progress is ignored.
            FileDownloader.download(imageUrl, Environment.getExternalStorageDirectory().getAbsolutePath() + "/FormShare", "share.png", new FileDownloader.DownloadCallback() {
                @Override
                public void onProgress(long current, long total) {
                }

                @Override
                public void onSuccess(File file) {
	                loadingDialog.dismiss();
	                shareContent(context, file, shareText, shareUrl);
                }

                @Override
                public void onFailure(String error) {
                    // A failed download still shares the text, after a toast that includes the
                    // error message.
                    loadingDialog.dismiss();
                    ToastUtils.showToast("下载图片失败..." + error);
                    shareContent(context, null, shareText, shareUrl);
                }
            });
        }
    }

    /**
     * Its six labels are exactly the keys dispatchBitmapShare switches on, so renaming one here
     * needs the same change there.
     */
    public static void showShareItemsDialog(Activity activity, String base64Image) {
        ArrayList<BBSBottomActionDialogFragment.ActionItem> actionItems = new ArrayList<>();
        actionItems.add(new BBSBottomActionDialogFragment.ActionItem(R.drawable.ic_bbs_buttom_wechat, "微信好友"));
        actionItems.add(new BBSBottomActionDialogFragment.ActionItem(R.drawable.ic_bbs_buttom_moments, "朋友圈"));
        actionItems.add(new BBSBottomActionDialogFragment.ActionItem(R.drawable.ic_bbs_buttom_weibo, "新浪微博"));
        actionItems.add(new BBSBottomActionDialogFragment.ActionItem(R.drawable.ic_bbs_buttom_qq, "QQ好友"));
        actionItems.add(new BBSBottomActionDialogFragment.ActionItem(R.drawable.ic_bbs_buttom_qzone, "QQ空间"));
        actionItems.add(new BBSBottomActionDialogFragment.ActionItem(R.drawable.share_btn_gd, "更多"));

        // Passed empty, so the dialog gets no header items.
        ArrayList<BBSBottomActionDialogFragment.ActionItem> listHeaderItems = new ArrayList<>();
        BBSBottomActionDialogFragment.showActionDialog(((FragmentActivity) activity).getSupportFragmentManager(), actionItems, listHeaderItems,
            null,
            (fragment, view, item) -> onBitmapShareItemSelected(activity, base64Image, fragment, view, item));
    }

    /**
     * The loading dialog is shown on the calling thread, and the decode and save run on an io
     * thread that posts back to the UI thread to share. On an exception only the loading dialog is
     * dismissed; the action dialog stays open.
     */
    private static void onBitmapShareItemSelected(Activity activity, String base64Image,
                                           DialogFragment fragment, View view,
                                           BBSBottomActionDialogFragment.ActionItem item) {
        LoadingDialog loadingDialog = DialogUtils.createLoadingDialog(activity, "正在加载...");
        DialogUtils.showDialog(loadingDialog);

        // The success consumer is empty because the share itself is started from inside the
        // action.
        Completable.fromAction(() -> {
	        saveBitmapAndShare(base64Image, activity, loadingDialog, fragment, item);
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
        }, throwable -> activity.runOnUiThread(loadingDialog::dismiss));
    }

    private static void saveBitmapAndShare(String base64Image, Activity activity, LoadingDialog loadingDialog,
                                    DialogFragment fragment, BBSBottomActionDialogFragment.ActionItem item) throws Exception {
        // Decoding, the disk write and building the path all happen off the UI thread. The file
        // name is always share.png in the app cache directory, the case startImageShare covers
        // with a FileProvider Uri.
        Bitmap bitmap = CommonUtils.decodeBase64Image(base64Image);
        File file = new File(TrackerApplication.getInstance().getCacheDir(), "share.png");
        FileUtils2.saveBitmap(bitmap, file);
        String path = file.getAbsolutePath();

        // Dialogs and the share must be touched on the UI thread, hence the post back.
        activity.runOnUiThread(() -> dispatchBitmapShare(loadingDialog, fragment, item, activity, path, file));
    }

    private static void dispatchBitmapShare(LoadingDialog loadingDialog, DialogFragment fragment, BBSBottomActionDialogFragment.ActionItem item,
                                     Activity activity, String path, File file) {
        // Both dialogs close before dispatch, for every label, even one that no case matches.
        loadingDialog.dismiss();
        fragment.dismiss();
        switch (item.label) {
            case "微信好友":
                // Only the local path is filled in; the empty title, URLs and text leave the image
                // as the whole content. isGifUrl also tests this path, so a path ending in gif is
                // swapped for the default picture URL.
                shareToPlatformFull(activity, Wechat.NAME, "", "", "", "", path, "");
                break;
            case "朋友圈":
                shareToPlatformFull(activity, WechatMoments.NAME, "", "", "", "", path, "");
                break;
            case "新浪微博":
                shareToPlatformFull(activity, SinaWeibo.NAME, "", "", "", "", path, "");
                break;
            case "QQ好友":
                shareToPlatformFull(activity, QQ.NAME, "", "", "", "", path, "");
                break;
            case "QQ空间":
                shareToPlatformFull(activity, QZone.NAME, "", "", "", "", path, "");
                break;
            case "更多":
                // The system chooser gets the saved file; the empty text means the intent carries
                // no EXTRA_TEXT, and the fixed string is the chooser title.
                shareContent(activity, file, "", "孕迹暖暖");
                break;
        }
    }

    /**
     * The returned ShareAble captures these arguments; the image is chosen later, by the index the
     * image viewer passes in.
     */
    public static BBSImageBrowerActivity.ShareAble createShareAble(String siteUrl, String titleUrl, List<String> imageSrcs, String siteName) {
        return (context, platform, i) -> shareListImage(imageSrcs, siteUrl, siteName, titleUrl, context, platform, i);
    }

    private static void shareListImage(List imageSrcs, String siteUrl, String siteName, String titleUrl, Context context, String platform, int i) {
        // A null item falls back to the default picture URL.
        String imageUrl = (String) CommonUtils.getListItem(imageSrcs, i);
        imageUrl = imageUrl == null ? "http://img.example/sys/2017/09/27/27479c7e7b7ea60c737b2c637a55d8ac695934.jpg" : imageUrl;
        // Arguments go by shareToPlatform's positions: siteUrl fills its titleUrl slot, siteName
        // its siteUrl slot, and titleUrl becomes the share text.
        shareToPlatform(context, platform, siteUrl, siteName, imageUrl, titleUrl);
    }


    public static BBSImageBrowerActivity.ShareAble createShareAbleWithListener(String siteUrl, String titleUrl, List<String> imageSrcs, String siteName,
                                                                               PlatformActionListener listener) {
        // Same as createShareAble, with the given listener also attached to each share.
        return (context, platform, i) -> shareListImageWithListener(imageSrcs, siteUrl, siteName, titleUrl, listener, context, platform, i);
    }

    private static void shareListImageWithListener(List imageSrcs, String siteUrl, String siteName, String titleUrl, PlatformActionListener listener,
                                            Context context, String platform, int i) {
        String imageUrl = (String) CommonUtils.getListItem(imageSrcs, i);
        imageUrl = imageUrl == null ? "http://img.example/sys/2017/09/27/27479c7e7b7ea60c737b2c637a55d8ac695934.jpg" : imageUrl;
	    shareToPlatformWithListener(context, platform, siteUrl, siteName, imageUrl, titleUrl, listener);
    }

	/**
	 * 分享到哪个平台
	 * @param context
	 * @param plantform
	 * @param titleUrl
	 * @param siteUrl
	 * @param imgUrl
	 * @param shareCotent
	 */
	public static void shareToPlatform(Context context, String plantform, String titleUrl, String siteUrl, String imgUrl, String shareCotent) {
		String withString = "";
		// For SinaWeibo or a null platform, non-null text is cut to its first 140 chars, e.g. 200
		// chars become 140 while 90 stay 90. Other platforms get it unchanged; empty strings go in
		// as the local image path and the file path.
		shareToPlatformFull(context, plantform, titleUrl, siteUrl, imgUrl,
				shareCotent != null && (plantform == null || SinaWeibo.NAME.equals(plantform))
						? shareCotent.substring(0, Math.min(140, shareCotent.length())) : shareCotent,
				withString, withString);
	}

	/**
	 * 分享到哪个平台
	 * @param context
	 * @param plantform
	 * @param titleUrl
	 * @param siteUrl
	 * @param imgUrl
	 * @param shareCotent
	 */
	public static void shareToPlatformWithListener(Context context, String plantform, String titleUrl, String siteUrl, String imgUrl, String shareCotent,
	                                               PlatformActionListener listener) {
		String withString = "";
		// Same 140-char cut as shareToPlatform, with the listener passed through.
		shareToPlatformFullWithListener(context, plantform, titleUrl, siteUrl, imgUrl,
				shareCotent != null && (plantform == null || SinaWeibo.NAME.equals(plantform))
						? shareCotent.substring(0, Math.min(140, shareCotent.length())) : shareCotent,
				withString, withString, listener);
	}

	public static void shareToPlatformFull(Context context, String plantform, String titleUrl, String siteUrl, String imgUrl, String shareCotent,
	                                       @Nullable String localImagePath,
	                                       @Nullable String filePath) {
		// Delegates with no extra listener.
		shareToPlatformFullWithListener(context, plantform, titleUrl, siteUrl, imgUrl, shareCotent, localImagePath, filePath, null);
	}

	public static void shareToPlatformFullWithListener(Context context, String plantform, String titleUrl, String siteUrl, String imgUrl, String shareCotent,
	                                                   @Nullable String localImagePath,
	                                                   @Nullable String filePath, PlatformActionListener listener) {
		// Normalizing comes before the gif check and before the SSL retry captures the URL.
		imgUrl = normalizeImageUrl(imgUrl);
		// For WechatMoments, a title longer than 20 chars keeps its first 20 plus "...", e.g. 25
		// chars become 23.
		if (WechatMoments.NAME.equals(plantform) && titleUrl != null && titleUrl.length() > 20) {
			titleUrl = titleUrl.subSequence(0, 20).toString() + "...";
		}

		final OneKeyShareOptions share = new OneKeyShareOptions();
		// The name comes from ShareSDK's own Platform object; when set, the share targets that one
		// platform.
		String shareName = ShareSDK.getPlatform(plantform).getName();
		if (shareName != null) {
			share.setPlatform(shareName);
		}
		share.disableSSOWhenAuthorize();
		// The titleUrl argument becomes the title, and siteUrl becomes both the title link and the
		// url below.
		share.setTitle(titleUrl);
		share.setTitleUrl(siteUrl);
		share.setText(shareCotent);

		String DEF_PIC_URL = "http://img.example/sys/2017/09/27/27479c7e7b7ea60c737b2c637a55d8ac695934.jpg";
		// An image ending in "gif" (case-insensitive) is replaced by the default picture URL; the
		// same test runs on the local path below.
		if (isGifUrl(imgUrl)) {
			imgUrl = DEF_PIC_URL;
		}
		share.setImageUrl(imgUrl);

		if (isGifUrl(localImagePath)) {
			localImagePath = DEF_PIC_URL;
		}
		if (!TextUtils.isEmpty(localImagePath)) {
			share.setImagePath(localImagePath);
		}

		share.setUrl(siteUrl);

		// QQ空间与QQ的标题、站点信息补全
        final ShareUtils crazy = new ShareUtils();
		// QZone always gets the default site name and site URL, but gets the default title and
		// link only where the caller's are empty.
		if (QZone.NAME.equals(shareName)) {
			share.setSite(crazy.siteName);
			share.setSiteUrl(crazy.siteUrl);
			share.setTitle(TextUtils.isEmpty(titleUrl) ? crazy.shareTitle : titleUrl);
			share.setTitleUrl(TextUtils.isEmpty(siteUrl) ? crazy.titleUrl : siteUrl);
		} else if (QQ.NAME.equals(shareName)) {
			// QQ with neither a link nor an image gets the default picture; the title and link
			// defaults apply only when no local image path is set.
			if (TextUtils.isEmpty(siteUrl) && TextUtils.isEmpty(imgUrl)) {
				share.setImageUrl(DEF_PIC_URL);
			}
			if (TextUtils.isEmpty(localImagePath)) {
				share.setTitle(TextUtils.isEmpty(titleUrl) ? crazy.shareTitle : titleUrl);
				share.setTitleUrl(TextUtils.isEmpty(siteUrl) ? crazy.titleUrl : siteUrl);
			}
		}

		// Listeners run in order: the empty adapter, the caller's listener, then the reporter. The
		// composite shows its toast after all of them for cancel and complete.
		CompositeShareListener platformListener = new CompositeShareListener();
		platformListener.addListener(new PlatformActionAdapter(){});
		if (listener != null) {
			platformListener.addListener(listener);
		}
		final String finalImgUrl = imgUrl;
		// An SSL handshake failure is not broadcast as an error; the same options are shown again
		// with every "https" in the image URL replaced by "http" (replace, not replaceFirst as in
		// the mini-program path).
		platformListener.addListener(new ShareResultReporter("") {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				if (throwable instanceof SSLHandshakeException) {
					final String httpImgUrl = finalImgUrl.replace("https", "http"); //fix ssl error
					share.setImageUrl(httpImgUrl);
					share.show(context);
				} else {
					super.onError(platform, i, throwable);
				}
			}
		});
		share.setCallback(platformListener);
		share.setFilePath(filePath);

		// The customize callback receives this method's text, after any 140-char cut made by
		// shareToPlatform.
		share.setShareContentCustomizeCallback((platform, paramsToShare) -> customizeShareText(shareCotent, platform, paramsToShare));

        share.show(context);
	}

    /**
     * Runs per platform at send time. SinaWeibo gets the URL appended to its text and the separate
     * URL cleared, e.g. "Hi " and "U" become "Hi U"; every other platform gets the given text
     * back, overwriting whatever the params held.
     */
    private static void customizeShareText(String shareCotent, Platform platform, Platform.ShareParams paramsToShare) {
        if (SinaWeibo.NAME.equals(platform.getName())) {
	        paramsToShare.setText(paramsToShare.getText() + paramsToShare.getUrl());
	        paramsToShare.setUrl(null);
        } else {
            paramsToShare.setText(shareCotent);
        }
    }

    private static boolean isGifUrl(@Nullable String imageUrl) {
        // Any string ending in gif after lowercasing matches, with or without a dot, e.g. "a.GIF";
        // null gives false.
        return imageUrl != null && imageUrl.toLowerCase().endsWith("gif");
    }

    /**
	 * 一键分享
	 *
	 * @param callbackTag 分享回调标签
	 */
	public static void shareViaOneKey(Context context, String title, String text, String imageUrl, String sourceUrl, String callbackTag) {
		// No platform is set here, unlike shareToPlatformFull, so the share panel lets the user
		// pick, minus the platforms hidden below.
		imageUrl = normalizeImageUrl(imageUrl);
		final String finalImageUrl = imageUrl;
		// Only siteName, shareUrl, localImagePath, platformListener and visiblePlatforms of this
		// instance are read below, and all of them keep their default values.
		ShareUtils crazy = new ShareUtils();
		crazy.siteUrl = sourceUrl;
		final OnekeyShare share = new OnekeyShare();
		share.setTitle(title);
		share.setTitleUrl(sourceUrl);
		share.setAddress("");
		share.setSite(crazy.siteName);
		share.setSiteUrl(sourceUrl);
		share.setImageUrl(imageUrl);
		share.setUrl(sourceUrl);
		if (!TextUtils.isEmpty(crazy.localImagePath)) {
			share.setImagePath(crazy.localImagePath);
		}

		CompositeShareListener platformListener = new CompositeShareListener();
		platformListener.addListener(new PlatformActionAdapter() {});
		// The callback tag is handed to the reporter; as in shareToPlatformFull, an SSL handshake
		// failure re-shows the panel with every "https" in the image URL turned into "http".
		platformListener.addListener(new ShareResultReporter(callbackTag) {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				if (throwable instanceof SSLHandshakeException) {
					final String httpImgUrl = finalImageUrl.replace("https", "http"); //fix ssl error
					share.setImageUrl(httpImgUrl);
					share.show(context);
				} else {
					super.onError(platform, i, throwable);
				}
			}
		});
		// Adds nothing while the default listener is null, since addListener skips null.
		platformListener.addListener(crazy.platformListener);
		share.setCallback(platformListener);

		// Must run before show() for the hidden platforms to take effect.
		hidePlatformsExcept(share, crazy.visiblePlatforms);

        // The panel is shown only when the text is non-empty; with null or empty text the method
        // returns without sharing.
        if (!TextUtils.isEmpty(text)) {
	        share.setText(text);
	        share.setSilent(false);
            share.setShareContentCustomizeCallback((platform, paramsToShare) -> customizeOneKeyText(text, crazy, platform, paramsToShare));
            share.show(context);
        }
	}

	/**
	 * SinaWeibo gets the default shareUrl appended to the text instead of a separate URL; the
	 * other platforms get the text as given.
	 */
	private static void customizeOneKeyText(String text, ShareUtils crazy, Platform platform, Platform.ShareParams paramsToShare) {
		if (SinaWeibo.NAME.equals(platform.getName())) {
			paramsToShare.setText(text + crazy.shareUrl);
			paramsToShare.setUrl(null);
		} else {
			paramsToShare.setText(text);
		}
	}

	/**
	 * 令指定平台的图标显示
	 *
	 * @param oks             动态面板对象
	 * @param visiblePlatform 指定要显示的平台图标
	 */
	private static void hidePlatformsExcept(OnekeyShare oks, @Nullable ArrayList<String> visiblePlatform) {
		// Facebook is hidden in every case. With a non-empty list, every platform ShareSDK lists
		// whose name is absent from it is hidden too.
		oks.addHiddenPlatform(Facebook.NAME);
		if (visiblePlatform != null && !visiblePlatform.isEmpty()) {
			// 遍历所有支持的平台
			Platform[] platforms = ShareSDK.getPlatformList();
			for (Platform p : platforms) {
				boolean v = visiblePlatform.contains(p.getName());
				if (!v) {
					// 令隐藏的平台名添加到集合中去
					oks.addHiddenPlatform(p.getName());
				}
			}
		}
	}

	/**
	 * Turns each callback into an in-process broadcast with result code 0 for complete, 1 for
	 * error and 2 for cancel.
	 */
	static class ShareResultReporter implements PlatformActionListener {
		private String listenerTag;

		public ShareResultReporter(String listenerTag) {
            this.listenerTag = listenerTag;
        }

		@Override
		public void onCancel(Platform platform, int i) {
			sendShareResultBroadcast(platform, 2);
			notifyResult(platform);
		}

		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
			sendShareResultBroadcast(platform, 0);
			notifyResult(platform);
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			sendShareResultBroadcast(platform, 1);
			notifyResult(platform);
		}

        private void notifyResult(Platform platform) {
        }
    }

	public static class OneKeyShareOptions extends OnekeyShare {
	}

	/**
	 * 组合监听器，多个分享监听
	 */
	public static class CompositeShareListener implements PlatformActionListener {
		/**
		 * Kept in insertion order; null is never added, so the loops below need no null check.
		 */
		private ArrayList<PlatformActionListener> listeners = new ArrayList<>();

		public void addListener(PlatformActionListener listener) {
			if (listener != null) {
				listeners.add(listener);
			}
		}

		@Override
		public void onCancel(Platform platform, int i) {
			for (PlatformActionListener listener : listeners) {
				listener.onCancel(platform, i);
			}
			// The toast comes after forwarding for cancel and complete, but before forwarding for
			// errors.
			ToastUtils.showToast("分享取消");
		}

		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
			for (PlatformActionListener listener : listeners) {
				listener.onComplete(platform, i, map);
			}
			ToastUtils.showToast("分享完成");
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			// SSL handshake errors show no toast because the listeners in this file retry them
			// over http; the error is still forwarded to every listener and then printed.
			if (!(throwable instanceof SSLHandshakeException)) {
				ToastUtils.showToast("分享出错: " + throwable.toString());
			}

			for (PlatformActionListener listener : listeners) {
				listener.onError(platform, i, throwable);
			}

			throwable.printStackTrace();
		}
	}

    private static void sendShareResultBroadcast(Platform platform, int success12) {
        // Sent through LocalBroadcastManager on the application instance, so only receivers
        // registered in this process for this action get the ShareCallback extra.
        Intent intent = new Intent("com.evnotra.crazy.activity.AboutActivity.ReflashBroadcastReceiver");
        intent.putExtra("share", new ShareCallback(success12, ShareCallback.getPlantformByName(platform.getName())));
        LocalBroadcastManager.getInstance(TrackerApplication.getInstance()).sendBroadcast(intent);
    }
}
