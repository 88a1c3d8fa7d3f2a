/*
 * Hands images to the page's script, turns the bzWebviewBtn flag string into the menu entries to
 * show, and scrolls the page back to its top.
 */
package com.evnotra.crazy.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页页面的辅助
 */
public class WebViewUtils {

    /** 网页右上角菜单的项，按bzWebviewBtn的各位(1为显示)依次对应 */
    private static final String[] MENU_ITEMS = {"分享", "刷新", "复制链接", "在浏览器打开"};

    /** 把要带给网页的图片(地址或base64)交给网页的setImages */
    public static void injectImages(Context context, WebView webView, List<String> images) {
        if (webView == null || images == null || images.isEmpty()) {
            return;
        }
        // The list becomes a JSON array literal, so each entry reaches the script as a quoted
        // string.
        String json = new JSONArray(images).toString();
        // The script checks for window.setImages first, so a page without it is left untouched.
        webView.loadUrl("javascript:if(window.setImages){window.setImages(" + json + ");}");
    }

    /** bzWebviewBtn如"1011"，得到要显示的菜单项 */
    public static String[] parseWebviewBtn(String bzWebviewBtn) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < MENU_ITEMS.length; i++) {
            // A null flag string shows every item, and positions past its end count as shown: for
            // "10", index 0 is shown, index 1 hidden, and indexes 2 and 3 shown.
            if (bzWebviewBtn == null || i >= bzWebviewBtn.length() || bzWebviewBtn.charAt(i) == '1') {
                items.add(MENU_ITEMS[i]);
            }
        }
        return items.toArray(new String[items.size()]);
    }

    /** 刷新后回到页面顶部 */
    public static void resetWebView(Activity activity, WebView webView) {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }
}
