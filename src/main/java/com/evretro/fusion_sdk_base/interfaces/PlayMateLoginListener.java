package com.evretro.fusion_sdk_base.interfaces;

import com.evretro.fusion_sdk_base.config.PlayMateUserInfo;

/**
 * Receives login results: user info on success, a message on cancel, a code and message on
 * failure, and logout success.
 */
public interface PlayMateLoginListener {

    void onSuccess(PlayMateUserInfo dataObj);

    void onCancel(String message);

    void onFailed(String code, String message);

    void onLogoutSuccess();


}
