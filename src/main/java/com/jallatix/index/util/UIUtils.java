/*
 * Scrolls a grid list so that item n sits at the top, using the manager's visible range to pick
 * how.
 */
package com.jallatix.index.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Moves a list so that a position shows at its top.
 */
public class UIUtils {

    public static void MoveToPosition(GridLayoutManager manager, RecyclerView recyclerView, int n) {
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        if (n <= first || n > last) {
            recyclerView.scrollToPosition(n);
        } else {
            // Inside the visible range the child index is n - first. For example, first 3 and n 5
            // give child 2, whose top is the distance to scroll.
            recyclerView.scrollBy(0, recyclerView.getChildAt(n - first).getTop());
        }
    }
}
