/*
 * Callback contract whose two methods report success or failure with any number of values.
 */
package com.caltelin;

/**
 * 统一回调接口 callFunctionWithParamsCallBack
 *
 *
 */

public interface BaseCallBack {
  public void onSuccess(Object... args);

  public void onFailed(Object... args);
}
