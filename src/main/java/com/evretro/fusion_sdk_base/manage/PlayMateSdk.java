/*
 * Relays the host activity's lifecycle and system callbacks to the channel object supplied by
 * PlayMateAppConfig. Each method takes the arguments of the Activity callback of the same name and
 * passes them on unchanged. The channel object is kept only when it implements
 * PlayMateSdkListener; otherwise every method here does nothing.
 */
package com.evretro.fusion_sdk_base.manage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.evretro.fusion_sdk_base.interfaces.PlayMateSdkListener;
import com.evretro.fusion_sdk_base.utils.PlayMateAppConfig;

/**
 * 全局回调类
 */
public class PlayMateSdk {
    public static volatile PlayMateSdk instance;

    /**
     * Set only by the constructor; null means the channel object does not implement
     * PlayMateSdkListener, and every callback is skipped.
     */
    public PlayMateSdkListener listener;

    public PlayMateSdk(){
        Object obj = PlayMateAppConfig.getInstance().getChannelConfigImp();
        if(obj instanceof PlayMateSdkListener){
            listener = (PlayMateSdkListener) obj;
        }
    }

    /**
     * Lazily builds the single instance with double-checked locking on the volatile field. The
     * channel object is read only at that first construction, so later changes in
     * PlayMateAppConfig never reach this instance.
     */
    public static PlayMateSdk getInstance(){
        if(instance == null){
            synchronized (PlayMateSdk.class){
                if(instance == null){
                    instance = new PlayMateSdk();
                }
            }
        }
        return instance;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if(listener != null){
            listener.onActivityResult( activity,  requestCode,  resultCode,  data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if(listener != null){
            listener.onConfigurationChanged( newConfig);
        }
    }

    public void onCreate(Activity activity) {
        if(listener != null){
            listener.onCreate( activity);
        }
    }

    public void onDestroy(Activity activity) {
        if(listener != null){
            listener.onDestroy( activity);
        }
    }


    public void onNewIntent(Intent intent) {
        if(listener != null){
            listener.onNewIntent(intent);
        }
    }

    public void onPause(Activity activity) {
        if(listener != null){
            listener.onPause(activity);
        }
    }

    /**
     * The arrays are passed on as received, without null or length checks.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(listener != null){
            listener.onRequestPermissionsResult( requestCode,  permissions,  grantResults);
        }
    }

    public void onRestart(Activity activity) {
        if(listener != null){
            listener.onRestart( activity);
        }
    }

    public void onResume(Activity activity) {
        if(listener != null){
            listener.onResume( activity);
        }
    }

    public void onStart(Activity activity) {
        if(listener != null){
            listener.onStart( activity);
        }
    }

    public void onStop(Activity activity) {
        if(listener != null){
            listener.onStop( activity);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if(listener != null){
            listener.onWindowFocusChanged( hasFocus);
        }
    }


}
