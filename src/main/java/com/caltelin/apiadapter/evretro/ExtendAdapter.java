/*
 * Handles the channel's extended function codes: 120 opens ChannelSplashActivity and later resumes
 * the game splash, and 105 reports real-name data. isFunctionSupported returns true only for these
 * two codes. setAdultChannel and setAgeChannel store the adult flag and the age. Handling 105
 * writes both into the user info and calls plugin 10086 with that user info.
 */
package com.caltelin.apiadapter.evretro;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.caltelin.BaseCallBack;
import com.caltelin.Extend;
import com.caltelin.GameSplashActivity;
import com.caltelin.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道扩展接口
 */

public class ExtendAdapter implements IExtendAdapter{

    /**
     * Copied once when the singleton is built, so it keeps whatever ActivityAdapter.TAG held at
     * that moment.
     */
    private final String TAG = ActivityAdapter.TAG;


    private boolean adultChannel = false;
    /**
     * Stays at -1 until setAgeChannel runs, so a 105 call made before then reports age -1.
     */
    private int ageChannel = -1;
    private GameSplashActivity splashActivity = null;

    public void setAdultChannel(boolean isAdult) {
        this.adultChannel = isAdult;
        Log.d(TAG, "adultChannel=======" + isAdult);
    }

    public void setAgeChannel(int age) {
        this.ageChannel = age;
        Log.d(TAG, "ageChannel=======" + age);
    }

    @Override
    public String callFunction(Activity context, int fun) {
        Log.d(TAG, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + fun);
        if (fun == 120) {
            // The cast requires the caller for code 120 to be a GameSplashActivity; the reference
            // is kept so that jumpToMainActivity can resume it after ChannelSplashActivity
            // finishes.
            splashActivity = (GameSplashActivity) context;
            Intent intent = new Intent(splashActivity, ChannelSplashActivity.class);
            splashActivity.startActivity(intent);
        }
        // Returns an empty string for every code.
        return "";
    }
    public void jumpToMainActivity() {
        if (splashActivity != null) {
            splashActivity.startSplash();
        }
    }


    @Override
    public boolean isFunctionSupported(int fun) {
        Log.d(TAG, "isSupportedFunc&&&&&&&&&&&&&&&&funcType===" + fun);
        return fun == 120 || fun == 105;
    }

    @Override
    public void callFunctionWithParams(Activity context, int funStr, Object... values) {
        Log.d(TAG, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + funStr);
        if (funStr == 105) {
            // With no callback, the result reaches only the user info and the plugin call.
            getVerifiedInfo(context, null);
        }
    }

    private static class AdapterHolder {
        private static ExtendAdapter adapter = new ExtendAdapter();
    }

    public static ExtendAdapter getInstance() {
        return ExtendAdapter.AdapterHolder.adapter;
    }



    private void getVerifiedInfo(Activity context, BaseCallBack callback) {

        boolean isAdult = adultChannel;
        int age = ageChannel;

        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserAdapter.getInstance().getUserInfo(context).getUID());
            object.put("age", age);
            object.put("realName", isAdult);
            object.put("resumeGame", true);// 根据自己的情况配置
            object.put("other", "");
        } catch (JSONException e) {
        }
        String result = object.toString();

        // With a null callback, nothing is logged or passed back, but the user info update below
        // still runs.
        if (null != callback) {
            Log.d(TAG, result);
            callback.onSuccess(object);
        }

        // Example: with adultChannel true and ageChannel 18, realName becomes "1" and age becomes
        // "18" before the user info goes to the plugin.
        UserAdapter.getInstance().getUserInfo(context).setRealName(isAdult ? "1" : "0");
        UserAdapter.getInstance().getUserInfo(context).setAge("" + age);

        Extend.getInstance().callPlugin(context, 10086, UserAdapter.getInstance().getUserInfo(context));
    }


    @Override
    public void callFunctionWithParamsCallBack(Activity context, int code, BaseCallBack callback, Object... params) {
        Log.d(TAG, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + code);
        if (code == 105) {
            getVerifiedInfo(context, callback);
        }
    }
}
