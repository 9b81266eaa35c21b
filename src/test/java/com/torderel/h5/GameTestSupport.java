package com.torderel.h5;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * Launches the app as its launcher does and hands calls to the web view's bridge objects as the
 * page's JavaScript would.
 */
final class GameTestSupport {

    private GameTestSupport() {
    }

    /** A launch as in a new process: the web view manager's singleton starts afresh. */
    static GameActivity launch() {
        // Robolectric does not reset static fields between tests, so the manager's instance from
        // an earlier launch would otherwise carry over.
        ReflectionHelpers.setStaticField(GameWebViewManager.class, "instance", null);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Runs posted main-looper work so the page load and dialogs are in place before any
        // assertion.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system web view that carries the page, under either engine. */
    static WebView webView(View view) {
        // The X5 view wraps a system web view, and shadow lookups need that inner view.
        return view instanceof GameX5WebView ? (WebView) ((GameX5WebView) view).getView() : (WebView) view;
    }

    static String call(View view, String bridge, String method, String args) {
        JsBridgeDispatcher dispatcher = (JsBridgeDispatcher) shadowOf(webView(view)).getJavascriptInterface(bridge);
        String result = dispatcher.call(method, args);
        // Effects a bridge method posts to the main thread land before the caller asserts.
        idle();
        return result;
    }

    static String call(GameActivity activity, String method, String args) {
        return call(activity.mWebView, GameConfig.BRIDGE_NAME, method, args);
    }

    /** Runs the main looper until the condition holds, for answers from other threads. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about 5 s, then returns the final check.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        return condition.getAsBoolean();
    }
}
