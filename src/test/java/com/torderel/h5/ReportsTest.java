/*
 * Checks the app's network reports against ReportServer running in the same JVM. Each test starts
 * or reuses the server, clears its request log, launches the game through GameTestSupport, drives
 * it, and then matches recorded request lines by their "METHOD host" prefix. Each recorded line
 * reads "METHOD host+path query=... body=...", with the query and body URL-decoded, and the
 * startsWith and contains checks rely on that layout. The after-hook puts the answered period back
 * to 0.
 */
package com.torderel.h5;

import static com.torderel.h5.GameTestSupport.await;
import static com.torderel.h5.GameTestSupport.call;
import static com.torderel.h5.GameTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.torderel.sdk.net.SDKNetworkApi;
import com.torderel.sdk.push.MiPushActivity;
import com.torderel.sdk.utils.HttpEntity;
import com.torderel.sdk.utils.PhoneInfo;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import reportstub.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private ReportServer server;

    @Before
    public void startStandIn() throws Exception {
        // start() returns the running server if one is up. After another test calls stop(),
        // start() binds the ports again, so the test that stops the server does not break the
        // tests after it.
        server = ReportServer.start();
        // The server is a singleton that outlives each test, so without clear() the requests from
        // earlier tests would still be in the list that received() copies.
        server.clear();
    }

    @After
    public void resetPeriod() {
        // The period is a static field of ReportServer, so without this reset every later answer
        // would still carry the raised rate.
        ReportServer.setPeriod(0);
    }

    /**
     * received() returns a copy, so filtering here cannot race with handler threads that are still
     * adding lines.
     */
    private List<String> received(String prefix) {
        List<String> lines = new ArrayList<>();
        for (String line : server.received()) {
            if (line.startsWith(prefix)) {
                lines.add(line);
            }
        }
        return lines;
    }

    @Test
    public void launchPostsTheDeviceInfoWithThePushTokenThenAsksTheFrequency() throws Exception {
        launch();
        // At least two requests are expected: the device-info POST and the frequency query.
        assertTrue(await(() -> server.received().size() >= 2));
        String token = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getRegistrationId();
        // PushAgent keeps "" as the registration id until register() succeeds, so a non-empty
        // token means registration ran before the report.
        assertFalse(token.isEmpty());

        String device = received("POST collect.portal-host.example").get(0);
        assertTrue(device, device.startsWith("POST collect.portal-host.example/controller/pt.php "));
        // The trailing "&" checks that the token is the whole field value and not a prefix of a
        // longer one.
        assertTrue(device, device.contains("DEVICE_TOKEN=" + token + "&"));
        assertTrue(device, device.contains("PACKAGE_NAME=com.torderel.tlpx"));
        String frequency = received("POST gameapp.portal-host.example").get(0);
        // Indexes in the full list, not the filtered ones, prove the device POST arrived before
        // the frequency query.
        assertTrue(server.received().indexOf(device) < server.received().indexOf(frequency));
        assertTrue(frequency, frequency.startsWith("POST gameapp.portal-host.example/ query=c=api-admcontrl&a=apptimerate&c_game_id=android.game.tlpx&version=7 body="));
        assertTrue(frequency, frequency.contains("SUB_GAME_ID=android.game.tlpx"));
    }

    @Test
    public void theAnsweredPeriodStartsOnlineTimeReports() throws Exception {
        // Every answer from this point carries "rate":1, and the test expects at least two online
        // reports to follow.
        ReportServer.setPeriod(1);
        GameActivity activity = launch();
        try {
            assertTrue(await(() -> received("POST datain.report-host.example/api/v1/gn/sample/platform/online").size() >= 2));
        } finally {
            // The timer field is private, so it is read by reflection. Cancelling it in finally
            // stops the repeating reports even when await fails, so they do not reach the server
            // during later tests.
            Field timer = GameActivity.class.getDeclaredField("timer");
            timer.setAccessible(true);
            ((Timer) timer.get(activity)).cancel();
        }
        String online = received("POST datain.report-host.example").get(0);
        assertTrue(online, online.contains("ONLINE_TIME="));
        assertTrue(online, online.contains("GUID=" + PhoneInfo.getInstance().getGuidForOnline()));
    }

    @Test
    public void onlyARegistrationSendsTheTuiaReport() throws Exception {
        GameActivity activity = launch();
        call(activity, "sdkSyncAccount", "{\"account\":\"a1\",\"type\":\"login\"}");
        // A login, then a phone registration; only the second should produce a tuia request.
        call(activity, "sdkSyncAccount", "{\"account\":\"a1\",\"type\":\"phonereg\"}");
        assertTrue(await(() -> !received("POST activity.tuia.cn/log/effect/v1").isEmpty()));
        // This pause gives a second, unwanted tuia request time to arrive, so the count of 1 below
        // means something.
        Thread.sleep(200);
        List<String> tuia = received("POST activity.tuia.cn");
        assertEquals(1, tuia.size());
        assertTrue(tuia.get(0), tuia.get(0).contains("&type=3&"));
    }

    @Test
    public void withTheStandInDownReportsFailQuietlyAndTheAppGoesOn() throws Exception {
        // With the ports closed, every report fails with a connection error. The next @Before
        // binds the ports again.
        ReportServer.stop();
        // A one-element array lets the anonymous callback change the count.
        final int[] errors = new int[1];
        GameActivity activity = launch();
        call(activity, "sdkSyncAccount", "{\"type\":\"reg\"}");
        new SDKNetworkApi(new Answers() {
            @Override
            public void onNetworkError() {
                errors[0]++;
            }
        }).postRequest(GameConfig.URL_TUIA_REPORT_INIT, new HashMap<String, String>());
        // Exactly one network error comes from the direct post. The activity stays open and still
        // answers a bridge call with a JSON object.
        assertTrue(await(() -> errors[0] == 1));
        assertFalse(activity.isFinishing());
        assertTrue(call(activity, "sdkGetAppInfo", "{}").startsWith("{"));
    }

    @Test
    public void baseApiHandsOnTheAnswerAsJsonOrAServerErrorWhenItIsNotJson() {
        final List<Object> answers = new ArrayList<>();
        SDKNetworkApi api = new SDKNetworkApi(new Answers() {
            @Override
            public void onSDKSuccess(JSONObject customParam) {
                answers.add(customParam);
            }

            @Override
            public void onServerError(String message) {
                answers.add(message);
            }
        });
        // onSuccess is called directly, with no network. Text that parses as JSON reaches
        // onSDKSuccess, and non-JSON text reaches onServerError as a String.
        api.onSuccess("{\"result\":1,\"rate\":30}");
        api.onSuccess("<html>502</html>");
        assertEquals(30, ((JSONObject) answers.get(0)).optInt("rate"));
        assertTrue(answers.get(1) instanceof String);
    }

    @Test
    public void pushTokenReachesHttpEntityAndANotificationClickOpensTheGame() {
        launch();
        String token = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getRegistrationId();
        // Even when built from an empty Bundle, HttpEntity carries the push token.
        assertEquals(token, new HttpEntity(new Bundle()).get("DEVICE_TOKEN"));

        // setup() runs onCreate. With no extras given, the click activity still starts
        // GameActivity.
        MiPushActivity click = Robolectric.buildActivity(MiPushActivity.class).setup().get();
        Intent started = shadowOf(click).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * These no-op callbacks let each test override only the callbacks it counts.
     */
    private static class Answers implements SDKNetworkApi.SDKNetworkCallback {
        @Override
        public void onSDKSuccess(JSONObject customParam) {
        }

        @Override
        public void onNetworkError() {
        }

        @Override
        public void onServerError(String message) {
        }
    }
}
