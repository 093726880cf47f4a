/*
 * Looks up resource ids by name at runtime with Resources.getIdentifier, under the application's
 * package name, and turns them into colors, drawables and strings. When customResources is set, it
 * replaces the application's Resources in getResources and so in most lookups. An unknown name
 * yields id 0 from getIdentifier.
 */
package com.wellatro.xingwansdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

public abstract class ResourceUtils {
    /**
     * When non-null, getResources returns this in place of the context's resources. getColorById
     * does not use it, because it reads context.getResources() directly.
     */
    public static Resources customResources;

    public static Resources getResources() {
        return getResources(AppUtils.getApplication());
    }

    public static int getColorByName(String name) {
        return getColorByName(AppUtils.getApplication(), name);
    }

    public static int getColorIdentifier(String name) {
        return getColorIdentifier(AppUtils.getApplication(), name);
    }

    public static Drawable getDrawableByName(String name) {
        return AppUtils.getApplication().getDrawable(getDrawableId(name));
    }

    public static int getDrawableId(String name) {
        return getResources().getIdentifier(name, "drawable", AppUtils.getApplication().getPackageName());
    }

    public static int getViewId(String name) {
        return getViewId(AppUtils.getApplication(), name);
    }

    public static int getLayoutId(String name) {
        return getLayoutId(AppUtils.getApplication(), name);
    }

    public static int getStringId(String name) {
        return getResources().getIdentifier(name, "string", AppUtils.getApplication().getPackageName());
    }

    public static int getStyleId(String name) {
        return getStyleId(AppUtils.getApplication(), name);
    }

    public static Resources getResources(Context context) {
        return customResources != null ? customResources : context.getResources();
    }

    public static int getColorByName(Context context, String name) {
        return getColorById(context, getColorIdentifier(name));
    }

    public static int getColorIdentifier(Context context, String name) {
        // The lookup uses the no-argument getResources(), which is customResources or the
        // application's resources, and not those of the context passed in; only the package name
        // comes from the context. Each color lookup is logged with its hex id.
        int identifier = getResources().getIdentifier(name, "color", context.getPackageName());
        Log.e("ResourceDebug", String.format("name=%s, type=%s → id=0x%08X",
                name, "color", identifier));
        return identifier;
    }

    public static int getViewId(Context context, String name) {
        return getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return getResources(context).getIdentifier(name, "style", context.getPackageName());
    }

    public static int getAnimId(String name) {
        return getAnimId(AppUtils.getApplication(), name);
    }

    public static int getAnimId(Context context, String name) {
        return getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public static int getColorById(int colorId) {
        return getColorById(AppUtils.getApplication(), colorId);
    }

    /**
     * A null context gives 0. On API 23 and up the theme-aware overload is called with a null
     * theme.
     */
    public static int getColorById(Context context, int colorId) {
        if (context == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= 23 ? context.getResources().getColor(colorId, null) : context.getResources().getColor(colorId);
    }

    /**
     * Resolves the string id by name, then formats it with args; a format specifier without a
     * matching argument makes String.format throw.
     */
    public static String getStringByName(String name, Object... args) {
        return String.format(getResources().getString(getStringId(name)), args);
    }
}
