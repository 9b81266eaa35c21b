/*
 * Same setup as the platform web view, built on the Tencent X5 SDK's WebView, client and callback
 * types: JavaScript and DOM storage on, the two bridge dispatchers, link routing through
 * GameWebViewHelper.overrideUrl and uploads through the image popup. Its static callbacks are
 * separate fields from the platform view's, and GameWebViewHelper.receiveFile checks and clears
 * both sets.
 */
package com.torderel.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 腾讯X5 WebView; without the X5 core it runs on the system one.
 */
public class GameX5WebView extends WebView {

    /**
     * X5 ValueCallback type, so only receiveFile, which names this class, can answer it; a new
     * request replaces an unanswered one.
     */
    public static ValueCallback<Uri> valueCallback;
    public static ValueCallback<Uri[]> valueCallbackV5;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public GameX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires an Activity context and fails otherwise.
        final Activity activity = (Activity) context;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new JsBridgeDispatcher(new GameJsApi(activity)), GameConfig.BRIDGE_NAME);
        addJavascriptInterface(new JsBridgeDispatcher(new JavaScriptBridge(activity)), GameConfig.NAME_JSBRIDGE);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true always keeps loading in this view; urls the helper leaves alone
                // are loaded explicitly.
                if (!GameWebViewHelper.overrideUrl(activity, url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the manager's dialog after each finished page.
                GameWebViewManager.getInstance().dismissDlg();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // Parks the single-Uri callback, then opens the gallery/camera popup on this view.
                valueCallback = uploadFile;
                GameWebViewHelper.showImageSelect(activity, GameX5WebView.this);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                valueCallbackV5 = filePathCallback;
                GameWebViewHelper.showImageSelect(activity, GameX5WebView.this);
                // The callback must be answered later, with null on cancel, by receiveFile.
                return true;
            }
        });
    }
}
