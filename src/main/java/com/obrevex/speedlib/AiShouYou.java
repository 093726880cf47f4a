/*
 * Bridges Java to native code. start switches to the application context and calls init. init logs
 * a value built from a KeyValueSource, creates a SpeedBean with all three flags true, and calls
 * initOnce. initOnce holds a lock on the class while it checks the bean with ValidityChecker,
 * loads the libraries named in nativeLibs, and passes the native library directory and two of the
 * bean's flags to aiShouYouInit. The static init flag then stops later runs.
 */
package com.obrevex.speedlib;

import android.content.Context;
import android.util.Log;

import com.wellatro.xingwansdk.obfuscated.GameParamsBuilder;
import com.wellatro.xingwansdk.obfuscated.KeyValueSource;
import com.wellatro.xingwansdk.obfuscated.SpeedBean;
import com.wellatro.xingwansdk.obfuscated.ValidityChecker;

public class AiShouYou {


    /**
     * Resolved only once a library that provides it has been loaded, so calling it before initOnce
     * has loaded nativeLibs throws UnsatisfiedLinkError.
     */
    public static native int aiShouYouInit(Context context, String paramString, boolean paramBoolean1, boolean paramBoolean2);

    /**
     * 是否防止初始化的标识
     */
    public static boolean init;


    /**
     * Read by initOnce for dayTimeOpen and clockTimeOpen. If the SpeedBean constructor throws,
     * this keeps whatever value it held before.
     */
    public static SpeedBean speedBean;

    public static final String[] nativeLibs = new String[]{"LBenHook", "aspruntime"};

    public static native void aiShouYouSpeed(float paramFloat);

    public static void start(Context context, KeyValueSource keyValueSource) {
        // init and the native call receive the application context, not the context the caller
        // passed in.
        Context context1 = context.getApplicationContext();
        init(context1, keyValueSource);
    }

    public static void init(Context context, KeyValueSource keyValueSource) {
        Log.e("GGTAG", keyValueSource.getValue() + GameParamsBuilder.buildGameParams(context, keyValueSource.getKey()));

        try {
            speedBean = new SpeedBean(true, true, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        /** 初始化功能 */
        initOnce(context);
    }

    /**
     * 初始化功能
     */
    public static void initOnce(Context context) {

        synchronized (AiShouYou.class) {

            // This check comes before the init flag. A rejected bean returns without setting init,
            // so a later call with a bean that passes can still initialise.
            if (!ValidityChecker.isValid(speedBean)) {
                return;
            }
            if (init) {
                return;
            }

            try {
                Log.e("GGTAG", "开始初始化");
                int int1 = 0;
                String str;
                while (true) {
                    int j = nativeLibs.length;
                    // Loads the libraries in array order. A library that fails to load is
                    // skipped, and the rest still load.
                    if (int1 < j) {
                        str = nativeLibs[int1];
                        try {
                            System.loadLibrary(str);
                        } catch (Exception | UnsatisfiedLinkError exception) {
                            exception.printStackTrace();
                        }
                        int1++;
                    } else {
                        break;
                    }
                }
                Log.e("GGTAG", "context=" + context.toString());
                Log.e("GGTAG", "context.getApplicationInfo().nativeLibraryDir=" + context.getApplicationInfo().nativeLibraryDir);
                Log.e("GGTAG", "mSpeedBean.dayTimeOpen=" + speedBean.dayTimeOpen);
                Log.e("GGTAG", "mSpeedBean.clockTimeOpen=" + speedBean.clockTimeOpen);
                //开始加速操作
                aiShouYouInit(context, context.getApplicationInfo().nativeLibraryDir,
                        speedBean.dayTimeOpen, speedBean.clockTimeOpen);
                Log.e("GGTAG", "准备就绪 3");
            } catch (Exception | UnsatisfiedLinkError exception) {
                exception.printStackTrace();
            }
            // Set even when a library failed to load or aiShouYouInit threw, so after one attempt
            // every later call returns at the check above without retrying.
            init = true;
        }
    }


}
