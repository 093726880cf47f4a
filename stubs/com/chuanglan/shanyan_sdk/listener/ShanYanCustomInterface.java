/*
 * STAND-IN, not the real library. Stands in for the custom-view click hook of the outside one-key
 * sign-in SDK (not served by any registry here).
 */
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
