/*
 * Robolectric tests of the game activity's start-up. They cover the game URL built from stored
 * account data, the loading dialog, the no-network retry dialog, the back-key confirmation, the
 * daily reset of active time, and encrypted storage of remembered credentials. Dialog contents are
 * read through a helper that gathers the text of every text view in a dialog's window.
 */
package com.torderel.h5;

import static com.torderel.h5.GameTestSupport.launch;
import static com.torderel.h5.GameTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.torderel.sdk.utils.ApplicationPrefUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherLoadsTheGameUrlAndDropsTheLoadingDialogWhenThePageFinishes() throws Exception {
        // The stored account and token must appear as the account and passport query parameters of
        // the first URL loaded.
        ApplicationPrefUtils.setString(app, "63DATA", "account", "player1");
        ApplicationPrefUtils.setString(app, "63DATA", "token", "tok-1");
        GameActivity activity = launch();

        WebView view = webView(activity.mWebView);
        Uri url = Uri.parse(shadowOf(view).getLastLoadedUrl());
        assertEquals("gameapp.portal-host.example", url.getHost());
        assertEquals("12", url.getQueryParameter("game_id"));
        assertEquals("gamekey12", url.getQueryParameter("gamekey"));
        assertEquals("android.game.tlpx", url.getQueryParameter("c_game_id"));
        assertEquals("player1", url.getQueryParameter("account"));
        assertEquals("tok-1", url.getQueryParameter("passport"));
        // The data parameter holds JSON carrying the app's package name and its publish platform.
        JSONObject data = new JSONObject(url.getQueryParameter("data"));
        assertEquals("com.torderel.tlpx", data.getString("PACKAGE_NAME"));
        assertEquals("h5_android", data.getString("PUBLISH_PLATFORM"));
        // No log line may contain the token or the account, even though both travel in the URL.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("tok-1") || item.msg.contains("player1"));
        }

        // The last progress dialog shown is taken as the loading dialog. It must close once the
        // web view client reports that the page finished.
        ProgressDialog loading = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                loading = (ProgressDialog) dialog;
            }
        }
        assertTrue(loading.isShowing());
        shadowOf(view).getWebViewClient().onPageFinished(view, url.toString());
        assertFalse(loading.isShowing());

        // Unlike launch(), this builds the next activity without resetting the web view manager's
        // singleton. The dialog shown must belong to the new activity, not the finished one.
        activity.finish();
        GameActivity next = Robolectric.buildActivity(GameActivity.class).setup().get();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertSame(next, ((ContextWrapper) shown.getContext()).getBaseContext());
    }

    @Test
    public void withoutNetworkTheRetryDialogWaitsForTheNetworkThenLoadsTheGame() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network must make the activity show the retry dialog and create no web
        // view.
        shadowOf(cm).setActiveNetworkInfo(null);
        GameActivity activity = launch();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialogText(dialog).contains("网络异常"));
        assertNull(activity.mWebView);

        // Retrying while still offline keeps the dialog up and the web view absent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
        assertTrue(dialog.isShowing());
        assertNull(activity.mWebView);

        // Once a connected Wi-Fi network is reported, the same button dismisses the dialog and the
        // game URL is loaded.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(webView(activity.mWebView)).getLastLoadedUrl().contains("game_id=12"));
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        GameActivity activity = launch();

        // The first back press gets the negative answer, which closes the dialog and keeps the
        // activity. The second gets the positive answer, which finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog stay = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogText(stay).contains("游戏好玩"));
        stay.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GameTestSupport.idle();
        assertFalse(stay.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchOfTheDayResetsTheActiveTimeAndLaterOnesKeepIt() {
        // A last-launch date in the past makes the launch reset active time from 50 to 0. With
        // today's date in yyyy-MM-dd form, the stored 50 survives.
        ApplicationPrefUtils.setString(app, "63DATA", "LASTLAUNCH", "2000-01-01");
        ApplicationPrefUtils.setString(app, "63DATA", "ACTIVE_TIME", "50");
        launch();
        assertEquals("0", ApplicationPrefUtils.getString(app, "63DATA", "ACTIVE_TIME", ""));

        ApplicationPrefUtils.setString(app, "63DATA", "LASTLAUNCH", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        ApplicationPrefUtils.setString(app, "63DATA", "ACTIVE_TIME", "50");
        launch();
        assertEquals("50", ApplicationPrefUtils.getString(app, "63DATA", "ACTIVE_TIME", ""));
    }

    @Test
    public void rememberedUserAndPasswordAreStoredEncryptedAndReadBack() {
        ApplicationPrefUtils.setRememberUserData(app, "player1");
        ApplicationPrefUtils.setRememberPwdData(app, "s3cret密码");

        // The raw value under the password key must be non-empty and must not contain the plain
        // password. The getters must still return both values unchanged, including the non-ASCII
        // characters.
        String stored = ApplicationPrefUtils.getSharedPreferences(app).getString(ApplicationPrefUtils.PREFIX_PASSWORD, "");
        assertFalse(stored.isEmpty());
        assertFalse(stored.contains("s3cret"));
        assertEquals("player1", ApplicationPrefUtils.getRememberUserData(app, null));
        assertEquals("s3cret密码", ApplicationPrefUtils.getRememberPwdData(app, null));
    }

    /**
     * Joins the text of every text view in the dialog's window in depth-first order, each followed
     * by a newline. The bridge tests use it too.
     */
    static String dialogText(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        collectText(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(android.view.View view, StringBuilder text) {
        // Views that are neither text views nor view groups add nothing to the text.
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
