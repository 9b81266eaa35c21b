/*
 * Keeps one shared web view and a loading dialog behind a lazily created singleton. getWebView
 * builds the view as a GameX5WebView or a GameSystemWebView depending on its flag. Each later
 * operation casts to whichever type is held and forwards the call, so callers never deal with the
 * two classes directly. Until getWebView has run, loadUrl logs an error and the other wrappers do
 * nothing.
 */
package com.torderel.h5;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torderel.sdk.utils.Logger;

public class GameWebViewManager {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static GameWebViewManager instance;
    /**
     * Flag from the latest getWebView call; false until then.
     */
    private boolean isX5Init = false;
    /**
     * Holds either web view type. Each wrapper below dispatches on which one it is and skips the
     * call while this is null.
     */
    private ViewGroup mWebView;
    private Activity mActivity;
    /**
     * Reused across createDialog calls as long as it belongs to the same activity.
     */
    private ProgressDialog mLoadingDLg;

    public boolean isX5Init() {
        return isX5Init;
    }

    private GameWebViewManager() {
    }

    public static GameWebViewManager getInstance() {
        if (instance == null) {
            instance = new GameWebViewManager();
        }
        return instance;
    }

    /**
     * Each call builds a fresh view and replaces the held reference, so later loadUrl, reload and
     * other calls reach only the newest view.
     */
    public ViewGroup getWebView(final Activity activity, boolean isX5Init) {
        this.isX5Init = isX5Init;
        mActivity = activity;
        Logger.i("start getWebView, isX5Init:" + isX5Init);
        if (isX5Init) {
            mWebView = new GameX5WebView(activity, null);
            Logger.i("getWebView => GameX5WebView");

        } else {
            mWebView = new GameSystemWebView(activity, null);
            Logger.i("getWebView => GameSystemWebView");
        }
        return mWebView;
    }

    public void createDialog(final Activity activity) {
        if (activity != null) {
            Logger.i("start show progress ");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new dialog is built when none exists or when the stored one belongs to a
                    // different activity; otherwise the existing dialog is shown again.
                    if (null == mLoadingDLg || mLoadingDLg.getOwnerActivity() != activity) {
                        mLoadingDLg = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
                        mLoadingDLg.setOwnerActivity(activity);
                        mLoadingDLg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        Window window = mLoadingDLg.getWindow();
                        WindowManager.LayoutParams params = null;
                        if (window != null) {
                            params = window.getAttributes();
                        }
                        if (params != null) {
                            // A window alpha of 0.9 leaves the dialog slightly see-through.
                            params.alpha = 0.9f;
                        }
                        if (window != null) {
                            window.setAttributes(params);
                        }
                        mLoadingDLg.setMessage("加载中，请等待...");
                        // Back can cancel the dialog, but touching outside it cannot.
                        mLoadingDLg.setCancelable(true);
                        mLoadingDLg.setCanceledOnTouchOutside(false);
                    }
                    // Repeated calls while the dialog is visible leave it as it is.
                    if (!mLoadingDLg.isShowing()) {
                        mLoadingDLg.show();
                    }
                }
            });
        }
    }

    public void dismissDlg() {
        if (mLoadingDLg != null) {
            mLoadingDLg.dismiss();
        }
    }

    public void loadUrl(String gameInURL) {
        // Unlike the other wrappers, this one logs an error when no view exists yet.
        if (mWebView == null) {
            Logger.e("mWebView is NULL , load url failed!");
            return;
        }
        Logger.i("gameView will load url");
        if (mWebView instanceof GameX5WebView) {
            Logger.i("getWebView => GameX5WebView,start loadUrl");
            ((GameX5WebView) mWebView).loadUrl(gameInURL);
        } else if (mWebView instanceof GameSystemWebView) {
            Logger.i("getWebView => GameSystemWebView,start loadUrl");
            ((GameSystemWebView) mWebView).loadUrl(gameInURL);
        }
    }

    public void loadDataWithBaseURL(Object baseUrl, String data, String mimeType, String encoding, Object historyUrl) {
        if (mWebView instanceof GameX5WebView) {
            ((GameX5WebView) mWebView).loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        } else if (mWebView instanceof GameSystemWebView) {
            ((GameSystemWebView) mWebView).loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
    }

    public void clearHistory() {
        if (mWebView instanceof GameX5WebView) {
            ((GameX5WebView) mWebView).clearHistory();
        } else if (mWebView instanceof GameSystemWebView) {
            ((GameSystemWebView) mWebView).clearHistory();
        }
    }

    public void destroy() {
        if (mWebView instanceof GameX5WebView) {
            ((GameX5WebView) mWebView).destroy();
        } else if (mWebView instanceof GameSystemWebView) {
            ((GameSystemWebView) mWebView).destroy();
        }
    }

    public void clearCache(boolean cache) {
        if (mWebView instanceof GameX5WebView) {
            ((GameX5WebView) mWebView).clearCache(cache);
        } else if (mWebView instanceof GameSystemWebView) {
            ((GameSystemWebView) mWebView).clearCache(cache);
        }
    }

    public void stopLoading() {
        if (mWebView instanceof GameX5WebView) {
            ((GameX5WebView) mWebView).stopLoading();
        } else if (mWebView instanceof GameSystemWebView) {
            ((GameSystemWebView) mWebView).stopLoading();
        }
    }

    public void reload() {
        if (mWebView instanceof GameX5WebView) {
            ((GameX5WebView) mWebView).reload();
        } else if (mWebView instanceof GameSystemWebView) {
            ((GameSystemWebView) mWebView).reload();
        }
    }

}
