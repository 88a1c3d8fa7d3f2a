/*
 * Collects the share content and options from the caller and, on show(), hands them to a new
 * dialog-based theme that runs the share. The content setters write into one ShareParams, which
 * show() passes to the theme by reference. The theme copies it for each platform, so customizing
 * or editing never changes what was set here. The other options are copied into the theme at
 * show() time, while the content stays shared, so content set before a platform is picked still
 * counts.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * The share panel: collects what to share, then show() opens the platform page (or, with
 * setPlatform, goes straight to that platform) and shares through ShareSDK.
 */
public class OnekeyShare {

	/**
	 * Every content setter writes here, and show() hands this same object to the theme rather than
	 * a copy.
	 */
	private final Platform.ShareParams params = new Platform.ShareParams();
	private String platform;
	/**
	 * Defaults to true, so without setSilent(false) the edit page is never shown and the share
	 * starts as soon as a platform is picked.
	 */
	private boolean silent = true;
	private boolean disableSSO;
	private String address;
	private String filePath;
	/**
	 * Names are compared with Platform.getName() on the platform page; adding a name twice has no
	 * effect.
	 */
	private final java.util.HashSet<String> hiddenPlatforms = new java.util.HashSet<String>();
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setSite(String site) {
		params.setSite(site);
	}

	public void setSiteUrl(String siteUrl) {
		params.setSiteUrl(siteUrl);
	}

	/** The place shown with the post (Weibo). */
	public void setAddress(String address) {
		this.address = address;
		params.setAddress(address);
	}

	/** A file to send with the share (WeChat file share). */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
		params.setFilePath(filePath);
	}

	/** Shares straight to this platform, without the platform page. */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** True: share at once; false: show the edit page first. */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void addHiddenPlatform(String platform) {
		hiddenPlatforms.add(platform);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		// A new theme on each call, so a panel from an earlier call keeps its own options.
		OnekeyShareThemeImpl theme = new DialogTheme();
		theme.shareParams = params;
		theme.platform = platform;
		theme.silent = silent;
		theme.disableSSO = disableSSO;
		// Copied into the theme's own set, so hiding more platforms later doesn't change a panel
		// already shown.
		theme.hiddenPlatforms.addAll(hiddenPlatforms);
		theme.customizeCallback = customizeCallback;
		theme.callback = callback;
		theme.show(context);
	}

	/** The pages as plain dialogs: a list of platforms, and the text to edit before sending. */
	private static class DialogTheme extends OnekeyShareThemeImpl {

		@Override
		protected void showPlatformPage(final Context context) {
			// The list rows and the click index both come from this one array, so row i always
			// means platforms[i].
			final Platform[] platforms = getShownPlatforms();
			String[] names = new String[platforms.length];
			for (int i = 0; i < platforms.length; i++) {
				names[i] = platforms[i].getName();
			}
			new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onPlatformChosen(context, platforms[which]);
				}
			}).show();
		}

		@Override
		protected void showEditPage(Context context, final Platform platform, final Platform.ShareParams paramsToShare) {
			final EditText text = new EditText(context);
			// Only the text can be edited; the other fields of the per-platform copy go out
			// unchanged.
			text.setText(paramsToShare.getText());
			new AlertDialog.Builder(context).setTitle(platform.getName()).setView(text)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The edited text replaces the copy's text before sending, so the
							// caller's original text stays as set.
							paramsToShare.setText(text.getText().toString());
							share(platform, paramsToShare);
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling goes through the theme's onCancel with ACTION_SHARE, so
							// the caller's callback sees it like a cancel reported by the
							// platform.
							onCancel(platform, Platform.ACTION_SHARE);
						}
					}).show();
		}
	}
}
