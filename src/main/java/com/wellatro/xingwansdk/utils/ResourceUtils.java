package com.wellatro.xingwansdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

/**
 * Resolves resources by name at run time. customResources, when set, takes the place of the
 * context's Resources wherever getResources() is used.
 */
public abstract class ResourceUtils {
    public static Resources customResources;

    public static Resources getResources() {
        return getResources(AppUtils.getApplication());
    }

    public static int getColorByName(String str) {
        return getColorByName(AppUtils.getApplication(), str);
    }

    public static int getColorIdentifier(String str) {
        return getColorIdentifier(AppUtils.getApplication(), str);
    }

    public static Drawable getDrawable2(String str) {
        return AppUtils.getApplication().getDrawable(getDrawableId(str));
    }

    public static int getDrawableId(String str) {
        return getResources().getIdentifier(str, "drawable", AppUtils.getApplication().getPackageName());
    }

    public static int getViewId(String str) {
        return getViewId(AppUtils.getApplication(), str);
    }

    public static int getLayoutId(String str) {
        return getLayoutId(AppUtils.getApplication(), str);
    }

    public static int getStringId(String str) {
        return getResources().getIdentifier(str, "string", AppUtils.getApplication().getPackageName());
    }

    public static int getStyleId(String str) {
        return getStyleId(AppUtils.getApplication(), str);
    }

    public static Resources getResources(Context context) {
        return customResources != null ? customResources : context.getResources();
    }

    public static int getColorByName(Context context, String str) {
        return getColor3(context, getColorIdentifier(str));
    }

    public static int getColorIdentifier(Context context, String str) {
        // Uses getResources() with no argument, so lookups follow customResources but take the
        // package name from the given context. An unknown name gives 0.
        int identifier = getResources().getIdentifier(str, "color", context.getPackageName());
        Log.e("ResourceDebug", String.format("name=%s, type=%s → id=0x%08X",
                str, "color", identifier));
        return identifier;
    }

    public static int getViewId(Context context, String str) {
        return getResources().getIdentifier(str, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String str) {
        return getResources().getIdentifier(str, "layout", context.getPackageName());
    }

    public static int getStyleId(Context context, String str) {
        // Unlike the other lookups, this resolves through the given context's Resources when
        // customResources is unset.
        return getResources(context).getIdentifier(str, "style", context.getPackageName());
    }

    public static int getAnimId(String str) {
        return getAnimId(AppUtils.getApplication(), str);
    }

    public static int getAnimId(Context context, String str) {
        return getResources().getIdentifier(str, "anim", context.getPackageName());
    }

    public static int getColor2(int colorId) {
        return getColor3(AppUtils.getApplication(), colorId);
    }

    public static int getColor3(Context context, int colorId) {
        if (context == null) {
            return 0;
        }
        // The theme-aware getColor overload exists only from API 23; older levels fall back to the
        // deprecated one. The colour itself always comes from the context's own Resources,
        // ignoring customResources.
        return Build.VERSION.SDK_INT >= 23 ? context.getResources().getColor(colorId, null) : context.getResources().getColor(colorId);
    }

    public static String getString2(String str, Object... objArr) {
        // Throws if the name does not resolve, because id 0 is not a valid string resource.
        return String.format(getResources().getString(getStringId(str)), objArr);
    }
}
