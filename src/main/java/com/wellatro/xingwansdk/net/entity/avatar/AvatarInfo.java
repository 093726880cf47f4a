package com.wellatro.xingwansdk.net.entity.avatar;

/**
 * Holds an avatar's image URL and its id.
 */
public class AvatarInfo {
    private String url;
    private String id;

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }
}
