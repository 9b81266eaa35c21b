/*
 * Checks rules in the SDK helpers under Robolectric: the online-time sums kept in the "63DATA"
 * preferences, notch detection per ROM and how it shapes GameActivity's layout, and DES round
 * trips with the remembered-password read. Each test sets its own preference and shadow build
 * values on the shared application context.
 */
package com.torderel.h5;

import static com.torderel.h5.GameTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.torderel.h5.manager.NotchScreenManager;
import com.torderel.sdk.utils.ApplicationPrefUtils;
import com.torderel.sdk.utils.CommonUtils;
import com.torderel.sdk.utils.EncryptUtils;
import com.torderel.sdk.utils.Rom;
import com.torderel.sdk.utils.UserInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void onlineTimeIsTheStoredTimePlusTheSessionAndSetActiveTimeKeepsIt() {
        // With a login time of 0 the result is the stored value alone, so a stored 40 reads back
        // as 40.
        UserInformation.getInstance().setTcLoginTime(0);
        ApplicationPrefUtils.setString(app, "63DATA", "ACTIVE_TIME", "40");
        assertEquals(40, CommonUtils.getOnlineTime(app));

        // With the login 30 s ago, setActiveTime stores 40 + 30 = 70. The delta of 1 allows for
        // the clock ticking between the two calls.
        UserInformation.getInstance().setTcLoginTime(System.currentTimeMillis() / 1000 - 30);
        CommonUtils.setActiveTime(app);
        assertEquals(70, Integer.parseInt(ApplicationPrefUtils.getString(app, "63DATA", "ACTIVE_TIME", "")), 1);

        // A stored value that is not a number reads back as 0 rather than throwing.
        ApplicationPrefUtils.setString(app, "63DATA", "ACTIVE_TIME", "oops");
        assertEquals(0, CommonUtils.getOnlineTime(app));
    }

    @Test
    public void notchScreenOfTheRomMovesTheGameBelowTheHeaderImage() {
        // A Xiaomi build with ro.miui.notch=1 counts as MIUI with a notch. The header image is
        // then 85 px tall and the web view fills the rest of the screen height.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.notch", "1");
        GameActivity activity = launch();
        assertTrue(Rom.isMiui() && !Rom.isOppo() && !Rom.isVivo() && !Rom.isEmui());
        assertTrue(NotchScreenManager.hasNotchScreen(activity));
        int screen = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(85, activity.mImageView.getLayoutParams().height);
        assertEquals(screen - 85, activity.mWebView.getLayoutParams().height);

        // The same ROM with the flag at 0 has no notch, and the header collapses to 0. The second
        // launch builds a new layout under the new setting.
        ShadowSystemProperties.override("ro.miui.notch", "0");
        activity = launch();
        assertFalse(NotchScreenManager.hasNotchScreen(activity));
        assertEquals(0, activity.mImageView.getLayoutParams().height);

        // On OPPO the MIUI property no longer counts; detection follows the package manager's
        // system feature alone.
        ShadowBuild.setManufacturer("OPPO");
        assertFalse(NotchScreenManager.hasNotchScreen(activity));
        shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(NotchScreenManager.hasNotchScreen(activity));
    }

    @Test
    public void desRoundTripsAndATamperedValueReadsBackAsNull() throws Exception {
        // The same key gives back the plaintext, and a different key gives different ciphertext.
        String sealed = EncryptUtils.encryptDES("账号 player-1", "CHANGEME");
        assertEquals("账号 player-1", EncryptUtils.decryptDES(sealed, "CHANGEME"));
        assertFalse(sealed.equals(EncryptUtils.encryptDES("账号 player-1", "OTHERKEY")));

        // A value that encryptDES did not produce is stored under the password key, and reading
        // the remembered password gives null rather than an exception.
        ApplicationPrefUtils.getSharedPreferences(app).edit().putString(ApplicationPrefUtils.PREFIX_PASSWORD, "bm90IGRlcw==").commit();
        assertNull(ApplicationPrefUtils.getRememberPwdData(app, null));
    }
}
