/*
 * Loads images into an ImageView with Glide. Three shortcuts call loadImageWithOptions with fixed
 * flags. It builds the request options and a transformation chain, then starts the request in one
 * pass. Requests use the view's application context.
 */
package com.wellatro.xingwansdk.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageLoader {
    public static void loadImage(ImageView into, String imageUrl) {
        loadImageWithOptions(into, imageUrl, null, false, 0, null, false);
    }

    public static void loadCircleImage(ImageView into, String imageUrl) {
        loadImageWithOptions(into, imageUrl, null, true, 0, null, false);
    }

    public static void loadRoundedImage(ImageView into, String imageUrl, int cornerRadius) {
        loadImageWithOptions(into, imageUrl, null, false, cornerRadius, null, false);
    }

    /**
     * isCircle takes priority: when it is true, cornerRadius is ignored. A radius of 0 or less
     * leaves square corners. Placeholder and error drawables may be null, as the shortcuts pass
     * them.
     */
    public static void loadImageWithOptions(ImageView into, String imageUrl, Drawable placeholder, boolean isCircle,
        int cornerRadius, Drawable errorDrawable, boolean skipDiskCache) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(placeholder);
        requestOptions.error(errorDrawable);

        List transformations = new ArrayList();
        // CenterCrop always comes first. The later circle or rounded-corner crop then works on an
        // image that already fills the view's bounds.
        transformations.add(new CenterCrop());
        if (isCircle) {
            transformations.add(new CircleCrop());
        } else if (cornerRadius > 0) {
            // cornerRadius is taken in dp and converted by DensityUtils.dp2px, because
            // RoundedCorners expects a radius in pixels.
            transformations.add(new RoundedCorners(DensityUtils.dp2px(cornerRadius)));
        }
        MultiTransformation multiTransformation = new MultiTransformation(transformations);
        requestOptions.transform(multiTransformation);

        // The application context means the request is not tied to the lifecycle of the activity
        // or fragment that holds the view.
        RequestBuilder builder =
            Glide.with(into.getContext().getApplicationContext()).load(imageUrl).apply(requestOptions);
        // This turns off both the memory cache and the disk cache, so every call fetches the image
        // afresh.
        if (skipDiskCache) {
            builder = (RequestBuilder) ((RequestBuilder) builder.skipMemoryCache(true))
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        builder.into(into);
    }
}
