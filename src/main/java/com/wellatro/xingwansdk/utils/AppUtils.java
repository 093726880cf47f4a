/*
 * Static helpers used across the SDK for screen metrics, manifest metadata, phone and price
 * formatting, dialog and toolbar wiring, and building a user agent string. Nearly every method
 * reads the Application stored by setApplication. That call must come first, or those methods
 * throw a NullPointerException. Amounts arrive as cent strings and go through centsToYuan before
 * display, as formatPrice and formatCouponThreshold do. Views are found by resource name through
 * ResourceUtils rather than by generated ids, and that is how findViewByName, setTextByName and
 * bindToolbar reach their widgets.
 */
package com.wellatro.xingwansdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.net.AccessConfig;
import com.wellatro.xingwansdk.net.entity.user.UserInfo2;
import com.wellatro.xingwansdk.ui.base.BaseDialogFragment;
import com.wellatro.xingwansdk.ui.base.DialogManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class AppUtils {
    public static Application application;

    /**
     * A null argument is logged and ignored, so any Application stored earlier stays in place.
     */
    public static void setApplication(Application app){
        if (app == null){
            Log.e("Utils","app is null.");
            return;
        }
        application = app;
    }


    public static Application getApplication() {
        return application;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        // getSize reports the usable area, which leaves out system bars; getRealScreenWidth
        // includes them. Returns -1 when no WindowManager is available.
        WindowManager wm = (WindowManager) getApplication().getSystemService(Application.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        // Same as getScreenWidth but returns the height, so it also leaves out system decorations.
        WindowManager wm = (WindowManager) getApplication().getSystemService(Application.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.y;
    }

    /**
     * 获取metadata
     */
    public static String getMetaData(String metaKey) {
        // Returns an empty string when the key is absent, its value is null or the lookup fails.
        // Non-string values are turned into text, so an integer 5 in the manifest comes back as
        // "5".
        String result = "";
        PackageManager packageManager = application.getPackageManager();
        String packageName = application.getPackageName();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null && metaData.containsKey(metaKey)) {
                Object value = metaData.get(metaKey);
                if (value != null) {
                    result = value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static File getCrashDir() {
        // The directory is <filesDir>/crash/<packageName>/, the same path that saveCrashLog in
        // CrashHandler writes into.
        String crashFilePath = getApplication().getFilesDir() + File.separator + "crash" + File.separator +
                application.getPackageName()
                + File.separator;
        File crashFileDir = new File(crashFilePath);
        // mkdirs returns false when the directory already exists, so the second test accepts an
        // existing directory. Null means the path could neither be created nor found as a
        // directory.
        return crashFileDir.mkdirs() || crashFileDir.exists() && crashFileDir.isDirectory() ? crashFileDir : null;
    }


    public static String stripCountryCode(String phone) {
        if (TextUtils.isEmpty(phone)) return "";
        // Only one leading prefix among +86, +44, +81, +61 and +1 is removed. For example
        // "+8612345678901" becomes "12345678901", while another code such as "+33" is left as it
        // is.
        String s1 = phone.replaceAll("^\\+86|^\\+44|^\\+81|^\\+61|^\\+1", "");
        return s1;
    }

    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return "";
        // Both masked forms are built, and a leading "+" picks which one is returned.
        // "+8612345678901" gives "+86 12*******01", and "12345678901" gives "12*******01". Input
        // that matches neither pattern comes back unchanged.
        String myphone = phone.replaceAll("(\\+\\d{2})(\\d{2})(\\d{7})(\\d{2})", "$1 $2*******$4");
        String mynationphone = phone.replaceAll("(\\d{2})(\\d{7})(\\d{2})", "$1*******$3");
        if (phone.startsWith("+")) {
            return myphone;
        }
        return mynationphone;
    }

    //拼接多行文本
    public static String joinLines(List list) {
        String txt = "";
        // A null or empty list yields an empty string.
        if (list == null || list.size() < 1) return "";
        StringBuilder text = new StringBuilder();
        String strArgument = txt;
        // Elements are joined with "\n" and no trailing newline, so ["a", "b"] gives "a\nb".
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            if (o instanceof String) {
                strArgument = (String) o;
            }
            text.append(strArgument);
            if (i != list.size() - 1) {
                text.append("\n");
            }
        }
        if (!list.isEmpty()) {
            txt = text.toString();

        }
        return txt;
    }

    public static Drawable getVipIcon(int vipLevel) {
        Drawable drawable = null;
        // Levels 2 to 6 have their own icons. Every other value, including 0, 1 and anything above
        // 6, falls back to the level 1 icon.
        switch (vipLevel) {
            case 2:
                drawable = ResourceUtils.getDrawableByName("xw_mine_icon_vip_2");
                break;
            case 3:
                drawable = ResourceUtils.getDrawableByName("xw_mine_icon_vip_3");
                break;
            case 4:
                drawable = ResourceUtils.getDrawableByName("xw_mine_icon_vip_4");
                break;
            case 5:
                drawable = ResourceUtils.getDrawableByName("xw_mine_icon_vip_5");
                break;
            case 6:
                drawable = ResourceUtils.getDrawableByName("xw_mine_icon_vip_6");
                break;
            default:
                drawable = ResourceUtils.getDrawableByName("xw_mine_icon_vip_1");
                break;
        }

        return drawable;
    }

    public static long getTodayStartMillis() {
        // Produces local midnight of the current day in the default time zone.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }

    public static boolean isToday(long millis) {
        long todayStartMillis = getTodayStartMillis();
        // The range is half-open: midnight itself counts as today, and the next midnight does not.
        return millis >= todayStartMillis
                && millis < todayStartMillis + TimeUnit.DAYS.toMillis(1);
    }

    public static CharSequence formatPrice(String mount) {
        // Empty or null input returns an empty string instead of a lone currency sign.
        if (TextUtils.isEmpty(mount)) return "";

        // The amount is in cents, so "1250" is shown as ¥12.5.
        CharSequence money = (new SpanUtils().append("¥").setProportion(0.8f).append(centsToYuan(mount)).create());

        return money;
    }

    public static <T extends View> T findViewByName(View view, String name) {
        // The id is looked up from the view name through ResourceUtils, so a misspelled name is
        // not caught at compile time.
        int viewId = ResourceUtils.getViewId(view.getContext(), name);
        return view.findViewById(viewId);
    }

    public static void setTextByName(View view, String viewName, CharSequence text) {
        ((TextView) findViewByName(view, viewName)).setText(text);
    }

    /**
     * 获取用户显示名称
     */
    public static String getUserDisplayName(UserInfo2 user) {
        // A null user gives an empty name.
        String userName = "";
        if (null != user) {
            // A phone that is only a country code, such as "+86", strips to empty, and the
            // username is shown in its place.
            userName = AppUtils.stripCountryCode(user.getPhone());
            if (TextUtils.isEmpty(userName)) {
                userName = user.getUsername();
            }
        }
        return userName;
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight() {
        Resources system = Resources.getSystem();
        int identifier = system.getIdentifier("status_bar_height", "dimen", "android");
        // If the platform has no such dimension, the identifier is 0 and getDimensionPixelSize
        // throws Resources.NotFoundException.
        return system.getDimensionPixelSize(identifier);
    }


    public static void removeActivity(Activity activity) {
        if (activity == null) return;
        // Only the activity's dialogs are dismissed, through DialogManager; the activity itself is
        // not finished.
        DialogManager.getInstance().dismissAll(activity);
    }

    public static void dismissDialogs(FragmentActivity activity, DialogFragment exclude) {
        if (activity == null) return;
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (CollectionUtils.isEmpty(fragments)) return;
        for (Fragment fragment : fragments) {
            // The excluded dialog is matched by identity. Only BaseDialogFragment instances are
            // closed, so other fragments stay.
            if (fragment == exclude) continue;
            // dismissAllowingStateLoss lets this run even after the activity has saved its state,
            // where a plain dismiss would throw.
            if (fragment instanceof BaseDialogFragment) {
                ((BaseDialogFragment) fragment).dismissAllowingStateLoss();
            }
        }

    }

    public static int getRealScreenHeight() {
        int height = 0;

        WindowManager windowManager = (WindowManager) getApplication().getSystemService(Application.WINDOW_SERVICE);
        if (windowManager == null) return -1;
        Point point = new Point();
        // getRealSize includes the status and navigation bars and exists from API 17. Older
        // devices fall back to the usable size from getSize.
        if (Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getSize(point);
        }
        height = point.y;
        return height;
    }

    public static int getRealScreenWidth() {
        int width = 0;
        WindowManager windowManager = (WindowManager) getApplication().getSystemService(Application.WINDOW_SERVICE);
        if (windowManager == null) return -1;
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getSize(point);
        }
        width = point.x;
        return width;
    }

    public static void setImmersiveMode(Window window) {
        if (window == null) return;
        // Hides both the status and navigation bars and lays content out behind them. The sticky
        // flag lets a swipe show the bars for a moment before they hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static SpUtils getSdkStore() {
        return SpUtils.getInstance("com.evretro.xingwansdk");
    }

    public static String getUserAgent() {
        StringBuilder builder = new StringBuilder();
        // The result looks like
        // "Android/xw<sdkVersion>_release(<model>;<apiLevel>;<width>x<height>;<net>)". It uses the
        // real screen size and a model name with its whitespace removed.
        builder.append("Android")
                .append("/")
                .append("xw")
                .append(AccessConfig.getSdkVersion())
                .append("_")
                .append("release")
                .append("(")

                .append(DeviceIdUtils.getDeviceModel())
                .append(";")
                .append(Build.VERSION.SDK_INT)
                .append(";")
                .append(getRealScreenWidth())
                .append("x")
                .append(getRealScreenHeight())
        ;
        builder.append(";");

        // Any mobile connection is labelled "4G". With neither network, the field after the last
        // ";" stays empty.
        if (NetworkUtils.isWifiConnected()) {
            builder.append("WIFI");
        } else if (NetworkUtils.isMobileConnected()) {
            builder.append("4G");
        }

        builder.append(")");
        return builder.toString();
    }

    public static boolean isNumeric(String str) {
        // Without Unicode flags, \d matches only 0-9, so signs, decimal points and the empty
        // string fail. A null argument throws.
        return str.matches("\\d+");
    }

    public static int getThemeColor(int color) {
        return ResourceUtils.getColorByName("color_a8753f");
    }

    public static String centsToYuan(String cents) {
        if (TextUtils.isEmpty(cents)) return "";
        if ("0".equals(cents)) return "0";
        // Divides by 100 keeping two decimals, rounding half up, then drops trailing zeros. "1250"
        // gives "12.5", "1000" gives "10" and "5" gives "0.05". Non-numeric input throws
        // NumberFormatException.
        BigDecimal yuan = new BigDecimal(cents).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
        String out = yuan.stripTrailingZeros().toPlainString();
        return out;
    }

    public static void openUrl(Context context, String url) {
        // An empty URL shows a toast and starts nothing.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShortToast("地址为空啦....");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Throws ActivityNotFoundException when no installed app can handle the URL.
        context.startActivity(intent);
    }

    public static void bindToolbar(View rootView, String title, BindingAction onBack) {
        // Keeps the divider line visible.
        bindToolbar(rootView, title, false, onBack);
    }

    public static void bindToolbar(View rootView, String title, boolean hideLine, BindingAction onBack) {
        // The toolbar is found by name inside rootView. The back button, title and divider are
        // then found inside the toolbar.
        View toolbarView = findViewByName(rootView, "xw_layout_dialog_toolbar");
        View btnBack = findViewByName(toolbarView, "iv_back");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null onBack leaves the back button doing nothing.
                if (onBack != null) onBack.call();
            }
        });
        TextView mTitle = (TextView) findViewByName(toolbarView, "tv_title");
        if (hideLine) {
            findViewByName(toolbarView, "tv_line").setVisibility(View.GONE);
        }
        mTitle.setText(title);
    }

    public static String formatCouponThreshold(long threshold) {
        // The threshold is in cents. Zero or a negative value means the coupon has no minimum
        // spend, while 10000 gives "满100可用".
        if (threshold < 1) {
            return "无门槛";
        } else {
            return "满" + centsToYuan(threshold + "") + "可用";
        }
    }
}
