/*
 * Stand-in for the image loader of the youth Banner library 1.4.x (com.youth.banner, not served):
 * the banner asks it to show each image path in the ImageView of its page.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
