/*
 * Draws grid lines with one drawable in the gaps that getItemOffsets leaves, below each item and
 * to its right. Items that take a whole row get no lines. Line thickness is the drawable's
 * intrinsic size, or 1 px when it reports none. Without a drawable the 1 px gaps are still
 * reserved but nothing is painted.
 */
package com.jallatix.creditpayment.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines: the drawable under each item and to its right. Items that fill a whole row of a
 * grid (the list's headers and footer) get none.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerGridItemDecoration(Context context, Drawable divider) {
        this.divider = divider;
    }

    /**
     * The 1 px fallback covers drawables such as colour drawables, whose intrinsic height is -1.
     */
    private int lineHeight() {
        return divider != null && divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : 1;
    }

    private int lineWidth() {
        return divider != null && divider.getIntrinsicWidth() > 0 ? divider.getIntrinsicWidth() : 1;
    }

    /** True for a child that spans every column of a grid with more than one column. */
    private boolean isFullRow(View child, RecyclerView parent) {
        // Children of lists under other layout managers, or without grid layout params, never
        // count as full rows. In a one-column grid nothing does, so every item gets lines.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)
                || !(child.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return false;
        }
        int spans = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // For example, with 2 spans a header of span size 2 is a full row, and an item of span
        // size 1 is not.
        return spans > 1 && ((GridLayoutManager.LayoutParams) child.getLayoutParams()).getSpanSize() == spans;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isFullRow(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Bounds include the child's margins, because the decoration's gap lies outside them.
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // under the child, reaching across the corner
            divider.setBounds(left, bottom, right + lineWidth(), bottom + lineHeight());
            divider.draw(c);
            // right of the child
            divider.setBounds(right, top, right + lineWidth(), bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Full-row items get no gap, matching onDraw, which paints nothing for them.
        if (isFullRow(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, lineWidth(), lineHeight());
        }
    }
}
