package com.wellatro.xingwansdk.net.entity.poster;

import java.io.Serializable;

/* 海报信息 */
public class PosterInfo implements Serializable {
    /**
     * Holds a poster's title, image, link and size. LinkUrl, width and height have setters but no
     * getters, so they are read through the public fields.
     */
    public String title;
    public String imageUrl;
    public String linkUrl;
    public int width;
    public int height;

    public String getImageUrl() { return imageUrl; }

    public String getTitle() { return title; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }

    public void setTitle(String title) { this.title = title; }

    public void setWidth(int width) { this.width = width; }

    public void setHeight(int height) { this.height = height; }
}
