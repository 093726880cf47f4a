package com.wellatro.xingwansdk.net.entity.prop;

/**
 * Image id and product name pair with no checks, so either can be null when unset.
 */
public class PropItem {
    public String imageId;
    public String productName;

    public String getImageId() {
        return this.imageId;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
