/*
 * Builds and shows a ShareSDK OnekeyShare dialog from a title, text, links and an image, using
 * ShareCrazy instances as short-lived holders of those values. Each public showShareDialog
 * overload fills a fresh entity, leaving unset fields at their defaults, and passes it to one of
 * two builders. One is the private four-argument builder. The other is the public one taking a
 * ShareContent, which supplies per-platform titles, images and links. Both builders rewrite image
 * hosts, limit the visible platforms through hiddenPlatform, chain listeners in a
 * MixedPlatformActionListener, and adjust text per platform just before sending. Each share
 * outcome is counted through UmengStatisticsListener and then posted as a ShareCallback on the
 * default EventBus.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.crazy.entity.ShareCallback;
import com.evnotra.crazy.entity.ShareContent;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds one share's text fields and caller settings; getters and setters expose the text fields
 * and the action listener.
 */
public class ShareCrazy {
	/**
	 * Local image file, handed to OnekeyShare by the four-argument builder only when non-empty.
	 */
	private String imagePath;

	/**
	 * Lists only the six text fields; imagePath, listeners and platformList are left out.
	 */
	@Override
	public String toString(){
		StringBuilder sBuilder=new StringBuilder();
		sBuilder.append("ShareCrazy{");
		sBuilder.append("title="+title);
		sBuilder.append(",titleUrl="+titleUrl);
		sBuilder.append(",site="+site);
		sBuilder.append(",siteUrl="+siteUrl);
		sBuilder.append(",url="+url);
		sBuilder.append(",imageUrl="+imageUrl);
		return sBuilder.toString();
	}
	
	public static interface OnShareDialogFinished {
		public void onShareDialogFinished();
	}

	/**
	 * Defaults for title, site and links; any overload that does not assign a field sends these
	 * values unchanged.
	 */
	private String title = "疯狂造人分享";
	private String titleUrl = "http://share.example";

	private String site = "疯狂造人";
	private String siteUrl = "http://share.example";

	private String url = "http://share.example";
	private String imageUrl = "http://imgshare.example/image/cms/2014/03/12/f5ab2a6298f242bfc4fc4ac0ae098fa7718234.jpg";
	/**
	 * A null actionListener is skipped when listeners are chained. A null or empty platformList
	 * means no filtering beyond QQ and Facebook.
	 */
	private PlatformActionListener actionListener = null;
	private ShareContentCustomizeCallback customizeCallback = null;
	private ArrayList<String> platformList = null;
	private OnShareDialogFinished onShareDialogFinished;

	/**
	 * The one url fills url, siteUrl and titleUrl, while imageUrl keeps the default image.
	 */
	public static void showShareDialog(Context context, String title, String text, String url,
			ShareContentCustomizeCallback customizeCallback, String umengKey) {
		ShareCrazy entity = new ShareCrazy();
		entity.title = title;
		entity.url = url;
		entity.siteUrl = url;
		entity.titleUrl = url;
		entity.customizeCallback = customizeCallback;
		showShareDialog(context, text, entity, umengKey);
	}

	/**
	 * Delegates with a null platform list, so no allow-list filtering takes place.
	 */
	public static void showShareDialog(Context context, String title, String text,
		String imageUrl, String titleUrl, String umengKey) {
		showShareDialog(context, title, text, imageUrl, titleUrl, umengKey, null);
	}
	/**
	 * Entries must be Platform.getName() values, because hiddenPlatform compares them directly.
	 * ShareType names are only translated by the overload taking a ShareContent.
	 */
	public static void showShareDialog(Context context, String title, String text,
			String imageUrl, String titleUrl, String umengKey, ArrayList<String> platformList) {
		ShareCrazy entity = new ShareCrazy();
		entity.title = title;
		entity.titleUrl = titleUrl;
		entity.siteUrl = titleUrl;
		entity.url = titleUrl;
		entity.imageUrl = imageUrl;
		if(ListUtils.isNotEmpty(platformList)){
			entity.platformList=platformList;
		}
		showShareDialog(context, text, entity, umengKey);
	}

