package com.torderel.h5.manager;

import android.content.Context;

import com.torderel.sdk.utils.Logger;
import com.torderel.sdk.utils.UserInformation;

/**
 * Hook for the third-party ad-attribution SDK that channel.cfg switches on with IS_JRTT=1
 * (JRTT_APPID, JRTT_APPNAME). That SDK is an ad service and is not part of this app: the hook
 * keeps the unique uid and the resume/pause session and logs what it would hand on.
 */
public class ThirdDataReportManager {

    private static ThirdDataReportManager instance;
    /**
     * Kept non-null so the log lines never print "null".
     */
    private String uniqueUid = "";
    private long resumeTime;

    public static ThirdDataReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThirdDataReportManager();
        }
        return instance;
    }

    private boolean isOn() {
        return "1".equals(UserInformation.getInstance().getData_is_jrtt());
    }

    public void onResume() {
        // Recorded even while reporting is off; isOn is checked anew on every call.
        resumeTime = System.currentTimeMillis();
        if (isOn()) {
            Logger.i("jrtt onResume appid:" + UserInformation.getInstance().getData_jrtt_appid()
                    + " appname:" + UserInformation.getInstance().getData_jrtt_appname() + " uid:" + uniqueUid);
        }
    }

    public void onPause() {
        // Without a preceding onResume, or on a second onPause, the session is 0 s. Resume at
        // 10000 ms and pause at 25500 ms gives 15 s.
        long seconds = resumeTime == 0 ? 0 : (System.currentTimeMillis() - resumeTime) / 1000;
        resumeTime = 0;
        if (isOn()) {
            Logger.i("jrtt onPause session:" + seconds + "s uid:" + uniqueUid);
        }
    }

    public void setUniqueUid(String uid) {
        uniqueUid = uid == null ? "" : uid;
        if (isOn()) {
            Logger.i("jrtt setUniqueUid:" + uniqueUid);
        }
    }
}
