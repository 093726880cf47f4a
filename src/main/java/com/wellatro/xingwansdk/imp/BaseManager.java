/*
 * Shared base for the SDK managers, reporting whether the session holds a current user.
 */
package com.wellatro.xingwansdk.imp;

import com.wellatro.xingwansdk.net.model.SessionState;

/**
 * 基本管理类
 */
public abstract class BaseManager {

    public boolean hasLoggedInUser() {
        return SessionState.getCurrentUser() != null;
    }

}
