package com.wellatro.xingwansdk.net.entity.user;

import com.wellatro.xingwansdk.net.entity.avatar.AvatarInfo;
import com.wellatro.xingwansdk.net.entity.realnameinfo.RealNameInfo;

/**
 * 用户详细信息
 */
public class UserDetail {
    /**
     * Profile data for a user. Some fields lack accessors, so code reads those through the public
     * fields. Avatar and realName are nested objects that stay null until set.
     */
    public String token;            /* 登录凭证 */
    public AvatarInfo avatar;       /* 头像信息 */
    public String nickname;         /* 昵称 */
    public String username;         /* 用户名 */
    public String userId;           /* 用户Id */
    public int registerState;       /* 注册状态 */
    /**
     * The password typed at login, kept in memory for the saved account list; the server never
     * sends it.
     */
    public String password;
    public RealNameInfo realName;   /* 关联真实姓名信息 */
    public String phone;            /* 手机号 */
    public String birthday;         /* 生日 */
    public int sex;                 /* 性别 */
    public boolean hasPassword;     /* 是否存在密码 */

    public void setRealName(RealNameInfo realName) {
        this.realName = realName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public void setToken(String token) { this.token = token; }

    public String getToken() { return token; }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNickname() {
        return nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public RealNameInfo getRealName() {
        return realName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setHasPassword(boolean hasPassword) { this.hasPassword = hasPassword; }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public AvatarInfo getAvatar() {
        return avatar;
    }

    public void setAvatar(AvatarInfo avatar) {
        this.avatar = avatar;
    }

    public void setRegisterState(int registerState) { this.registerState = registerState; }
}
