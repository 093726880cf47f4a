package com.wellatro.xingwansdk.net.entity.login;

import com.wellatro.xingwansdk.net.entity.prop.PropItem;

import java.util.List;

/**
 * 弹窗信息（客服弹窗、角色奖励弹窗、充值弹窗共用）。
 */
public class LoginUser {
    /** 弹窗内容（HTML） */
    public String uid;
    /** 二维码链接，为空时不弹出 */
    public String nickname;
    /** 点击跳转链接 */
    public String avatar;
    /** 类型（VIP 等级 1-4） */
    public int gender;
    /** 按钮文本 */
    public String phone;
    /** 弹框模式 */
    public int age;
    /** 弹框标题 */
    public String email;
    /** 福利描述 */
    public String address;
    /** 商品列表 */
    public List<PropItem> roles;
    /** 关闭按钮样式 */
    public int points;
    public int rank;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<PropItem> getRoles() {
        return roles;
    }

    public void setRoles(List<PropItem> roles) {
        this.roles = roles;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
