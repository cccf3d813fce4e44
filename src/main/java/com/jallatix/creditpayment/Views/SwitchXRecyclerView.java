/*
 * Inherits all of its behaviour from XRecyclerView. The context-only constructor serves code, and
 * the attribute-set constructor is the one layout inflation calls.
 */
package com.jallatix.creditpayment.Views;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The app's named pull-to-refresh list used in layouts (main_index, youxuangou_layout).
 */
public class SwitchXRecyclerView extends XRecyclerView {

    public SwitchXRecyclerView(Context context) {
        super(context);
    }

    public SwitchXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
