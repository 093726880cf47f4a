/*
 * Shows one dialog that sums up the check run: the user from User and the last role kept by
 * CheckGameRoleInfo. The nested Holder gives one lazily created instance, built when Holder is
 * first touched.
 */
package com.caltelin.apiadapter.channel.check;

import android.app.Activity;
import android.app.AlertDialog;

import com.caltelin.User;
import com.caltelin.apiadapter.evretro.CheckGameRoleInfo;
import com.caltelin.entity.GameRoleInfo;
import com.caltelin.entity.UserInfo;

/**
 * Shows what the test run has reached so far: the current user and the last reported role.
 */
final class TestRecord {

    static final class Holder {
        static final TestRecord instance = new TestRecord();
    }

    private TestRecord() {
    }

    void show(Activity activity) {
        UserInfo user = User.getInstance().getUserInfo();
        GameRoleInfo role = CheckGameRoleInfo.getGameRoleInfo();
        // Each half falls back to its own placeholder independently. A logged-in user with no
        // reported role shows uid and name, a blank line, then the no-role text, and a null field
        // prints as "null".
        String text = (user == null ? "未登录"
                : "uid: " + user.getUID() + "\nuserName: " + user.getUserName())
                + "\n\n" + (role == null ? "未上报角色"
                : "server: " + role.getServerID() + " " + role.getServerName()
                + "\nrole: " + role.getGameRoleID() + " " + role.getGameRoleName()
                + "\nlevel: " + role.getGameRoleLevel());
        new AlertDialog.Builder(activity)
                .setTitle("测试记录")
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
