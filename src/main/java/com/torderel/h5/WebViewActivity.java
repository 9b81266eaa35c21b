/*
 * Hosts a full-screen game web page: onCreate sets orientation from the pagestyle extra, inflates
 * the activity_game layout, and loads the url extra into a GameX5WebView added on top of it. Back
 * navigation walks the page history before tearing down through close(), and activity results are
 * forwarded to ActivityResultManager.
 */
package com.torderel.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.torderel.h5.manager.ActivityResultManager;
import com.torderel.sdk.utils.AndroidBug5497Workaround;
import com.torderel.sdk.utils.Logger;

@SuppressWarnings("unused")
public class WebViewActivity extends Activity implements IWebUrl {

    public static final String TAG = "WebViewActivity";
    private GameX5WebView webView;
    private int pagestyle;
    private String url = null;
    private boolean isGoOutPay = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // pagestyle 1 forces portrait and 0 forces landscape; the default -1 or any other value
        // keeps whatever orientation is already requested.
        pagestyle = getIntent().getIntExtra("pagestyle", -1);
        if (pagestyle == 1 && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (pagestyle == 0 && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        int resId = getResources().getIdentifier("activity_game", "layout", getPackageName());
        setContentView(resId);

        try {
            // Any exception from AndroidBug5497Workaround is ignored, so the page still loads.
            AndroidBug5497Workaround.assistActivity(this);
        } catch (Exception e) {
        }

        url = getIntent().getStringExtra("url");

        // A null or empty url closes the activity before any WebView is created, so webView stays
        // null.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            addWebView();
            webView.loadUrl(url);
        }

    }

    private void addWebView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int wid = dm.widthPixels;
        int height = dm.heightPixels;


        // The MATCH_PARENT values above are replaced by the screen's pixel size, e.g. 1080 by 2340
        // on such a display.
        params.height = height;
        params.width = wid;

        webView = new GameX5WebView(WebViewActivity.this, null);
        webView.setLayoutParams(params);

        Logger.i("mWebView added");
        addContentView(webView, params);
    }

    @Override
    public void onBackPressed() {


        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }

    }

    /**
     * Stops and destroys the WebView before finishing; webView must not be used afterwards.
     */
    private void close() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isGoOutPay) {
            close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i("webview onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, after logging, to the ActivityResultManager singleton with the
        // request code, result code and data unchanged.
        ActivityResultManager.getInstance().process(requestCode, resultCode, data);
    }
}
