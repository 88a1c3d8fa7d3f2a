/*
 * Runs a share once the options are set: show() either opens the platform page or goes straight to
 * a named platform. A chosen platform gets its own copy of the content and is then shared at once,
 * or after the edit page. The theme registers itself as each platform's listener and forwards
 * completion, error and cancel to the caller's callback, dropping them when none is set.
 * Subclasses supply the two pages and call onPlatformChosen and share from them.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The pages of the share panel: the platform page (which platform to share to) and the edit page
 * (the text before sending). OnekeyShare hands it what was set; it shares through ShareSDK and
 * passes the outcome on to the callback.
 */
public abstract class OnekeyShareThemeImpl implements PlatformActionListener {

	protected Platform.ShareParams shareParams = new Platform.ShareParams();
	protected String platform;
	protected boolean silent = true;
	protected boolean disableSSO;
	protected HashSet<String> hiddenPlatforms = new HashSet<String>();
	protected ShareContentCustomizeCallback customizeCallback;
	protected PlatformActionListener callback;

	/** Shows the platform page, or with a chosen platform shares to it (or shows its edit page). */
	public void show(Context context) {
		if (platform != null) {
			Platform p = ShareSDK.getPlatform(platform);
			// When getPlatform gives null for the name, show() does nothing at all: no page and no
			// callback.
			if (p != null) {
				onPlatformChosen(context, p);
			}
		} else {
			showPlatformPage(context);
		}
	}

	/** The platforms of ShareSDK that are not hidden. */
	protected Platform[] getShownPlatforms() {
		ArrayList<Platform> shown = new ArrayList<Platform>();
		// Keeps ShareSDK's order; a hidden name that matches no platform is simply never hit.
		for (Platform p : ShareSDK.getPlatformList()) {
			if (!hiddenPlatforms.contains(p.getName())) {
				shown.add(p);
			}
		}
		return shown.toArray(new Platform[shown.size()]);
	}

	protected void onPlatformChosen(Context context, Platform p) {
		Platform.ShareParams params = paramsFor(p);
		if (silent) {
			share(p, params);
		} else {
			showEditPage(context, p, params);
		}
	}

	/** A copy of what was set, customized for that platform. */
	protected Platform.ShareParams paramsFor(Platform p) {
		// A fresh object for each choice, so customizing for one platform never leaks into another
		// or back into shareParams.
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(shareParams.text);
		params.setTitle(shareParams.title);
		params.setTitleUrl(shareParams.titleUrl);
		params.setUrl(shareParams.url);
		params.setImageUrl(shareParams.imageUrl);
		params.setImagePath(shareParams.imagePath);
		params.setSite(shareParams.site);
		params.setSiteUrl(shareParams.siteUrl);
		params.setShareType(shareParams.shareType);
		params.setAddress(shareParams.address);
		params.setFilePath(shareParams.filePath);
		// The callback runs after the copy, so its changes override the set values and are what
		// the edit page shows.
		if (customizeCallback != null) {
			customizeCallback.onShare(p, params);
		}
		return params;
	}

	protected void share(Platform p, Platform.ShareParams params) {
		// Applied right before each share, so the current disableSSO holds and the results reach
		// this theme.
		p.SSOSetting(disableSSO);
		p.setPlatformActionListener(this);
		p.share(params);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Without a callback the result is dropped.
		if (callback != null) {
			callback.onComplete(platform, action, res);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (callback != null) {
			callback.onError(platform, action, t);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (callback != null) {
			callback.onCancel(platform, action);
		}
	}

	protected abstract void showPlatformPage(Context context);

	protected abstract void showEditPage(Context context, Platform platform, Platform.ShareParams paramsToShare);
}
