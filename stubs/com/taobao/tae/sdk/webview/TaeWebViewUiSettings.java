// Stand-in for the Taobao TAE SDK's TaeWebViewUiSettings (look of its trade web pages).
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {
}
