/*
 * Builds the table in one pass: each setAdapter call drops all rows and makes horizontal rows of
 * equal-weight cells from the adapter. Rows stack vertically. The 1px top margins between rows and
 * left margins between cells leave gaps where this view's own grey background shows as lines.
 * Cells get white backgrounds so only the gaps stay grey. The adapter is not observed, so data
 * changes need another setAdapter call.
 */
package com.jallatix.index.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A table: lays an adapter's views in rows of a given number of columns, with 1px light-grey
 * lines between the cells (the grey background shows through 1px margins).
 */
public class TableBorderLayout extends LinearLayout {

    private static final int BORDER_COLOR = 0xFFDDDDDD;

    public TableBorderLayout(Context context) {
        this(context, null);
    }

    public TableBorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(BORDER_COLOR);
    }

    /** Replaces the table's cells with adapter.getView(i, null, row) for every item. */
    public void setAdapter(BaseAdapter adapter, int columns) {
        removeAllViews();
        // A column count below 1 is treated as 1, so the loop below always advances.
        if (columns < 1) {
            columns = 1;
        }
        int count = adapter.getCount();
        // Rows start at 0, columns, 2*columns and so on. With 5 items and 2 columns they start at
        // 0, 2 and 4, and the last row holds item 4 plus one padding cell. With no items there are
        // no rows.
        for (int start = 0; start < count; start += columns) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            LayoutParams rowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rowLp.topMargin = start == 0 ? 0 : 1;
            addView(row, rowLp);
            for (int c = 0; c < columns; c++) {
                int i = start + c;
                View cell;
                int height = LayoutParams.MATCH_PARENT;
                if (i < count) {
                    cell = adapter.getView(i, null, row);
                    ViewGroup.LayoutParams own = cell.getLayoutParams();
                    // MATCH_PARENT and WRAP_CONTENT are negative, so only an explicit pixel height
                    // is kept; otherwise the cell fills the row's height.
                    if (own != null && own.height >= 0) {
                        height = own.height; // keep a fixed height the item asked for
                    }
                    // Without a background the grey table colour would show through the whole
                    // cell, not just the gaps.
                    if (cell.getBackground() == null) {
                        cell.setBackgroundColor(Color.WHITE);
                    }
                } else {
                    cell = new View(getContext()); // pads the last row so the columns stay aligned
                    cell.setBackgroundColor(Color.WHITE);
                }
                // Zero width with weight 1 splits the row into equal columns, less the 1px gaps.
                LayoutParams lp = new LayoutParams(0, height, 1f);
                lp.leftMargin = c == 0 ? 0 : 1;
                row.addView(cell, lp);
            }
        }
    }
}
