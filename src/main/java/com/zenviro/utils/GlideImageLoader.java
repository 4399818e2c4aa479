/*
 * Adapter that lets the banner library load its images through GlideOptions by URL.
 */
package com.zenviro.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * banner 的图片加载器，path 为图片地址
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Banner image sources must be String URLs; any other type passed as path throws
        // ClassCastException.
        GlideOptions.displayByUrl(context, (String) path, imageView);
    }
}
