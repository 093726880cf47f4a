/*
 * Channel payment for an order and role; pay also carries an order id and sign, and charge does
 * not.
 */
package com.caltelin.apiadapter;

import android.app.Activity;

import com.caltelin.entity.GameRoleInfo;
import com.caltelin.entity.OrderInfo;

/**
 * Channel payment.
 */
public interface IPayAdapter {
  void pay(Activity activity, String orderID, String sign, OrderInfo orderInfo,
      GameRoleInfo gameRoleInfo);

  void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);

  String getPayParams();
}
