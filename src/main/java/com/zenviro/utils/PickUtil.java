/*
 * Shows a borderless dialog at the bottom of the screen that holds a NumberPicker filled with the
 * given items. The picked index is reported once the user confirms.
 */
package com.zenviro.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.zenviro.R;

import java.util.ArrayList;

/**
 * 底部滚轮选择框
 */
public class PickUtil {

    public interface OnWheelViewClick {
        /**
         * position is the index into the items list that was passed in.
         */
        void onClick(View view, int position);
    }

    /**
     * 显示items各项的toString()，点击确定后回调选中的位置
     */
    public static void alertBottomWheelOption(Context context, ArrayList<?> items, final OnWheelViewClick listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_wheel_option, null);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.wheel_picker);
        // Captured as final so the confirm click can check it later.
        final int size = items.size();
        // With an empty list the picker keeps its default range, and the confirm click reports
        // nothing.
        if (size > 0) {
            String[] values = new String[size];
            for (int i = 0; i < size; i++) {
                // String.valueOf shows a null item as "null" instead of throwing.
                values[i] = String.valueOf(items.get(i));
            }
            picker.setDisplayedValues(values);
            // The minimum stays 0, so values index the items directly; three items give the range
            // 0 to 2.
            picker.setMaxValue(size - 1);
        }
        // The wheel stops at the first and last items instead of cycling round.
        picker.setWrapSelectorWheel(false);
        view.findViewById(R.id.wheel_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // An empty list has nothing to pick, so nothing is reported.
                if (size > 0) {
                    // The dialog is dismissed first, then the current picker value is passed as
                    // the item index.
                    listener.onClick(v, picker.getValue());
                }
            }
        });
        dialog.setContentView(view);
        // Bottom gravity together with a full-width, wrap-height layout makes the dialog a sheet
        // across the bottom edge.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
