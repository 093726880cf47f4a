/*
 * Calls channel extras by integer FuncType code. Callers can check isFunctionSupported first, then
 * call with no params, with varargs params, or with params plus a BaseCallBack.
 */
package com.caltelin.apiadapter;

import android.app.Activity;

import com.caltelin.BaseCallBack;

/**
 * Extra channel functions, addressed by the codes in FuncType.
 */
public interface IExtendAdapter {
  String callFunction(Activity activity, int funcType);

  boolean isFunctionSupported(int funcType);

  void callFunctionWithParams(Activity activity, int funcType, Object... params);

  void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack,
      Object... params);
}
