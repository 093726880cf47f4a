/*
 * Hands out the channel's adapters, one method per interface, each returning that adapter's
 * getInstance result. ActivityAdapter and ExtendAdapter therefore come back as the same shared
 * instance on every call, along with the state they hold.
 */
package com.caltelin.apiadapter.evretro;

import com.caltelin.apiadapter.IActivityAdapter;
import com.caltelin.apiadapter.IAdapterFactory;
import com.caltelin.apiadapter.IExtendAdapter;
import com.caltelin.apiadapter.IPayAdapter;
import com.caltelin.apiadapter.ISdkAdapter;
import com.caltelin.apiadapter.IUserAdapter;

public class AdapterFactory implements IAdapterFactory {
        @Override
    public IActivityAdapter adtActivity() {
        return ActivityAdapter.getInstance();
    }

    @Override
    public IExtendAdapter adtExtend() {
        return ExtendAdapter.getInstance();
    }

    @Override
    public IPayAdapter adtPay() {
        return PayAdapter.getInstance();
    }

    @Override
    public ISdkAdapter adtSdk() {
        return SdkAdapter.getInstance();
    }

    @Override
    public IUserAdapter adtUser() {
        return UserAdapter.getInstance();
    }
}
