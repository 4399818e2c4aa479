package com.zenviro.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenviro.R;

/**
 * @Description: 利用GLide动态加载图片
 */
public class GlideOptions {
    public static final String ANDROID_RESOURCE = "android.resource://";
    /**
     * The same drawable serves as both the placeholder and the error image.
     */
    public static final int IMAGE_ERROR = R.drawable.item_loading;

    /**
     * 将 resources 资源 id 转换成 uri
     *
     * @param context    Context
     * @param resourceId Resource ID
     * @return Uri
     */
    public static Uri resourceIdToUri(Context context, int resourceId) {
        return Uri.parse(ANDROID_RESOURCE + context.getPackageName() + "/" + resourceId);
    }

    /**
     * 显示网络图片，使用默认的占位图，加载失败显示默认的加载失败图，并且有淡入淡出的效果
     *
     * @param context   Context
     * @param uri       uri
     * @param imageView ImageView
     */
    public static void displayByUrl(Context context, String uri, ImageView imageView) {
        Glide.with(context)
                .load(uri)
                //占位图片，显示在错误图片之前，直到得到正确的图片
                .placeholder(IMAGE_ERROR)
                //错误的页面
                .error(IMAGE_ERROR)
                //设置淡入淡出动画
                .crossFade()
                .into(imageView);
    }

    /**
     * 显示资源图片，加载失败显示默认的加载失败图，并且有淡入淡出的效果
     *
     * @param context   Context
     * @param resId     Resource Id
     * @param imageView ImageView
     */
    public static void displayByRes(Context context, int resId, ImageView imageView) {
        Glide.with(context)
                .load(resourceIdToUri(context, resId))
                .error(IMAGE_ERROR)
                .crossFade()
                .into(imageView);
    }

    /**
     * 加载显示本地图片，需要文件路径
     *
     * @param context   Context
     * @param path      Path
     * @param imageView ImageView
     */
    public static void displayByLocal(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load("file://" + path)
                .error(IMAGE_ERROR)
                .crossFade()
                .into(imageView);
    }

    /**
     * 加载asset中的图片
     *
     * @param context   Context
     * @param imageName Image Name
     * @param imageView ImageView
     */
    public static void displayByAsset(Context context, String imageName, ImageView imageView) {
        Glide.with(context)
                .load("file:///android_asset/" + imageName)
                .error(IMAGE_ERROR)
                .crossFade()
                .into(imageView);
    }

}
