package com.wellatro.xingwansdk.ui.login;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.wellatro.xingwansdk.bus.EventBus3;
import com.wellatro.xingwansdk.bus.SingleLiveEvent;

/**
 * Activity-scoped login state shared by the dialog and its pages.
 */
public class LoginViewModel extends AndroidViewModel {

    public LoginState state = new LoginState();


    /**
     * The two SingleLiveEvent fields deliver one-off signals to observers. agreed starts
     * false.
     */
    public class LoginState {
        //用户协议
        public EventBus3<Boolean> agreed = new EventBus3(false);
        //未同意用户协议，弹出提示
        public SingleLiveEvent privacyWarning = new SingleLiveEvent();
        //已登录
        public SingleLiveEvent loginSuccess = new SingleLiveEvent();
    }

    public LoginViewModel(Application application) {
        super(application);
    }
}
