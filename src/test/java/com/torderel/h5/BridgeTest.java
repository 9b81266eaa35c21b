/*
 * Robolectric tests that drive the game page's JavaScript bridge as the page would. Each test
 * launches the game activity afresh and calls bridge methods by name with JSON argument strings.
 * It then checks stored preferences, cookies, toasts, the clipboard, dialogs and the web view's
 * shadow state.
 */
package com.torderel.h5;

import static com.torderel.h5.GameTestSupport.call;
import static com.torderel.h5.GameTestSupport.launch;
import static com.torderel.h5.GameTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.torderel.sdk.utils.ApplicationPrefUtils;
import com.torderel.sdk.utils.UserInformation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reads a value the bridge stored, using "" as the default so that absent keys compare equal
     * to "".
     */
    private String pref(String key) {
        return ApplicationPrefUtils.getString(app, "63DATA", key, "");
    }

    @Test
    public void accountCallsKeepTheAccountAndChangeAccountClearsItAndReloadsTheGame() {
        GameActivity activity = launch();
        // Login stores token, account and uid and stamps a positive login time. A later token sync
        // replaces only the token.
        call(activity, "sdkSyncAccount", "{\"token\":\"t1\",\"account\":\"acc1\",\"uid\":\"u1\",\"type\":\"login\"}");
        assertEquals("t1", pref("token"));
        assertEquals("acc1", pref("account"));
        assertEquals("u1", pref("uid"));
        assertTrue(UserInformation.getInstance().getTcLoginTime() > 0);
        call(activity, "sdkSyncToken", "{\"token\":\"t2\"}");
        assertEquals("t2", pref("token"));

        WebView view = webView(activity.mWebView);
        // Loading a blank page first means that any game URL seen afterwards can only come from
        // the reload that the account change causes.
        view.loadUrl("about:blank");
        CookieManager.getInstance().setCookie("https://gameapp.portal-host.example", "sid=1");
        call(activity, "sdkChangeAccount", "{}");
        // Runs main-looper work that the account change posted with a delay of up to one second,
        // so the clearing and the reload are done before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", pref("token") + pref("account") + pref("uid"));
        assertFalse(CookieManager.getInstance().hasCookies());
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("game_id=12&gamekey=gamekey12"));
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("&account=&passport=&"));
    }

    @Test
    public void infoCallsReturnTheAppInfoDeviceInfoAndOnlineTime() throws Exception {
        GameActivity activity = launch();
        JSONObject appInfo = new JSONObject(call(activity, "sdkGetAppInfo", "{}"));
        assertEquals("com.torderel.tlpx", appInfo.getString("PACKAGE_NAME"));
        assertEquals("android.game.tlpx", appInfo.getString("SUB_GAME_ID"));
        // The second bridge, registered under the other name, must return the same set of keys
        // even when its argument string is empty.
        assertEquals(appInfo.keySet(), new JSONObject(call(activity.mWebView, GameConfig.NAME_JSBRIDGE, "sdkGetAppInfo", "")).keySet());

        // Device info comes back as Base64 of a pipe-separated key=value string, so the test
        // decodes it before checking the prefix and the package fields.
        String deviceInfo = new String(Base64.decode(call(activity, "sdkGetDeviceInfo", "{}"), Base64.NO_WRAP), "UTF-8");
        assertTrue(deviceInfo, deviceInfo.startsWith("IC=1|DF=android|OS="));
        assertTrue(deviceInfo, deviceInfo.contains("|PN=com.torderel.tlpx|PV=7|"));

        // With 100 seconds stored as active time and a login 20 seconds ago, online time is
        // expected to be 100 + 20 = 120, within one second for clock ticks.
        ApplicationPrefUtils.setString(app, "63DATA", "ACTIVE_TIME", "100");
        UserInformation.getInstance().setTcLoginTime(System.currentTimeMillis() / 1000 - 20);
        JSONObject online = new JSONObject(call(activity.mWebView, GameConfig.NAME_JSBRIDGE, "sdkGetOnlineTime", "{}"));
        assertEquals(120, online.getInt("onlineTime"), 1);
        // The main bridge returns the same number as a bare string, while the other bridge wraps
        // it in JSON together with the version code.
        assertEquals(online.getInt("onlineTime"), Integer.parseInt(call(activity, "sdkGetOnlineTime", "{}")), 1);
        assertEquals("7", online.getString("versioncode"));
    }

    @Test
    public void pageHelperCallsDoWhatTheyAreNamedFor() {
        GameActivity activity = launch();
        WebView view = webView(activity.mWebView);

        call(activity, "sdkToast", "{\"msg\":\"hello\"}");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // An empty message must not raise a toast, so the toast count stays the same.
        call(activity, "sdkToast", "{\"msg\":\"\"}");
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Copied text is trimmed before it reaches the clipboard, so " GIFT-1 " becomes "GIFT-1".
        call(activity, "sdkCopy", "{\"msg\":\" GIFT-1 \"}");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        call(activity, "setTransparent", "true");
        assertEquals(0.7f, activity.mWebView.getAlpha(), 0.001f);
        call(activity, "setTransparent", "false");
        assertEquals(1f, activity.mWebView.getAlpha(), 0.001f);

        call(activity, "sdkReload", "{}");
        assertEquals(1, shadowOf(view).getReloadInvocations());
        call(activity, "sdkClearWeb", "{}");
        assertTrue(shadowOf(view).wasClearCacheCalled());

        CookieManager.getInstance().setCookie("https://gameapp.portal-host.example", "sid=1");
        call(activity, "sdkClearCookie", "{}");
        assertFalse(CookieManager.getInstance().hasCookies());

        // With logging switched off, trying to open an app that is not installed must write
        // nothing under the 63H5 tag. Logging is switched back on for the rest of the test.
        call(activity, "sdkLogSetting", "{\"open\":0}");
        ShadowLog.clear();
        call(activity, "sdkOpenApp", "{\"app\":\"com.example.none\"}");
        assertTrue(ShadowLog.getLogsForTag("63H5").isEmpty());
        call(activity, "sdkLogSetting", "{\"open\":1,\"level\":3}");

        call(activity, "sdkOpenApp", "{\"app\":\"com.torderel.tlpx\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());

        call(activity, "sdkCloseBox", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getScreenShowsTheAccountAndSavesAPictureOfIt() throws Exception {
        GameActivity activity = launch();
        call(activity, "sdkGetScreen", "{\"account\":\"acc9\",\"pwd\":\"pw9\"}");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccountImageDialog);
        String text = LaunchTest.dialogText(dialog);
        assertTrue(text, text.startsWith("帐号截图自动保存成功\nacc9\npw9\n"));
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片已保存:\n"));
        // The toast ends with the saved file's path, which the test cuts out so it can read the
        // PNG back.
        File saved = new File(toast.substring("图片已保存:\n".length()));
        // The saved picture must be as wide as the dialog's window, which shows that the dialog
        // itself was captured.
        assertEquals(dialog.getWindow().getDecorView().getWidth(), ImageIO.read(saved).getWidth());
    }

    @Test
    public void dispatcherAnswersEmptyForUnknownMethodsAndBadArguments() {
        GameActivity activity = launch();
        // Unknown methods and unparsable JSON give an empty answer instead of throwing. A wrongly
        // typed argument leaves the alpha untouched.
        assertEquals("", call(activity, "sdkNoSuchMethod", "{}"));
        assertEquals("", call(activity, "sdkToast", "{not json"));
        assertEquals("", call(activity, "setTransparent", "{\"msg\":1}"));
        assertEquals(1f, activity.mWebView.getAlpha(), 0.001f);
        // A null argument still works for methods that need no arguments: online time is "0" after
        // a fresh launch, and app info is non-empty.
        assertEquals("0", call(activity, "sdkGetOnlineTime", null));
        assertNotEquals("", call(activity, "sdkGetAppInfo", null));
    }
}
