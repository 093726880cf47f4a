/*
 * Carries a customer-service avatar address and an unread count; the explicit no-argument
 * constructor leaves unreadCount at 0 and avatarUrl at null.
 */
package com.wellatro.xingwansdk.net.entity.h5;

/**
 * 客服页面推送的未读消息：avatarUrl 为客服头像地址，unreadCount 为未读消息数。
 */
public class H5Action {
    public String avatarUrl;
    public int unreadCount;

    public H5Action() {
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
