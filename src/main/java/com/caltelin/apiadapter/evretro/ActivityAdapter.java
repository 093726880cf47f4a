/*
 * Forwards the host's activity lifecycle and system callbacks to the PlayMateSdk singleton,
 * logging most of them under a channel-specific tag. onApplicationInit has to run first, because
 * it stores the context that getResId uses and builds TAG from the configured channel name. When
 * the debug config is "true", onCreate installs the floating test toolbar. onResume and onPause
 * then show and hide it, and onDestroy removes it. Several interface methods are empty or return
 * null.
 */
package com.caltelin.apiadapter.evretro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.evretro.fusion_sdk_base.manage.PlayMateSdk;
import com.caltelin.apiadapter.IActivityAdapter;
import com.caltelin.apiadapter.channel.check.FloatToolBar;
import com.caltelin.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {

    /**
     * Empty until onApplicationInit runs, and ExtendAdapter copies it into a field when that
     * adapter is created, so its log tag depends on which happens first.
     */
    public static String TAG="";
    /**
     * Set only by onApplicationInit; getResId dereferences it, so it must not be called before
     * init.
     */
    private static Context mContext = null;

    @Override
    public void onApplicationInit(Context context) {
        // TAG 为 "channel." 加上配置中的渠道名
        mContext = context;
        TAG = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        Log.i(TAG,"onApplicationInit");
    }

    public void attachBaseContext(Context context) {

    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG,"onCreate");
        PlayMateSdk.getInstance().onCreate(activity);
        // 配置 debug 为 "true" 时显示渠道测试工具条
        if ("true".equals(AppConfig.getInstance().getConfigValue("debug"))) {
            FloatToolBar.install(activity);
            FloatToolBar.show();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(TAG,"onNewIntent");
        PlayMateSdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG,"onActivityResult");
        PlayMateSdk.getInstance().onActivityResult(activity,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PlayMateSdk.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PlayMateSdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        PlayMateSdk.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(TAG,"onRestart");
        PlayMateSdk.getInstance().onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(TAG,"onStart");
        PlayMateSdk.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG,"onResume");
        PlayMateSdk.getInstance().onResume(activity);
        // show does nothing unless onCreate installed the toolbar, so when debug is not "true"
        // nothing appears.
        FloatToolBar.show();
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG,"onPause");
        PlayMateSdk.getInstance().onPause(activity);
        // The overlay is detached while the activity is paused, and onResume reattaches it.
        FloatToolBar.hide();
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG,"onStop");
        PlayMateSdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG,"onDestroy");
        PlayMateSdk.getInstance().onDestroy(activity);
        // destroy detaches the window and clears the instance, so a recreated activity installs a
        // new toolbar bound to itself.
        FloatToolBar.destroy();

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public ClassLoader getClassLoader() {
        return null;
    }

    @Override
    public Resources getResources() {
        return null;
    }

    /**
     * The holder class creates the single adapter when getInstance first touches it.
     */
    private static class AdapterHolder {
        private static ActivityAdapter adapter = new ActivityAdapter();
    }


    public static ActivityAdapter getInstance() {
        return AdapterHolder.adapter;
    }
    /**
     * Looks up a resource id by name and type in the app's own package, for example
     * ("xw_act_splash", "layout"); getIdentifier returns 0 when no such resource exists.
     */
    public static int getResId(String name, String fileType){
        return mContext.getResources().getIdentifier(name, fileType,mContext.getPackageName());
    }
}
