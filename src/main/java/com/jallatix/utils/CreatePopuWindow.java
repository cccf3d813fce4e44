/*
 * Builds a full-screen, focusable popup from an inflated layout over a half-transparent black
 * background, using the given animation style. When outsideDismiss is set, a touch listener on the
 * root consumes every touch that reaches it and closes the popup on a release outside the panel.
 * panelBounds works out the panel's rectangle afresh on each release, so it follows later layout
 * changes. getView hands the inflated root to callers so they can fill in and wire the panel.
 */
package com.jallatix.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-screen popup from a layout whose root is a translucent backdrop holding a panel
 * (panelId) at the bottom; optionally a touch outside the panel closes it.
 */
public class CreatePopuWindow extends PopupWindow {

    private final View view;

    public CreatePopuWindow(Activity context, int layoutId, final int panelId, int animStyle,
                            boolean outsideDismiss) {
        super(context);
        // Inflated with no parent, so the root's own layout params are dropped and the
        // MATCH_PARENT sizes below govern.
        view = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(animStyle);
        // Half-transparent black (alpha 0x80) behind the whole content.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        if (outsideDismiss) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_UP is tested, so a press and release closes once. An empty
                    // rectangle contains no point, so when no panel is found any release closes
                    // the popup.
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && !panelBounds(panelId).contains((int) event.getX(), (int) event.getY())) {
                        dismiss();
                    }
                    // Returning true consumes every touch that reaches the root, whether or not it
                    // closed the popup.
                    return true;
                }
            });
        }
    }

    /** The panel's rectangle in the content view's coordinates (empty when there is no panel). */
    private Rect panelBounds(int panelId) {
        Rect r = new Rect();
        View panel = view.findViewById(panelId);
        // The panel must be a descendant distinct from the root for offsetDescendantRectToMyCoords
        // to apply; otherwise the rectangle stays empty.
        if (panel != null && panel != view && view instanceof ViewGroup) {
            // getDrawingRect gives the panel's own bounds plus its scroll. The offset then moves
            // them into root coordinates, which is what event.getX and getY on the root use.
            panel.getDrawingRect(r);
            ((ViewGroup) view).offsetDescendantRectToMyCoords(panel, r);
        }
        return r;
    }

    public View getView() {
        return view;
    }
}
