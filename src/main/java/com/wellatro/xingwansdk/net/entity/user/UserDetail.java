package com.wellatro.xingwansdk.net.entity.user;

import com.wellatro.xingwansdk.net.entity.avatar.AvatarInfo;
import com.wellatro.xingwansdk.net.entity.realnameinfo.RealNameInfo;

/**
 * 用户详细信息
 */
public class UserDetail {
    /**
     * Profile data for a user. Age, city, occupation, level and vip lack some accessors, so code
     * reads those through the public fields. Avatar and realName are nested objects that stay null
     * until set.
     */
    public String sessionId;
    public AvatarInfo avatar;       /* 头像信息 */
    public String city;             /* 所在城市 */
    public String province;         /* 省份 */
    public String signature;        /* 个性签名 */
    /**
     * Age and birthday are stored separately, so nothing keeps them consistent with each other.
     */
    public int age;                 /* 年龄 */
    public String birthday;         /* 生日 */
    public RealNameInfo realName;   /* 关联真实姓名信息 */
    public String nationality;      /* 国籍 */
    public String occupation;       /* 职业 */
    /**
     * Level has a setter but no getter, and it is separate from UserStats.vipLevel.
     */
    public int level;
    public boolean vip;             /* 是否VIP */

    public void setRealName(RealNameInfo realName) {
        this.realName = realName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getNationality() {
        return nationality;
    }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public String getSessionId() { return sessionId; }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getCity() {
        return city;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public RealNameInfo getRealName() {
        return realName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setVip(boolean vip) { this.vip = vip; }

    public void setCity(String city) {
        this.city = city;
    }

    public AvatarInfo getAvatar() {
        return avatar;
    }

    public void setAvatar(AvatarInfo avatar) {
        this.avatar = avatar;
    }

    public void setAge(int age) { this.age = age; }
}
