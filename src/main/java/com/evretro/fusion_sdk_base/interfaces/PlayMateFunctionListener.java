package com.evretro.fusion_sdk_base.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evretro.fusion_sdk_base.entity.PlayMateGameRoleInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateOrderInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateSdkOrder;

/**
 * Declares the operations a channel implementation provides: the application attach and create
 * hooks, and init with app key, app id and RSA public key. It also covers login, logout, exit,
 * role reporting with an enter-game flag, and payment taking the role, the order and an SDK order.
 */
public interface PlayMateFunctionListener {
    void applicationAttachBaseContext(Context base);

    void applicationOnCreate(Application application);

    void pay(Activity activity, PlayMateGameRoleInfo roleInfo, PlayMateOrderInfo order, PlayMateSdkOrder sdkOrder);

    void setGameRoleInfo(Activity activity, PlayMateGameRoleInfo roleInfo, boolean enterGame);

    void exit(Activity activity);

    void logOut(Activity activity);

    void login(Activity activity);

    void init(Activity activity, String appKey, String appId, String rsaPubKey);
}
