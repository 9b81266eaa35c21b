/*
 * Hosts the H5 game in a single full-screen activity that is reachable statically through
 * getInstance. onCreate measures the screen, gathers device data, reports it and reads the push
 * token, then calls initGame. initGame checks the network: without a connection it shows a
 * blocking retry dialog, and with one it builds the web view. initWebView creates the dialog,
 * swaps in a layout that holds a header image and the web view, loads the game URL, and after the
 * first layout may shrink the view under the notch. A timer-driven handler reports online time
 * once startReportOnline is called, and onDestroy tears down the web view and ends the process.
 */
package com.torderel.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderel.h5.manager.ActivityResultManager;
import com.torderel.h5.manager.DataReportManager;
import com.torderel.h5.manager.NotchScreenManager;
import com.torderel.h5.manager.ThirdDataReportManager;
import com.torderel.sdk.net.NetUtil;
import com.torderel.sdk.utils.AndroidBug5497Workaround;
import com.torderel.sdk.utils.ApplicationPrefUtils;
import com.torderel.sdk.utils.CommonUtils;
import com.torderel.sdk.utils.Logger;
import com.torderel.sdk.utils.PhoneInfo;
import com.torderel.sdk.utils.Rom;
import com.torderel.sdk.utils.UserInformation;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * activity游戏主界面.
 * WebView初始化及各种事件监听.
 */
