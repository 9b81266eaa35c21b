/*
 * The host's part of the start, run by `mvn -q -Pdevice test` (Robolectric stands in for the
 * Android device). It starts the report stand-in, launches the app as the launcher does
 * (GameApplication, then GameActivity), finishes the page load as the web engine would, then
 * plays a page script (-Dpage=FILE): each line is `METHOD JSON`, METHOD being `name` for the
 * _dsbridge object or `JsCallNative.name`. Each line goes to that bridge object's call() as the
 * page's JavaScript would; it prints the return value and what the app did. At the end it saves
 * PNGs of the screen and of the newest dialog still showing to target/device/ and prints what the
 * report stand-in received.
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torderel.h5.GameActivity;
import com.torderel.h5.GameConfig;
import com.torderel.h5.GameX5WebView;
import com.torderel.h5.JsBridgeDispatcher;
import com.torderel.sdk.utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Objects;

import reportstub.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceRun {

    private final Context app = RuntimeEnvironment.getApplication();
    private int toasts;
    private String dialog = "";
    private String url = "";
    private String clip = "";

    @Test
    public void run() throws Exception {
        ReportServer server = ReportServer.start();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, launcher).setup().get();
        WebView web = systemView(activity.mWebView);
        run(Duration.ofMillis(200));
        url = shadowOf(web).getLastLoadedUrl();
        System.out.println("game url: " + url);
        report();
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        run(Duration.ofMillis(200));
        report();

        for (String line : Files.readAllLines(Paths.get(System.getProperty("page")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split(" ", 2);
            String method = parts[0];
            String bridge = GameConfig.BRIDGE_NAME;
            if (method.startsWith(GameConfig.NAME_JSBRIDGE + ".")) {
                bridge = GameConfig.NAME_JSBRIDGE;
                method = method.substring(bridge.length() + 1);
            }
            System.out.println("> " + line);
            JsBridgeDispatcher object = (JsBridgeDispatcher) shadowOf(web).getJavascriptInterface(bridge);
            System.out.println("  returned: \"" + object.call(method, parts.length > 1 ? parts[1] : "") + "\"");
            run(Duration.ofMillis(600));
            report();
        }

        run(Duration.ofSeconds(3));
        File dir = new File("target/device");
        dir.mkdirs();
        save(screen(activity), new File(dir, "screen.png"));
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != null && latest.isShowing()) {
            save(BitmapUtils.convertViewToBitmap(latest.getWindow().getDecorView()), new File(dir, "dialog.png"));
        }
        System.out.println("report stand-in received:");
        for (String request : server.received()) {
            System.out.println("  " + request);
        }
        ReportServer.stop();
    }

    private static WebView systemView(View view) {
        return view instanceof GameX5WebView ? (WebView) ((GameX5WebView) view).getView() : (WebView) view;
    }

    /** Lets the main looper run, in step with the clock, for about that long. */
    private static void run(Duration time) throws InterruptedException {
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Prints what changed since the last line: toast, dialog, started intent, URL, clipboard. */
    private void report() {
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        String text = latest == null || !latest.isShowing() ? "" : text(latest.getWindow().getDecorView());
        if (!text.equals(dialog)) {
            dialog = text;
            System.out.println("  dialog: " + (text.isEmpty() ? "(none showing)" : text));
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("  started: " + started + " extras=" + started.getExtras());
        }
        GameActivity game = GameActivity.getInstance();
        String loaded = game.mWebView == null ? "" : shadowOf(systemView(game.mWebView)).getLastLoadedUrl();
        if (!Objects.equals(loaded, url)) {
            url = loaded;
            System.out.println("  web view loaded: " + url);
        }
        ClipData data = ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        String copied = data == null ? "" : String.valueOf(data.getItemAt(0).getText());
        if (!copied.equals(clip)) {
            clip = copied;
            System.out.println("  clipboard: " + clip);
        }
        if (game.isFinishing()) {
            System.out.println("  activity finishing");
        }
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : "[" + text + "] ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString().trim();
    }

    /**
     * The screen as the device would show it: the activity's window, the page painted where the
     * web view stands (the web engine's part: a pale page naming its URL, since Robolectric's web
     * view draws nothing), and the dialogs still showing, centred over it.
     */
    private static Bitmap screen(GameActivity activity) {
        Bitmap screen = BitmapUtils.convertViewToBitmap(activity.getWindow().getDecorView());
        Canvas canvas = new Canvas(screen);
        View view = activity.mWebView;
        if (view != null) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            Paint paint = new Paint();
            paint.setColor(0xFFE3F0FF);
            canvas.drawRect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight(), paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(12);
            Uri page = Uri.parse(shadowOf(systemView(view)).getLastLoadedUrl());
            canvas.drawText("page: " + page.getHost() + page.getPath(), at[0] + 8, at[1] + 20, paint);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                Bitmap shown = BitmapUtils.convertViewToBitmap(dialog.getWindow().getDecorView());
                canvas.drawBitmap(shown, (screen.getWidth() - shown.getWidth()) / 2f,
                        (screen.getHeight() - shown.getHeight()) / 2f, null);
            }
        }
        return screen;
    }

    private static void save(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
