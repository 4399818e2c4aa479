/*
 * AdapterView that lays out every adapter item in one row, each at its own measured width and at
 * the full height of the view. Dragging is turned into a clamped horizontal scroll, and a tap
 * calls performItemClick for the child under the finger. All children are rebuilt from the adapter
 * on every layout pass, with no view recycling. Data set changes trigger a new layout through the
 * registered observer.
 */
package com.zenviro.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：适配器的条目排成一行，拖动横向滚动，点击条目回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Largest allowed scrollX: total child width minus view width, never below 0. Recomputed on
     * each layout.
     */
    private int mMaxScrollX;
    private GestureDetector mGestureDetector;
    /**
     * Any data change or invalidation triggers a relayout, which rebuilds every child from the
     * adapter.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the GestureDetector keep delivering the rest of the
                // gesture, including scroll and tap events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which moves content to the
                // right. The result is clamped: with a maximum of 300, a scrollX of 280 and a
                // distance of 50, the new scrollX is 300, not 330.
                scrollTo(Math.max(0, Math.min(mMaxScrollX, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are laid out from 0, so the tap is moved by the scroll offset.
                int x = (int) e.getX() + getScrollX();
                // Child index equals adapter position, because onLayout adds the items in adapter
                // order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                // A tap past the last child selects nothing and is not consumed.
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter stops notifying this view before the new one is attached.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        // The adapter must not be null here, since the observer is registered on it directly.
        mAdapter.registerDataSetObserver(mDataObserver);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // Selection is not supported: there is never a selected view, and setSelection does
        // nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Old children are dropped, and getView gets a null convertView, so every item view is
        // created anew on each layout.
        removeAllViewsInLayout();
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items without layout params take their content width and the full height.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // Width is left unconstrained so each item takes its natural width, while its height
            // is forced to the view's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Items sit side by side starting at x = 0. Scrolling shifts them through scrollX
            // rather than moving them.
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // Content 900 wide in a 600-wide view gives 300. Content narrower than the view gives 0,
        // which disables scrolling.
        mMaxScrollX = Math.max(0, x - getWidth());
        // If the content shrank, the current scroll is pulled back within the new range.
        if (getScrollX() > mMaxScrollX) {
            scrollTo(mMaxScrollX, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, so scroll and tap handling live entirely in
        // its callbacks.
        return mGestureDetector.onTouchEvent(event);
    }
}
