package com.wellatro.xingwansdk.net.entity.poster;

import java.io.Serializable;

/* 海报信息 */
public class PosterInfo implements Serializable {
    /**
     * Holds a poster's thumbnail URL, image URL, file type and size. FileType, width and height
     * have setters but no getters, so they are read through the public fields.
     */
    public String thumbUrl;
    public String url;
    public String fileType;
    public int width;
    public int height;

    public String getUrl() { return url; }

    public String getThumbUrl() { return thumbUrl; }

    public void setUrl(String url) { this.url = url; }

    public void setFileType(String fileType) { this.fileType = fileType; }

    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }

    public void setWidth(int width) { this.width = width; }

    public void setHeight(int height) { this.height = height; }
}