	/**
	 * Uses empty links and an empty umengKey, so the statistics listener records nothing for
	 * shares started here.
	 */
	public static void showShareDialog(Context context, String title, String text,
		String imageUrl, ArrayList<String> platformList) {
		ShareCrazy entity = new ShareCrazy();
		entity.title = title;
		entity.titleUrl = "";
		entity.siteUrl = "";
		entity.url = "";
		entity.imageUrl = imageUrl;
		entity.platformList = platformList;
		showShareDialog(context, text, entity, "");
	}
	/**
	 * Maps the ShareType names in platformList to platform names and shares with per-platform shareContent.
	 */
	public static void showShareDialog(Context context, String title, String text,
			 String imageUrl, String titleUrl, String umengKey, ArrayList<String> platformList, ShareContent shareContent) {
		ShareCrazy entity = new ShareCrazy();
		entity.title = title;
		entity.titleUrl = titleUrl;
		entity.siteUrl = titleUrl;
		entity.url = titleUrl;
		entity.imageUrl = imageUrl;
		// Translates ShareType names into ShareSDK platform names and drops unknown entries. For
		// example, ["ShareTypeWeixinSession", "Other"] becomes [Wechat.NAME]. If no entry matches,
		// the list is empty, and hiddenPlatform then hides only QQ and Facebook.
		if(platformList!=null&&platformList.size()!=0){
			LogUtil.log("test",""+platformList.size());
			entity.platformList=new ArrayList<String>();
			for(String platform:platformList){
				if(platform.equals("ShareTypeSinaWeibo")){
					entity.platformList.add(SinaWeibo.NAME);
				}
				if(platform.equals("ShareTypeQQSpace")){
					entity.platformList.add(QZone.NAME);
				}
				if(platform.equals("ShareTypeWeixinTimeline")){
					entity.platformList.add(WechatMoments.NAME);
				}
				if(platform.equals("ShareTypeWeixinSession")){
					entity.platformList.add(Wechat.NAME);
				}
			}
		}
		showShareDialog(context, text, entity, umengKey, shareContent);
	}

	/**
	 * titleUrl also fills siteUrl and url, and the site name keeps its default.
	 */
	public static void showShareDialog(Context context, String title, String text,
		String imageUrl, String titleUrl,
		ShareContentCustomizeCallback customizeCallback, String umengKey) {
		ShareCrazy entity = new ShareCrazy();
		entity.title = title;
		entity.titleUrl = titleUrl;
		entity.siteUrl = titleUrl;
		entity.url = titleUrl;

		entity.imageUrl = imageUrl;
		entity.customizeCallback = customizeCallback;

		showShareDialog(context, text, entity, umengKey);
	}
	
	/**
	 * Without a url, the title, links and image all keep the field defaults.
	 */
	public static void showShareDialog(Context context, String text, ArrayList<String> platformList,
			PlatformActionListener actionListener, ShareContentCustomizeCallback customizeCallback, String umengKey) {
		ShareCrazy entity = new ShareCrazy();
		entity.actionListener = actionListener;
		entity.platformList = platformList;
		entity.customizeCallback = customizeCallback;
		
		showShareDialog(context, text, entity, umengKey);
	}
	
	/**
	 * Title and image keep their defaults.
	 */
	public  static void showShareDialog(Context context, String text, String url,
			ArrayList<String> platformList, PlatformActionListener actionListener,
			ShareContentCustomizeCallback customizeCallback, String umengKey) {
		ShareCrazy entity = new ShareCrazy();
		entity.actionListener = actionListener;
		entity.platformList = platformList;
		entity.customizeCallback = customizeCallback;
		// titleUrl, siteUrl and url all take the argument.
		entity.titleUrl = url;
		entity.siteUrl = url;
		entity.url = url;

		showShareDialog(context, text, entity, umengKey);
	}
	
	/**
	 * Also stores onShareDialogFinished on the entity; otherwise it matches the previous overload.
	 */
	public  static void showShareDialog(Context context, String text, String url, ArrayList<String> platformList,
			PlatformActionListener actionListener, ShareContentCustomizeCallback customizeCallback,
			OnShareDialogFinished onShareDialogFinished, String umengKey) {

		ShareCrazy entity = new ShareCrazy();
		entity.actionListener = actionListener;
		entity.platformList = platformList;
		entity.customizeCallback = customizeCallback;
		entity.titleUrl = url;
		entity.siteUrl = url;
		entity.url = url;
		entity.onShareDialogFinished = onShareDialogFinished;

		showShareDialog(context, text, entity, umengKey);
	}

