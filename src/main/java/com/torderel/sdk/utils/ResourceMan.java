/*
 * Looks up resource ids by name at runtime in the calling app's own package. Each public method
 * fixes the resource type it passes to one shared lookup.
 */
package com.torderel.sdk.utils;

import android.content.Context;

/**
 * 按名称查找资源id.
 */
public class ResourceMan {

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getResourceId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers should
        // check for 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
