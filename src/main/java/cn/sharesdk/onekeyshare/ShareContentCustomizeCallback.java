/*
 * A hook called once per chosen platform with that platform's own copy, before any edit page or
 * sending.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Lets the caller change what is sent to one platform just before it is shared.
 */
public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
