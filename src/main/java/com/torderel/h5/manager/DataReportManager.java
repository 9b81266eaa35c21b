/*
 * Sends reports through the SDK network layer: each one builds a Bundle, wraps it in HttpEntity
 * and posts it with a ReportCallback that logs the outcome under its name. reportDeviceInfo sends
 * two posts at once. The frequency answer starts GameActivity's online-time reporting, and that
 * reporting reaches reportTimeOnline. The singleton keeps only the application context.
 */
package com.torderel.h5.manager;

import android.content.Context;
import android.os.Bundle;

import com.torderel.h5.GameActivity;
import com.torderel.h5.GameConfig;
import com.torderel.sdk.net.SDKNetworkApi;
import com.torderel.sdk.utils.CommonUtils;
import com.torderel.sdk.utils.HttpEntity;
import com.torderel.sdk.utils.Logger;
import com.torderel.sdk.utils.PhoneInfo;
import com.torderel.sdk.utils.UserInformation;

import org.json.JSONObject;

/**
 * 数据上报: device info, report frequency, online time and tuia reports, each carrying the
 * HttpEntity fields. A failed report is logged and dropped.
 */
public class DataReportManager {

    private static DataReportManager instance;
    private final Context context;

    private DataReportManager(Context context) {
        // Application context so the singleton never holds an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context is kept; later context arguments are ignored.
     */
    public static DataReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataReportManager(context);
        }
        return instance;
    }

    /**
     * 上报设备信息, then asks the report frequency and starts the online-time reports with it.
     */
    public void reportDeviceInfo() {
        post(GameConfig.URL_DATA_REPORT_INIT, new Bundle(), new ReportCallback("deviceInfo"));
        // The two posts are not ordered; the frequency request does not wait for the device
        // report.
        String url = String.format(GameConfig.URL_FREQUENCY_INIT, UserInformation.getInstance().getData_cgame_id(),
                PhoneInfo.getInstance().getVersionCode());
        post(url, new Bundle(), new ReportCallback("frequency") {
            @Override
            public void onSDKSuccess(JSONObject json) {
                super.onSDKSuccess(json);
                // Worked case: {"result":1,"rate":60} gives 60; a result other than 1, or a
                // missing rate, gives 0 and nothing starts.
                int frequency = json.optInt("result") == 1 ? json.optInt("rate") : 0;
                // Skipped when no GameActivity instance exists when the answer arrives.
                if (frequency > 0 && GameActivity.getInstance() != null) {
                    GameActivity.getInstance().startReportOnline(frequency);
                }
            }
        });
    }

    /**
     * 上报在线时长
     */
    public void reportTimeOnline() {
        Bundle bundle = new Bundle();
        // Seconds from CommonUtils.getOnlineTime: the stored total plus this session.
        bundle.putString("ONLINE_TIME", String.valueOf(CommonUtils.getOnlineTime(context)));
        bundle.putString("GUID", PhoneInfo.getInstance().getGuidForOnline());
        post(GameConfig.URL_TIME_ONLINE_INIT, bundle, new ReportCallback("timeOnline"));
    }

    /**
     * 推啊上报
     */
    public void reportTuiaInfo(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        post(GameConfig.URL_TUIA_REPORT_INIT, bundle, new ReportCallback("tuia"));
    }

    private void post(String url, Bundle bundle, ReportCallback callback) {
        new SDKNetworkApi(callback).postRequest(url, new HttpEntity(bundle));
    }

    /**
     * Base logging callback; the frequency subclass overrides onSDKSuccess and calls super to keep
     * the log line.
     */
    private static class ReportCallback implements SDKNetworkApi.SDKNetworkCallback {
        private final String name;

        ReportCallback(String name) {
            this.name = name;
        }

        @Override
        public void onSDKSuccess(JSONObject json) {
            Logger.i("report " + name + " => " + json);
        }

        @Override
        public void onNetworkError() {
            Logger.w("report " + name + " failed: network error");
        }

        @Override
        public void onServerError(String message) {
            Logger.w("report " + name + " failed: " + message);
        }
    }
}
