/*
 * Robolectric tests of how the game's web views treat links and page requests. They cover the URL
 * rule that opens sub-pages, hands app schemes and marked links to other apps, or loads in place;
 * the payment page opened from the bridge; and the file chooser that passes a picked or
 * photographed image to the page. Links are exercised by calling the installed web view client
 * directly.
 */
package com.torderel.h5;

import static com.torderel.h5.GameTestSupport.call;
import static com.torderel.h5.GameTestSupport.launch;
import static com.torderel.h5.GameTestSupport.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.torderel.cqjy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    /**
     * Asks the client installed on the view whether it takes over the URL; true means the view's
     * default loading is bypassed.
     */
    private static boolean follow(WebView view, String url) {
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    @Test
    public void sqNewLinkOpensTheSubPageWhereBackWalksHistoryThenCloses() {
        GameActivity game = launch();
        // The sq_new parameter marks a link for a separate sub-page activity, and with pagestyle=0
        // the sub-page is expected to request landscape.
        String url = "https://gameapp.portal-host.example/news?sq_new=1&pagestyle=0";
        assertTrue(follow(webView(game.mWebView), url));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));

        WebViewActivity sub = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, sub.getRequestedOrientation());
        ViewGroup content = sub.findViewById(android.R.id.content);
        // The web view is taken as the last child of the content frame, and the helper unwraps it
        // under either engine.
        WebView view = webView(content.getChildAt(content.getChildCount() - 1));
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // Inside the sub-page, ordinary links are taken over and loaded into the same view.
        assertTrue(follow(view, "https://gameapp.portal-host.example/news/2"));
        assertEquals("https://gameapp.portal-host.example/news/2", shadowOf(view).getLastLoadedUrl());
        // The engine's history of the two pages.
        shadowOf(view).pushEntryToHistory(url);
        shadowOf(view).pushEntryToHistory("https://gameapp.portal-host.example/news/2");

        // With two history entries, the first back press steps back once and keeps the activity.
        // The second press, with nothing left to go back to, finishes it.
        sub.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(sub.isFinishing());
        sub.onBackPressed();
        assertTrue(sub.isFinishing());
    }

    @Test
    public void linkRuleSendsAppSchemesAndSqOutOutAndPicksTheSubPageOrientation() {
        GameActivity game = launch();
        WebView view = webView(game.mWebView);
        // A non-web scheme and a link carrying sq_out are both handed to the system as ACTION_VIEW
        // intents, with the exact URL as data.
        for (String url : new String[]{"weixin://wap/pay?prepayid=1", "https://example.org/help?sq_out=1"}) {
            assertTrue(follow(view, url));
            Intent out = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(url, out.getDataString());
        }

        // The pagestyle value is passed on as an int extra, and the extra is left out when the
        // link has none.
        follow(view, "https://gameapp.portal-host.example/news?sq_new=1&pagestyle=1");
        assertEquals(1, shadowOf(game).getNextStartedActivity().getIntExtra("pagestyle", -1));
        follow(view, "https://gameapp.portal-host.example/news?sq_new=1");
        assertFalse(shadowOf(game).getNextStartedActivity().hasExtra("pagestyle"));

        // A plain link on the game's own host starts no activity and loads into the game view
        // itself.
        assertTrue(follow(view, "https://gameapp.portal-host.example/level2"));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("https://gameapp.portal-host.example/level2", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void openViewOpensThePayPageWithItsRefererAndAMainFrameErrorClosesIt() {
        GameActivity game = launch();
        // sdkOpenView sends an app scheme straight to the system but opens a web URL in the
        // payment activity.
        call(game, "sdkOpenView", "{\"url\":\"alipays://platformapi/startapp\"}");
        assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());

        String url = "https://pay.portal-host.example/order?id=1";
        call(game, "sdkOpenView", "{\"url\":\"" + url + "\"}");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The payment page must load the URL with a Referer header equal to the activity's
        // RequestReferer constant.
        Map<String, String> headers = shadowOf(pay.myWebView).getLastAdditionalHttpHeaders();
        assertEquals(url, shadowOf(pay.myWebView).getLastLoadedUrl());
        assertEquals(PayActivity.RequestReferer, headers.get("Referer"));

        WebViewClient client = shadowOf(pay.myWebView).getWebViewClient();
        // An error on a sub-resource leaves the page open; only a main-frame error finishes the
        // activity.
        client.onReceivedError(pay.myWebView, request(false), error());
        assertFalse(pay.isFinishing());
        client.onReceivedError(pay.myWebView, request(true), error());
        assertTrue(pay.isFinishing());

        // With ishidden set, the payment activity stays open through creation but finishes after
        // one pause and resume.
        call(game, "sdkOpenView", "{\"url\":\"" + url + "\",\"ishidden\":true}");
        intent = shadowOf(game).getNextStartedActivity();
        ActivityController<PayActivity> hidden = Robolectric.buildActivity(PayActivity.class, intent).setup();
        assertFalse(hidden.get().isFinishing());
        assertTrue(hidden.pause().resume().get().isFinishing());
    }

    @Test
    public void fileChooserHandsThePickedOrTakenPictureToThePageAndNullOnCancel() {
        GameActivity game = launch();
        WebView view = webView(game.mWebView);
        List<Uri[]> got = new ArrayList<>();
        // The page's callback records each array it receives, so got.get(n) holds the answer to
        // the nth chooser.
        ValueCallback<Uri[]> page = got::add;
        Uri picked = Uri.parse("content://media/external/images/media/5");

        shadowOf(view).getWebChromeClient().onShowFileChooser(view, page, null);
        // Pick-photo starts an ACTION_PICK for a result, and the result's data URI comes back to
        // the page as a one-element array.
        popup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, got.get(0));

        shadowOf(view).getWebChromeClient().onShowFileChooser(view, page, null);
        popup().getContentView().findViewById(R.id.btn_take_photo).performClick();
        Intent take = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        Uri output = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        shadowOf(game).receiveResult(take, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, got.get(1));

        shadowOf(view).getWebChromeClient().onShowFileChooser(view, page, null);
        // Cancelling answers the page with null and must leave both web view classes' static
        // pending callbacks null.
        popup().getContentView().findViewById(R.id.btn_cancel).performClick();
        assertEquals(3, got.size());
        assertNull(got.get(2));
        assertNull(GameSystemWebView.valueCallbackV5);
        assertNull(GameX5WebView.valueCallbackV5);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * A GET request on the payment host that varies only in whether it targets the main frame; the
     * other methods return fixed values.
     */
    private static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://pay.portal-host.example/x");
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }

    private static WebResourceError error() {
        return new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "host lookup";
            }
        };
    }
}
