/*
 * Facade that routes extended-feature requests, config lookups and device identifiers to the
 * shared configuration, the plugin manager and the channel adapter. Most feature calls first
 * notify plugins at the extend-function node, then hand the work to the adapter captured once when
 * the singleton is built. Device ID and OAID lookups log any exception and return an empty string
 * instead.
 */
package com.caltelin;

import android.app.Activity;
import android.util.Log;

import com.caltelin.apiadapter.IAdapterFactory;
import com.caltelin.net.Connect;
import com.caltelin.plugin.PluginManager;
import com.caltelin.plugin.PluginNode;
import com.caltelin.utility.AdapterFactoryProvider;
import com.caltelin.utility.AppConfig;
import com.caltelin.utility.DeviceIdProvider;

public class Extend {
  /** 单例 */
  private static Extend instance = null;
  /** 桥接者模式 */
  private IAdapterFactory adapterFactory = null;

  /**
   * Lazily creates the single instance on first call; the constructor captures the adapter
   * factory, so every later call uses that same factory.
   */
  public static Extend getInstance() {
    if (instance == null) {
      instance = new Extend();
    }
    return instance;
  }

  private Extend() {
    adapterFactory = AdapterFactoryProvider.getAdapterFactory();
  }

  /**
   * 获取校验渠道类型
   *
   * @return 渠道类型.
   */
  public int getChannelType() {
    return AppConfig.getInstance().getCheckChannelType();
  }

  public int getParentChannelType() {
    // When the parent_channelcode config value is empty the plain channel type is returned;
    // otherwise its text is parsed, and a non-numeric value throws NumberFormatException.
    if (AppConfig.getInstance().getConfigValue("parent_channelcode").equals("")) {
      return AppConfig.getInstance().getChannelType();
    } else {
      return Integer.valueOf(AppConfig.getInstance().getConfigValue("parent_channelcode"));
    }
  }

  /**
   * 获取配置值.
   *
   * @param key 待获取的key.
   * @return key 对应的值.
   */
  public String getExtrasConfig(String key) {
    return AppConfig.getInstance().getConfigValue(key);
  }

  /**
   * 获取设备号.
   *
   * @param activity activity
   * @return 设备号.
   */
  public String getDeviceID(Activity activity) {
    String id = "";
    // Any exception from the device ID provider is logged and the empty default is returned.
    try {
      id = DeviceIdProvider.getInstance(activity).getDeviceId();
    } catch (Exception ex) {
      Log.e("quick", "getDeviceID erro" + ex.toString());
    }
    return id;
  }

  /**
   * 获取oaid.
   *
   * @param activity activity
   * @return oaid
   */
  public String getOAID(Activity activity) {
    String id = "";
    try {
      id = AppConfig.getInstance().getOaid();
    } catch (Exception ex) {
      Log.e("quick", "getOaid erro" + ex.toString());
    }
    return id;
  }

  /**
   * 是否支持额外的功能
   *
   * @param exFuncCode 功能代码
   * @return Boolean
   */
  public boolean isFunctionSupported(int exFuncCode) {
    // Real-name registration counts as supported on every channel without asking the adapter; all
    // other codes are decided by the adapter.
    if (exFuncCode == FuncType.REAL_NAME_REGISTER) {
      return true;
    }
    return adapterFactory.adtExtend().isFunctionSupported(exFuncCode);
  }

  /**
   * 上传节点
   *
   * @param activity 上下文窗口
   * @param nodeflag 节点标识
   * @param params 节点参数
   */
  public void uploadNode(Activity activity, String nodeflag, String params) {
    // Exceptions from the upload are logged and not rethrown.
    try { // 加入异常捕捉
      Connect.getInstance().uploadNode(activity, nodeflag, params);
    } catch (Exception e) {
      Log.e("BaseLib", "uploadNode ex:" + e.toString());
    }
  }

  /**
   * 调用额外的功能
   *
   * @param activity 上下文窗口
   * @param exFuncCode 功能代码
   */
  public void callPlugin(Activity activity, int exFuncCode, Object... params) {
    Log.d("channel.", "callPlugin  funcType : " + exFuncCode);
    // Only plugins are called here; the channel adapter is not involved.
    PluginManager.getInstance().callPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, exFuncCode, params);
  }

  /**
   * 调用额外的功能
   *
   * @param activity 上下文窗口
   * @param exFuncCode 功能代码
   * @param params 额外的参数
   */
  public void callPlugin(Activity activity, int exFuncCode, BaseCallBack baseCallBack, Object... params) {
    Log.d("BaseLib", "callPlugin  funcType : " + exFuncCode);
    // The activity, code and params are packed into one Object array, so plugins get params nested
    // as its third element rather than spread out.
    PluginManager.getInstance()
            .callPluginWithCallBack(
                    PluginNode.AT_CALL_EXTEND_FUNCTION,
                    baseCallBack,
                    new Object[] {activity, exFuncCode, params});
  }

  /**
   * 调用额外的功能
   *
   * @param activity 上下文窗口
   * @param exFuncCode 功能代码
   * @param params 额外的参数
   */
  public void callPluginAD(Activity activity, int exFuncCode, BaseCallBack baseCallBack, Object... params) {
    Log.d("BaseLib", "callPluginAD  funcType : " + exFuncCode);
    // Uses the same plugin node and argument layout as the callback overload of callPlugin.
    PluginManager.getInstance()
            .callPluginWithCallBack(
                    PluginNode.AT_CALL_EXTEND_FUNCTION,
                    baseCallBack,
                    new Object[] {activity, exFuncCode, params});
  }

  /**
   * 调用额外的功能
   *
   * @param activity 上下文窗口
   * @param exFuncCode 功能代码
   */
  public String callFunction(Activity activity, int exFuncCode) {
    // Plugins are notified first, then the adapter performs the function and its string result is
    // returned.
    PluginManager.getInstance().callPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, exFuncCode);
    return adapterFactory.adtExtend().callFunction(activity, exFuncCode);
  }

  /**
   * 调用额外的功能
   *
   * @param activity 上下文窗口
   * @param exFuncCode 功能代码
   * @param params 额外的参数
   */
  public void callFunctionWithParams(Activity activity, int exFuncCode, Object... params) {
    PluginManager.getInstance().callPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, exFuncCode, params);
    adapterFactory.adtExtend().callFunctionWithParams(activity, exFuncCode, params);
  }

  /**
   * 调用额外的功能
   *
   * @param activity 上下文窗口
   * @param exFuncCode 功能代码
   * @param params 额外的参数
   * @param baseCallBack 回调
   */
  public void callFunctionWithParamsCallBack(Activity activity, int exFuncCode, BaseCallBack baseCallBack, Object... params) {
    // Plugins see the original call first. For real-name registration, a second plugin call under
    // code 10087 passes only the current user info. Only after that does the adapter run the
    // function with the callback.
    PluginManager.getInstance().callPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, exFuncCode, params);
    if (exFuncCode == FuncType.REAL_NAME_REGISTER) {
      // 实名注册时额外把用户信息传给插件
      Object userInfo = User.getInstance().getUserInfo();
      PluginManager.getInstance()
              .callPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, 10087, new Object[] {userInfo});
    }
    adapterFactory.adtExtend().callFunctionWithParamsCallBack(activity, exFuncCode, baseCallBack, params);
  }
}
