/*
 * Three outcome callbacks for logging out; only the failure case carries a message.
 */
package com.wellatro.xingwansdk.open.callback;

public interface XwLoginOutCallBack {

    void loginOutSuccess();

    void loginOutFail(String message);

    void loginOutCancel();

}
