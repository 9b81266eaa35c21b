package com.torderel.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.torderel.h5.manager.ActivityResultManager;
import com.torderel.sdk.utils.CommonUtils;

/**
 * What GameSystemWebView and GameX5WebView share: the link rule, the image chooser for the
 * page's file upload, and the hand-back of the chosen file.
 */
public class GameWebViewHelper implements IWebUrl {

    /**
     * App schemes go out as ACTION_VIEW, sq_out=1 to the system browser, sq_new=1 to
     * WebViewActivity; false leaves the url to the web view itself.
     */
    static boolean overrideUrl(Activity activity, String url) {
        // The out-open flag is tested before the inner-open flag, so a url carrying both opens
        // outside the app.
        if (url.startsWith(SCHEME_WEIXIN) || url.startsWith(SCHEME_ALIPAY) || url.startsWith(SCHEME_ALIPAYS)
                || url.startsWith(SCHEME_TEL) || url.startsWith(SCHEME_MAILTO) || url.startsWith(SCHEME_QQ)
                || url.startsWith(SCHEME_QQ_GROUP) || url.contains(FLAG_PARAMS_OUT_OPEN)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // No app takes the intent, but the url still counts as handled, so the web view
                // does not try to load it.
                CommonUtils.showToast(activity, "请先安装相关应用");
            }
            return true;
        }
        if (url.contains(FLAG_PARAMS_INNER_OPEN)) {
            Bundle bundle = new Bundle();
            // Landscape is tested first, so a url with both style flags gets 0. With neither flag,
            // no page style is put.
            if (url.contains(FLAG_PARAMS_PAGESTYLE_LAND)) {
                bundle.putInt(NAME_PAGESTYLE, 0);
            } else if (url.contains(FLAG_PARAMS_PAGESTYLE_PORT)) {
                bundle.putInt(NAME_PAGESTYLE, 1);
            }
            GameActivity.getInstance().sqLoadUrl(activity, url, "", bundle);
            return true;
        }
        return false;
    }

    static void showImageSelect(final Activity activity, View anchor) {
        new ImageSelectPopDialog(activity, new ImageSelectPopDialog.OnItemClickListener() {
            @Override
            public void selectPic() {
                // The picture arrives later through ActivityResultManager.process, which calls
                // receiveFile.
                ActivityResultManager.getInstance().pickPhoto(activity);
            }

            @Override
            public void takePic() {
                ActivityResultManager.getInstance().takePhoto(activity);
            }
        }).show(anchor);
    }

    /**
     * Hands the chosen file (null for none) to the page's waiting callback and clears it.
     */
    public static void receiveFile(Uri uri) {
        // Every non-null callback gets the same answer, whichever view asked. Each is cleared
        // afterwards, so none is answered twice.
        if (GameX5WebView.valueCallback != null) {
            GameX5WebView.valueCallback.onReceiveValue(uri);
            GameX5WebView.valueCallback = null;
        }
        if (GameSystemWebView.valueCallback != null) {
            GameSystemWebView.valueCallback.onReceiveValue(uri);
            GameSystemWebView.valueCallback = null;
        }
        // A cancel stays null rather than an empty array; a null value tells the web view the
        // choice was cancelled.
        Uri[] uris = uri == null ? null : new Uri[]{uri};
        if (GameX5WebView.valueCallbackV5 != null) {
            GameX5WebView.valueCallbackV5.onReceiveValue(uris);
            GameX5WebView.valueCallbackV5 = null;
        }
        if (GameSystemWebView.valueCallbackV5 != null) {
            GameSystemWebView.valueCallbackV5.onReceiveValue(uris);
            GameSystemWebView.valueCallbackV5 = null;
        }
    }
}
