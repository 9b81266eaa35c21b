/*
 * Shows a payment page in a WebView and hands app links to other apps. onCreate reads the URL and
 * an isHidden flag from the Intent extras, loads the page with a Referer header, then installs the
 * client built in webviewcall. That client opens weixin, alipays, mailto, tel and mqqopensdkapi
 * links through ACTION_VIEW, loads other links itself, and closes the activity on page load
 * errors.
 */
package com.torderel.h5;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torderel.sdk.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends Activity {

    private boolean isHidden = false;

    private boolean paused = false;

    public static final String SDK_WXPAY_URL_HOST = "wx.tenpay.com";

    /**
     * Sent as Referer on the first load and on links to the WeChat pay host; public and non-final,
     * so other code may replace it before onCreate runs.
     */
    public static String RequestReferer = "http://payhost.example";

    WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime, so the host app must ship a layout
        // named activity_pay containing a WebView with the id webview.
        int resId = getResources().getIdentifier("activity_pay", "layout", getPackageName());

        setContentView(resId);

        Bundle bundle = getIntent().getExtras();

        // The launching Intent must carry extras, with the page URL under the key data.
        String strUrl = bundle.getString("data");

        // When set, the activity closes on its first resume after a pause, once the payment page has
        // handed off to an external app and the user returns.
        isHidden = bundle.getBoolean("isHidden");

        Log.i("DEMO", ":" + strUrl);

        myWebView = (WebView) (findViewById(getResources().getIdentifier("webview", "id", getPackageName())));
        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        Map<String, String> extraHeaders = new HashMap<String, String>();

        // On the release strings 4.4.3 and 4.4.4 the header name carries a trailing space; other
        // releases get the plain name, here and for intercepted links.
        if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
            extraHeaders.put("Referer ", RequestReferer);
        } else {
            extraHeaders.put("Referer", RequestReferer);
        }

        myWebView.loadUrl(strUrl, extraHeaders);
        webviewcall();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isHidden && paused) {
            finish();
        }
    }

    public void webviewcall() {

        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    // Returning true after startActivity keeps the WebView from trying to load a
                    // scheme it cannot render itself.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮件
                            || url.startsWith("tel:")//电话
                            || url.startsWith("mqqopensdkapi://"))//qq
                    {
                        Log.i("DEMO", "weixin://");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        PayActivity.this.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    System.out.println("--------Exception:" + e.getMessage());
                    CommonUtils.showToast(getApplicationContext(), "请先安装相关应用");
                    PayActivity.this.finish();
                    return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                }

                Map<String, String> extraHeaders = new HashMap<String, String>();

                if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                    extraHeaders.put("Referer ", RequestReferer);
                } else {
                    extraHeaders.put("Referer", RequestReferer);
                }

                // Only URLs containing wx.tenpay.com get the Referer header; every other link is
                // loaded plainly, and returning true in both cases means this client, not the
                // WebView, issued the load.
                if (!TextUtils.isEmpty(url) && url.contains(SDK_WXPAY_URL_HOST)) {//微信支付跳转时伪装主机
                    view.loadUrl(url, extraHeaders);
                } else {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("DEMO", "错误码1:" + errorCode);
                // Below Android M only this overload is delivered, so there it finishes the
                // activity for any error, main page or not.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    PayActivity.this.finish(); // 否则重复两次

            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errCode = error.getErrorCode();
                Log.i("DEMO", "错误码1:" + errCode + " :" + request.getUrl().toString());
                // Errors for images, scripts or other subresources are only logged; only a failing
                // main-frame load closes the page.
                if (request.isForMainFrame()) {
                    PayActivity.this.finish();
                }
            }

        });

    }

}
