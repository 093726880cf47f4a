package com.caltelin.apiadapter;

/**
 * Hands out the adapters of one channel.
 */
public interface IAdapterFactory {
  /**
   * Each method returns the channel's adapter for one area.
   */
  IActivityAdapter adtActivity();

  IExtendAdapter adtExtend();

  IPayAdapter adtPay();

  ISdkAdapter adtSdk();

  IUserAdapter adtUser();
}
