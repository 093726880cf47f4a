package com.caltelin.utility;

import com.caltelin.apiadapter.IAdapterFactory;
import com.caltelin.apiadapter.evretro.AdapterFactory;

/**
 * Gives the adapter factory of the channel this build ships with.
 */
public class AdapterFactoryProvider {
  /**
   * Built on first use and then reused, so every adapter comes from one factory for the whole
   * process.
   */
  private static IAdapterFactory adapterFactory = null;

  public static IAdapterFactory getAdapterFactory() {
    if (adapterFactory == null) {
      adapterFactory = new AdapterFactory();
    }
    return adapterFactory;
  }
}
