package com.wellatro.xingwansdk.net.entity.avatar;

/**
 * Holds an avatar's image URL and its thumbnail's URL.
 */
public class AvatarInfo {
    private String thumbUrl;
    private String url;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
