/*
 * Sets up a platform WebView for the game page: JavaScript and DOM storage on, two
 * JsBridgeDispatcher objects under GameConfig's bridge names, links routed through
 * GameWebViewHelper.overrideUrl, and page file uploads routed to the gallery/camera popup. The
 * page's file callback waits in a static field until GameWebViewHelper.receiveFile answers it and
 * clears it. The context must be an Activity, because the constructor casts it.
 */
package com.torderel.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 系统WebView, used when the X5 core is not inited.
 */
public class GameSystemWebView extends WebView {

    /**
     * Static so that receiveFile can answer from the activity result without holding this view; a
     * second upload request replaces a callback that has not been answered.
     */
    public static ValueCallback<Uri> valueCallback;
    public static ValueCallback<Uri[]> valueCallbackV5;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public GameSystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException when the view is inflated with a non-Activity context, such as
        // the application context.
        final Activity activity = (Activity) context;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Each target is wrapped, so the page reaches its methods only through
        // window[name].call(method, args).
        addJavascriptInterface(new JsBridgeDispatcher(new GameJsApi(activity)), GameConfig.BRIDGE_NAME);
        addJavascriptInterface(new JsBridgeDispatcher(new JavaScriptBridge(activity)), GameConfig.NAME_JSBRIDGE);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The method always returns true, so the WebView never loads on its own; urls the
                // helper does not claim are loaded here explicitly.
                if (!GameWebViewHelper.overrideUrl(activity, url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, including redirect targets, so the manager's
                // dialog closes on the first page that completes.
                GameWebViewManager.getInstance().dismissDlg();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            // Android 4.1 - 4.4
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // Keeps the single-Uri callback, then shows the popup anchored on this view; the
                // chosen Uri arrives later through receiveFile.
                valueCallback = uploadFile;
                GameWebViewHelper.showImageSelect(activity, GameSystemWebView.this);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                valueCallbackV5 = filePathCallback;
                GameWebViewHelper.showImageSelect(activity, GameSystemWebView.this);
                // True promises the WebView that the callback will be answered; receiveFile must
                // call it, with null when cancelled.
                return true;
            }
        });
    }
}
