package com.wellatro.xingwansdk.net.entity.table;

/**
 * isActive is true only when showChat is exactly 1, and every other value counts as inactive.
 */
public class TableStatus {
    public int showChat;

    public int getShowChat() { return showChat; }

    public boolean isActive() { return 1 == getShowChat(); }

    public void setShowChat(int showChat) { this.showChat = showChat; }
}