public class GameActivity extends Activity {
    /**
     * Set first thing in onCreate and never cleared, so it keeps pointing at the most recently
     * created activity.
     */
    private static GameActivity instance;
    private boolean bLoadFinish;
    /**
     * The screen heights are kept static because onCreate captures them and the layout listener in
     * initWebView compares them with the measured web view height.
     */
    private static int wmDefHeight;
    private static int resHeight;
    private static int realHeight;
    /**
     * Comes from GameWebViewManager and is reused if it already exists; onDestroy sets it back to
     * null.
     */
    public ViewGroup mWebView;
    private AlertDialog normalDialog;
    /**
     * Header strip placed above the web view; addWebView gives it height 0, so it only shows when
     * the notch branch sets it to 85 pixels.
     */
    public ImageView mImageView;
    /**
     * Shared by startReportOnline for scheduling and by onDestroy, which cancels it.
     */
    private final Timer timer = new Timer();
    private TimerTask taskTimeOnline;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else because the managers called below receive
        // GameActivity.instance.
        instance = this;
        // The window feature must be requested before any setContentView call.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 全屏幕时，屏幕不会熄灭
        // Three heights are captured: the resources height (the app area), the real height (the
        // whole panel, from getRealMetrics on API 17 and later, otherwise plain getMetrics), and
        // the default display's getMetrics height.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int resWidth = dm.widthPixels;
        resHeight = dm.heightPixels;

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics dmReal = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            assert windowManager != null;
            windowManager.getDefaultDisplay().getRealMetrics(dmReal);
        } else {
            assert windowManager != null;
            windowManager.getDefaultDisplay().getMetrics(dmReal);
        }
        int realWidth = dmReal.widthPixels;
        realHeight = dmReal.heightPixels;
        DisplayMetrics dmDef = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dmDef);
        wmDefHeight = dmDef.heightPixels;
        int wmDefWidth = dmDef.widthPixels;
        Logger.i("  ResourcesMetrics:" + resWidth + "x" + resHeight + "  RealMetrics:" + realWidth + "x" + realHeight + "  Metrics:" + wmDefWidth + "x" + wmDefHeight);

        // Looks the layout up by name at runtime; addWebView later replaces this content view with
        // its own FrameLayout.
        int resId = getResources().getIdentifier("activity_game", "layout", getPackageName());
        setContentView(resId);
        try {
            // Any failure of the keyboard-resize helper is ignored so that startup continues.
            AndroidBug5497Workaround.assistActivity(this);
        } catch (Exception ignored) {

        }
        NotchScreenManager.getInstance(GameActivity.instance);
        NotchScreenManager.hasNotchScreen(GameActivity.instance);
        // 获取手机信息
        PhoneInfo.getInstance().initCellPhoneInfo(GameActivity.instance);
        UserInformation.getInstance().initCellPhoneInfo(GameActivity.instance);
        // On the first login of the day the stored ACTIVE_TIME is reset to "0". This runs before
        // the device-info report, whose HttpEntity marks today as launched.
        if (PhoneInfo.getInstance().getIsFirstLoginToday()) {
            Logger.i("activeTime:true");
            ApplicationPrefUtils.setString(this, "63DATA", "ACTIVE_TIME", "0");
        }
        // 上报设备信息
        DataReportManager.getInstance(this).reportDeviceInfo();

        PushAgent.getInstance(this).onAppStart();
        // An empty registration id is not stored here; GameApplication's register callback sets
        // the token again when registration succeeds.
        String deviceToken = PushAgent.getInstance(this).getRegistrationId();
        Logger.i("umeng device_token:" + deviceToken);
        if (!deviceToken.isEmpty()) {
            UserInformation.getInstance().setData_device_token(deviceToken);
        }
        // 初始化游戏
        initGame();
        // initTimer only builds the handler and task; nothing runs until startReportOnline
        // schedules the task.
        initTimer();
    }

    public static GameActivity getInstance() {
        return instance;
    }

    /**
     * 初始化定时器.
     */
    @SuppressLint("HandlerLeak")
    private void initTimer() {
        // The handler is created on the main thread during onCreate, so reportTimeOnline runs on
        // the UI thread even though the timer fires on its own thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        DataReportManager.getInstance(GameActivity.this).reportTimeOnline();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        taskTimeOnline = new TimerTask() {
            public void run() {
                // The Timer thread never calls the reporter itself; it only posts what == 1 to the
                // handler.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
    }

    /**
     * 初始化游戏界面.
     */
    private void initGame() {
        CheckNet();
    }

    /**
     * 初始化webview.
     */
    void initWebView() {
        // Order matters: addWebView must create mWebView before loadUrl asks the manager to load,
        // and before the layout listener is attached.
        GameWebViewManager.getInstance().createDialog(this);
        addWebView();
        loadUrl();
        if (mWebView != null) {
            ViewTreeObserver mWebviewTreeObserver = mWebView.getViewTreeObserver();
            mWebviewTreeObserver.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself at once, so the notch adjustment runs
                            // only on the first layout pass.
                            mWebView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            Logger.i("onGlobalLayout width=" + mWebView.getWidth() + " height=" + mWebView.getHeight());
                            NotchScreenManager.getInstance(instance);
                            // With the notch check passing, the adjustment happens in any of three
                            // cases: Oppo with a height of at least 2000 that equals the default
                            // display height, Vivo or EMUI with a height equal to the resources
                            // height, or MIUI with a height equal to the real height. For example,
                            // on MIUI with resHeight 2160 and a web view height equal to
                            // realHeight, the view becomes 2075 pixels tall at the bottom and the
                            // header takes the top 85.
                            if (NotchScreenManager.hasNotchScreen(instance) && (((Rom.isOppo() && mWebView.getHeight() >= 2000 && mWebView.getHeight() == wmDefHeight) || (Rom.isVivo() || Rom.isEmui()) && mWebView.getHeight() == resHeight) || (Rom.isMiui() && mWebView.getHeight() == realHeight))) {
                                FrameLayout.LayoutParams webParams = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
                                webParams.height = resHeight - 85;
                                webParams.gravity = Gravity.BOTTOM;
                                mWebView.setLayoutParams(webParams);

                                FrameLayout.LayoutParams headParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
                                headParams.height = 85;
                                headParams.gravity = Gravity.TOP;
                                mImageView.setLayoutParams(headParams);
                            }
                        }
                    });
        }
    }

    /**
     * 将webview添加到界面.
     */
    private void addWebView() {
        // Builds a fresh root, so the layout set in onCreate is dropped; the image goes in first,
        // which puts the web view on top of it.
        FrameLayout layout = new FrameLayout(getApplicationContext());
        if (null == mImageView) {
            mImageView = new ImageView(this);
            Resources res = getResources();
            mImageView.setImageResource(res.getIdentifier("image_head", "drawable", getPackageName()));
        }
        FrameLayout.LayoutParams headParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        headParams.gravity = Gravity.TOP;
        headParams.height = 0;
        mImageView.setLayoutParams(headParams);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(mImageView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        long time1 = System.currentTimeMillis();
        Logger.i("===1");
        if (mWebView == null) {
            // Whether the TBS core is already initialised is passed on, so the manager can pick
            // its web view kind.
            mWebView = GameWebViewManager.getInstance().getWebView(this, QbSdk.isTbsCoreInited());
        }
        long time2 = System.currentTimeMillis();
        Logger.w("初始化webview时间：" + (time2 - time1) + " ms");
        mWebView.setLayoutParams(params);
        layout.addView(mWebView);
        Logger.i("mWebView added");
        setContentView(layout);
    }

    /**
     * load页面
     */
    private void loadUrl() {
        // Cleared at each load and set to true again only by updateAlpha.
        bLoadFinish = false;
        GameWebViewManager manager = GameWebViewManager.getInstance();
        String url = GameConfig.getGameInURL(getApplicationContext());
        manager.loadUrl(url);
    }


    /**
     * The first report comes after 50 ms and then every frequency seconds, so 30 gives 30000 ms.
     * initTimer must have run first, and java.util.Timer accepts a given TimerTask only once.
     */
    public void startReportOnline(int frequency) {
        timer.schedule(taskTimeOnline, 50, frequency * 1000);
    }

    /**
     * 重新load url.
     */
    public void reLoadUrl() {
        bLoadFinish = false;
        String gameInURL = GameConfig.getGameInURL(getApplicationContext());
        GameWebViewManager.getInstance().loadUrl(gameInURL);
    }

    /**
     * 网络检测.
     */
    private void CheckNet() {
        // When there is no network, the dialog is built and shown only once. Retry calls this
        // method again: if the network is still down, the existing dialog stays up, and if it is
        // back, the dialog is dismissed and the web view is built.
        if (!NetUtil.hasNetwork(this)) {
            if (normalDialog == null) {
                TextView title = new TextView(this);
                title.setText("温馨提示");
                title.setPadding(10, 35, 10, 10);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.DKGRAY);
                title.setTextSize(18);

                TextView msg = new TextView(this);
                msg.setText("网络异常，请确认网络正常后重试");
                msg.setPadding(10, 35, 10, 10);
                msg.setGravity(Gravity.CENTER);
                msg.setTextColor(Color.DKGRAY);
                msg.setTextSize(16);

                normalDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setView(msg)
                        .setCustomTitle(title)
                        .setPositiveButton("重试", null)
                        .setCancelable(false)
                        .create();
                // getButton and findViewById return views only after show() has inflated the
                // dialog.
                normalDialog.show();
                // The title divider id is platform-internal, so it may be missing; then only its
                // styling is skipped and the retry button is still wired.
                try {
                    int dividerID = normalDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                    Log.i("DEMOReload", String.valueOf(dividerID));
                    View divider = normalDialog.findViewById(dividerID);
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                        divider.setVisibility(View.VISIBLE);
                    }
                    Button mPositiveButton = normalDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    mPositiveButton.setTextColor(Color.rgb(40, 141, 254));
                    mPositiveButton.setTextSize(16);
                    // Replacing the button's own listener stops the automatic dismiss, so the
                    // non-cancelable dialog stays open until CheckNet finds a network.
                    mPositiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckNet();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (normalDialog != null) {
                normalDialog.dismiss();
                normalDialog = null;
            }
            initWebView();
        }
    }

    /**
     * 按钮重启应用.
     */
    public void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // The alarm fires the launch intent 50 ms after this process is killed, which starts the
        // app again; if AlarmManager is unavailable, nothing happens at all.
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (mgr != null) {
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 50, restartIntent); // 重启应用
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 是否透明背景
     */
    public void updateAlpha(boolean bTransparent) {
        if (mWebView != null) {
            if (!bTransparent) {
                mWebView.setAlpha(1f);
            } else {
                mWebView.setAlpha(0.7f);
            }
            // The background is always black with alpha 0x70, whichever alpha is chosen for the
            // view. The call also marks the page as loaded, so it counts as the end-of-load
            // signal.
            mWebView.setBackgroundColor(0x70000000);
            bLoadFinish = true;
        }
    }

    /**
     * 开始支付，跳转支付界面
     *
     * @param data     数据
     * @param isHidden 是否需要隐藏
     */
    public void startPayActivity(String data, boolean isHidden) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            bundle.putBoolean("isHidden", isHidden);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // Starts the pay screen from the static instance rather than this; any exception is
            // only printed.
            intent.setClass(getInstance(), PayActivity.class);
            getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Only the first press of back or home opens the exit dialog; held-key repeats and all
        // other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
            new ExitDialog(this).show();
            ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The manager's view is emptied and its history cleared before it is destroyed, and
            // only then is the field nulled.
            GameWebViewManager.getInstance().loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            GameWebViewManager.getInstance().clearHistory();
            GameWebViewManager.getInstance().destroy();
            mWebView = null;
        }
        // The timer is cancelled and the active time saved before the process is ended, because
        // nothing after System.exit is guaranteed to run.
        timer.cancel();
        CommonUtils.setActiveTime(this);
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    /**
     * Activity结果回调.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to ActivityResultManager, after the default handling.
        ActivityResultManager.getInstance().process(requestCode, resultCode, data);
    }

    /**
     * 打开子WebView
     *
     * @param context  上下文
     * @param url      url
     * @param title    title
     */
    public void sqLoadUrl(Activity context, String url, String title, Bundle bundle) {
        // Nothing starts when the context is null or the url is empty. Extras from bundle are
        // added after url and title, so the same keys in bundle replace them.
        if ((context != null) && (!TextUtils.isEmpty(url))) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i("onResume");
        // Third-party reporting follows the activity's resume and pause lifecycle.
        ThirdDataReportManager.getInstance(this).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.i("onPause");
        ThirdDataReportManager.getInstance(this).onPause();
    }
}
