/*
 * Application entry that loads configuration before the framework context is attached. At creation
 * it lets the channel adapter and the plugin manager initialise and tells plugins the application
 * was created. After the base onCreate it loads a native library only if its file ships with the
 * app.
 */
package com.caltelin;

import android.app.ActivityManager;
import android.content.Context;
import androidx.multidex.MultiDex;
import android.util.Log;

import com.caltelin.apiadapter.IAdapterFactory;
import com.caltelin.apiadapter.evretro.ChannelApplication;
import com.caltelin.ex.ExCollector;
import com.caltelin.plugin.PluginManager;
import com.caltelin.plugin.PluginNode;
import com.caltelin.plugin.PluginStatus;
import com.caltelin.utility.AdapterFactoryProvider;
import com.caltelin.utility.AppConfig;

import java.io.File;
import java.util.List;

/**
 * 统一处理 application
 */
public class GameApplication extends ChannelApplication {

  private IAdapterFactory adapterFactory = null;

  /**
   * 这里会开始加载配置;
   */
  @Override
  public void attachBaseContext(Context base) {
    Log.d("BaseLib", "QuickSdkApplication attachBaseContext");

    // Both run before super.attachBaseContext, so they exist before the base class attaches.
    AppConfig.getInstance().init(base);
    ExCollector.init(base);
    super.attachBaseContext(base);

    try {
      // MultiDex failures are logged rather than aborting startup.
      MultiDex.install(this);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("BaseLib", "QuickSdkApplication attachBaseContext");
    }
  }

  @Override
  public void onCreate() {
    Log.d("BaseLib", "QuickSdkApplication onCreate");
    adapterFactory = AdapterFactoryProvider.getAdapterFactory();
    adapterFactory.adtActivity().onApplicationInit(this);

    // The plugin manager is initialised before the creation callback is dispatched to plugins.
    PluginManager.getInstance().init(this);

    PluginManager.getInstance()
        .callPlugin(PluginNode.ONAPPLICATION_ONCREATE, this, PluginStatus.ONAPPLICATION_ONCREATE);

    super.onCreate();

    // 处理qkcheck
    loadLib();
  }

  /**
   * 存在 libqkcheck.so 时加载它.
   */
  public void loadLib() {
    // Checking the file first avoids the UnsatisfiedLinkError that System.loadLibrary throws when
    // the library is absent.
    if (new File(getApplicationInfo().nativeLibraryDir + File.separator + "libqkcheck.so")
        .exists()) {
      System.loadLibrary("qkcheck");
    }
  }

  private static String getCurrentProcessName(Context c) {

    try {
      // Returns the name of the running process whose pid matches this one, or null when the list
      // is unavailable, no match has a name, or the lookup throws.
      ActivityManager am = ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE));

      List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
      if (processInfos == null) {
        return null;
      }

      for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
        if (appProcess.pid == android.os.Process.myPid()) {
          if (appProcess.processName != null) {
            return appProcess.processName;
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }
}
