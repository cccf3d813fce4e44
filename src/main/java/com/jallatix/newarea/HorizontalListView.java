/*
 * Builds one child per adapter item, measures each at its natural width, and places them in a row
 * starting offsetX pixels left of the padding edge. Dragging goes through the GestureDetector:
 * onScroll changes offsetX by the drag distance and shifts the children directly. onLayout places
 * the children from offsetX again, so both paths must keep offsetX and the child positions in
 * step. clamp keeps offsetX between 0 and the overflow of contentWidth, which onMeasure computes.
 * A data change rebuilds every child; the offset is kept and clamped at the next layout.
 */
package com.jallatix.newarea;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row horizontal list: every item view of the adapter side by side, dragged sideways with
 * a finger; a tap on an item reaches the OnItemClickListener with this view as the parent.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int offsetX;      // how far the row is scrolled to the left
    private int contentWidth; // width of all children together
    private final GestureDetector gestures;

    /**
     * Rebuilds on both change and invalidation, and is registered only with the adapter currently
     * set.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes dispatchTouchEvent claim the down even when no child takes
                // it, so the rest of the gesture reaches this view.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Stops a parent, such as a vertical scroller, from taking over the gesture once a
                // sideways drag starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the previous x minus the current x. A finger moving left by 20px
                // gives +20, and the row moves 20px further left.
                scrollRowTo(offsetX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Child bounds and the event are both in this view's coordinates, and the
                    // bounds already include scroll shifts. Child index i equals the adapter
                    // position because rebuild adds the items in order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first keeps the old adapter from rebuilding this view after it is
        // replaced.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts at the left edge.
        offsetX = 0;
        rebuild();
    }

    /** Makes one child per adapter item. */
    private void rebuild() {
        // The InLayout variants avoid a layout request per child, and a single requestLayout
        // follows the loop. Every item view is new, since getView gets no convertView.
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vPad = getPaddingTop() + getPaddingBottom();
        // UNSPECIFIED lets each child take its full width, so contentWidth can exceed the visible
        // width.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int tallest = 0;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Height follows the parent's limit less the vertical padding, with the child wrapping
            // its content within it.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, vPad,
                    LayoutParams.WRAP_CONTENT);
            child.measure(childWidthSpec, childHeightSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
            contentWidth += child.getMeasuredWidth();
        }
        // For example, three 100px children with no padding under an exact width of 250 give a
        // width of 250 and a contentWidth of 300.
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(tallest + vPad, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Clamped again because contentWidth or the width may have changed since the last scroll.
        offsetX = clamp(offsetX);
        int x = getPaddingLeft() - offsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private int clamp(int x) {
        // max is how far the content overflows the inner width. Widths of 300 and 250 give 50, so
        // 80 becomes 50 and -10 becomes 0. Content narrower than the view gives a negative max, so
        // no scroll.
        int max = contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight());
        return Math.max(0, Math.min(x, Math.max(0, max)));
    }

    /** Moves the children instead of laying them out again. */
    private void scrollRowTo(int x) {
        x = clamp(x);
        // delta is the old offset minus the new one. Going from 10 to 30 gives -20, which moves
        // the children 20px left.
        int delta = offsetX - x;
        offsetX = x;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(delta);
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // the detector sees every event, also those that an item view handles itself
        boolean handled = gestures.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims every event that reaches this view itself, so a gesture started on empty space
        // keeps arriving.
        return true;
    }
}
