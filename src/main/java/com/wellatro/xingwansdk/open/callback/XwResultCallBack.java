package com.wellatro.xingwansdk.open.callback;

/**
 * A two-way result callback: success takes no arguments, while failure reports an int code with a
 * message.
 */
public interface XwResultCallBack {

    void onSuccess();

    void onFail(int errCode, String errString);

}