	/**
	 * contain shareContent
	 */
	public static void showShareDialog(Context context, String text,
									   ShareCrazy entity, String umengKey ,final ShareContent shareContent) {
		// Builds the dialog much as the private builder does, but lets shareContent override
		// title, image and link per platform. Unlike that builder, it sets no imagePath, adds no
		// OnekeyShareThemeImpl listener and does not shorten Weibo text.
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(entity.title);
		oks.setTitleUrl(entity.titleUrl);
		oks.setAddress("");

		oks.setSite(entity.site);
		oks.setSiteUrl(entity.siteUrl);

		if (entity.imageUrl != null) {
			entity.imageUrl = entity.imageUrl.replace("https://image.example/", "https://imgshare.example/image/");
			entity.imageUrl = entity.imageUrl.replace("https://img.cdn.example/", "https://imgshare.example/");
		}
		oks.setImageUrl(entity.imageUrl);
		oks.setUrl(entity.url);

		// Statistics run first, then the caller's listener; a null caller listener is dropped.
		MixedPlatformActionListener mixedActionListener = new MixedPlatformActionListener();
		mixedActionListener.addPlatformActionListener(new UmengStatisticsListener(umengKey));
		mixedActionListener.addPlatformActionListener(entity.actionListener);
		oks.setCallback(mixedActionListener);

		hiddenPlatform(oks, entity.platformList);

		// With null or empty text, the dialog is never shown and no customize callback is
		// installed.
		if (!TextUtils.isEmpty(text)) {
			oks.setText(text);
			oks.setSilent(false);
			final String finalText = text;
			final String url = entity.url;
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					paramsToShare.setText(finalText);

					if (Wechat.NAME.equals(platform.getName())) {
						paramsToShare.setText(shareContent.optWeixinSessionContent());
						paramsToShare.setImageUrl(shareContent.optWeixinSessionImage());
						paramsToShare.setTitle(shareContent.optWeixinSessionTitle());
						paramsToShare.setUrl(shareContent.optWeixinSessionUrl());
					} else if (WechatMoments.NAME.equals(platform.getName())) {
						paramsToShare.setTitle(shareContent.optWeixinTimelineTitle());
						paramsToShare.setImageUrl(shareContent.optWeixinTimelineImage());
						paramsToShare.setUrl(shareContent.optWeixinTimelineUrl());
					} else if (QZone.NAME.equals(platform.getName())) {
						paramsToShare.setTitle(shareContent.optQqSpaceTitle());
						paramsToShare.setImageUrl(shareContent.optQqSpaceImage());
						paramsToShare.setTitleUrl(shareContent.optQqSpaceUrl());
					} else if (SinaWeibo.NAME.equals(platform.getName())) {
						paramsToShare.setText(finalText + url);
					}
				}
			});
			oks.show(context);
		}
	}

	/**
	 * Builder used by most overloads. Listeners run in order: an OnekeyShareThemeImpl whose page
	 * methods are empty, then statistics, then the caller's listener.
	 */
	private static void showShareDialog(Context context, String text,
		ShareCrazy entity, String umengKey) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(entity.title);
		oks.setTitleUrl(entity.titleUrl);
		oks.setAddress("");

		oks.setSite(entity.site);
		oks.setSiteUrl(entity.siteUrl);

		// Same host rewrite as the ShareContent builder, and it also overwrites the entity's
		// field.
		if (entity.imageUrl != null) {
			entity.imageUrl = entity.imageUrl.replace("https://image.example/", "https://imgshare.example/image/");
			entity.imageUrl = entity.imageUrl.replace("https://img.cdn.example/", "https://imgshare.example/");
		}
		oks.setImageUrl(entity.imageUrl);
		oks.setUrl(entity.url);

		if(!TextUtils.isEmpty(entity.imagePath)) {
			oks.setImagePath(entity.imagePath);
		}


		MixedPlatformActionListener mixedActionListener = new MixedPlatformActionListener();
		mixedActionListener.addPlatformActionListener(new OnekeyShareThemeImpl() {
			@Override
			protected void showPlatformPage(Context context) {
			}

			@Override
			protected void showEditPage(Context context, Platform platform, Platform.ShareParams paramsToShare) {
			}
		});
		mixedActionListener.addPlatformActionListener(new UmengStatisticsListener(umengKey));
		mixedActionListener.addPlatformActionListener(entity.actionListener);
		oks.setCallback(mixedActionListener);

		hiddenPlatform(oks, entity.platformList);

		// As in the other builder, empty or null text means nothing is shown.
		if (!TextUtils.isEmpty(text)) {
			oks.setText(text);
			oks.setSilent(false);
			final String finalText = text;
			final String url = entity.url;
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					if (SinaWeibo.NAME.equals(platform.getName())) {
						// Weibo text plus link must stay within its length limit
						String link = url == null ? "" : url;
						// Cuts the text so that text, "..." and link fit in 140 characters. With a
						// 37-character link, maxLength is 100, so a 120-character text becomes its
						// first 100 characters, then "...", then the link: 140 in all. A link of
						// 137 or more gives maxLength 0, so the text becomes just "..." before the
						// link.
						int maxLength = Math.max(0, 137 - link.length());
						String shortedText = finalText.length() > maxLength
								? finalText.substring(0, maxLength) + "..." : finalText;
						paramsToShare.setText(shortedText + link);
					} else {
						// Other platforms get the plain text; title, image and links come from
						// what was set on oks above.
						paramsToShare.setText(finalText);
					}
				}
			});
			oks.show(context);
		}
	}

	/**
	 * QQ and Facebook are always hidden, even if they appear in the list. A non-empty platformList
	 * acts as an allow-list: each platform registered with ShareSDK whose name is missing from it
	 * gets hidden. So a list holding only Wechat.NAME leaves the Wechat platform as the only one
	 * shown.
	 */
	private static void hiddenPlatform(OnekeyShare oks, ArrayList<String> platformList) {
		oks.addHiddenPlatform(QQ.NAME);
		oks.addHiddenPlatform(Facebook.NAME);

		if (platformList != null && !platformList.isEmpty()) {
			for (Platform platform : ShareSDK.getPlatformList()) {
				String name = platform.getName();
				if (!platformList.contains(name)) {
					oks.addHiddenPlatform(name);
				}
			}
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public PlatformActionListener getActionListener() {
		return actionListener;
	}

	public void setActionListener(PlatformActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setOnShareDialogFinished(OnShareDialogFinished onShareDialogFinished) {
		this.onShareDialogFinished = onShareDialogFinished;
	}

	/**
	 * Turns each outcome (cancel, complete or error alike) into at most one statistics event for
	 * the platform.
	 */
	static class UmengStatisticsListener implements PlatformActionListener {

		private String umengKey;

		public UmengStatisticsListener(String umengKey) {
			super();
			this.umengKey = umengKey;
		}

		@Override
		public void onCancel(Platform platform, int action) {
			statistics(platform);
		}

		@Override
		public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
			statistics(platform);
		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			statistics(platform);
		}

		/**
		 * Acts only when umengKey is non-empty and the platform is one of the four mapped ones;
		 * any other platform produces no event. The label depends only on the platform, not on
		 * whether the share succeeded.
		 */
		private void statistics(Platform platform) {
			if(!TextUtils.isEmpty(umengKey)) {
				String eventValue = "";
				if (Wechat.NAME.equals(platform.getName())) {
					eventValue = "微信";
				} else if (WechatMoments.NAME.equals(platform.getName())) {
					eventValue = "朋友圈";
				} else if (QZone.NAME.equals(platform.getName())) {
					eventValue = "QQ空间";
				} else if (SinaWeibo.NAME.equals(platform.getName())) {
					eventValue = "微博";
				}
				if (!TextUtils.isEmpty(eventValue)) {
					StatisticsUtil.onEvent("分享V2", umengKey, eventValue);
				}
			}

		}
	}

	/**
	 * 混合的PlatformActionListener
	 */
	public static class MixedPlatformActionListener implements PlatformActionListener {

		/**
		 * Listeners are kept in the order they were added; null is never stored.
		 */
		private ArrayList<PlatformActionListener> listenerList;

		public MixedPlatformActionListener(){
			listenerList = new ArrayList<PlatformActionListener>();
		}

		public void addPlatformActionListener(PlatformActionListener listener){
			if(listener!=null)listenerList.add(listener);
		}

		/**
		 * Notifies each listener in order, then posts a ShareCallback with code 2. Complete posts
		 * 0 and error posts 1. If a listener throws, the later listeners and the post are skipped.
		 */
		@Override
		public void onCancel(Platform platform, int i) {
			for(PlatformActionListener listener : listenerList){
				listener.onCancel(platform, i);
			}
			EventBus.getDefault().post(new ShareCallback(2, ShareCallback.getPlantformByName(platform.getName())));
		}

		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> result) {
			for(PlatformActionListener listener : listenerList){
				listener.onComplete(platform, i, result);
			}
			// Posted only after every chained listener has returned.
			EventBus.getDefault().post(new ShareCallback(0, ShareCallback.getPlantformByName(platform.getName())));
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			for(PlatformActionListener listener : listenerList){
				listener.onError(platform, i, throwable);
			}
			// Carries code 1, so subscribers can tell errors apart from cancels (2) and
			// completions (0).
			EventBus.getDefault().post(new ShareCallback(1, ShareCallback.getPlantformByName(platform.getName())));

		}
	}
}
