/*
 * Lets a range of text trigger a View.OnClickListener, passing on the view that holds the text.
 */
package com.zenviro.version;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字，点击时交给 listener
 */
public class MyClickSpan extends ClickableSpan {

    private View.OnClickListener mListener;

    public MyClickSpan(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The listener must be non-null, because it is called without a check.
        mListener.onClick(widget);
    }
}
