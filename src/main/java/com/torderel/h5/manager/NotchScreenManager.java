package com.torderel.h5.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.torderel.sdk.utils.Logger;
import com.torderel.sdk.utils.Rom;

import java.lang.reflect.Method;

/**
 * 刘海屏适配: lets the page draw into the notch area and tells whether the screen has one.
 */
public class NotchScreenManager {

    private static NotchScreenManager instance;

    /**
     * Also lets this activity's content reach into the notch area, so that its height can be
     * compared with the full screen's.
     */
    public static NotchScreenManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new NotchScreenManager();
        }
        // Applied on every call, to whichever activity is passed, not only on the first one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            useCutoutArea(activity);
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static void useCutoutArea(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // SHORT_EDGES lets the window extend into a cutout on the short screen edges, in both
        // orientations.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The vendor's own check on Huawei, Oppo, Vivo and Xiaomi ROMs; the display cutout from
     * Android 9 elsewhere.
     */
    public static boolean hasNotchScreen(Activity activity) {
        try {
            // The first matching ROM decides. If a vendor lookup fails, the method returns false
            // from the catch and does not fall back to the cutout check.
            if (Rom.isEmui()) {
                Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                // A static method, so it is invoked with a null receiver.
                return (Boolean) util.getMethod("hasNotchInScreen").invoke(null);
            }
            if (Rom.isOppo()) {
                return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            }
            if (Rom.isVivo()) {
                Class<?> feature = activity.getClassLoader().loadClass("android.util.FtFeature");
                // 0x20: 是否有刘海
                return (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(null, 0x20);
            }
            if (Rom.isMiui()) {
                Class<?> props = activity.getClassLoader().loadClass("android.os.SystemProperties");
                Method getInt = props.getMethod("getInt", String.class, int.class);
                // A missing property gives the default 0, read as no notch.
                return (Integer) getInt.invoke(null, "ro.miui.notch", 0) == 1;
            }
            // getRootWindowInsets is null until the decor is attached, so a call before then
            // reports false.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && hasDisplayCutout(activity);
        } catch (Exception e) {
            Logger.w("hasNotchScreen: " + e);
            // Any reflection, cast or lookup failure counts as no notch.
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static boolean hasDisplayCutout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
