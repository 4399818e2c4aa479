/*
 * Stand-in for the page animations of the youth Banner library 1.4.x (com.youth.banner, not
 * served): only the default one, which slides the pages without any extra effect.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
