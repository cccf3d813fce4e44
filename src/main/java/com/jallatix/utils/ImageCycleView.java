/*
 * A FrameLayout holding a ViewPager of ImageViews, with a row of dots drawn over its bottom edge.
 * setImageResources builds one page and one dot per advert, leaves image loading and clicks to the
 * listener, and shows the first page. Auto-turning runs on a main-looper Handler: schedule
 * replaces any pending turn with one 3 s away while cycling is on. The turn Runnable advances one
 * page, wrapping to the first, and reschedules itself, and every page change, by hand or by turn,
 * restarts the wait. startImageCycle and pushImageCycle set the flag and start or cancel the
 * timer.
 */
package com.jallatix.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播: a ViewPager of advert images with a row of dots at the bottom; turns every 3 s
 * between startImageCycle() and pushImageCycle().
 */
public class ImageCycleView extends FrameLayout {

    private static final long CYCLE_DELAY = 3000;

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }

    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<ImageView> pages = new ArrayList<ImageView>();
    /**
     * All timing runs on the main looper, so turn always runs on the UI thread, where the pager
     * may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gates both scheduling and turning; pages can still be built while it is off.
     */
    private boolean cycling;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With 3 pages, index 2 wraps to 0 with a smooth scroll. With no pages nothing turns,
            // but the timer keeps running while cycling is on.
            if (cycling && pages.size() > 0) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
            }
            // When the page changes, onPageSelected has already rescheduled. This call covers the
            // cases where no page change happens, such as a single page turning to itself.
            schedule();
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(6);
        dots.setPadding(pad, pad, pad, pad);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
                schedule(); // a page turned by hand waits a full period again
            }
        });
    }

    private int dp(float v) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5 + 0.5, which gives 17 px.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Advert mode: the dots sit at the bottom right. */
    public void setShowAdvert() {
        ((LayoutParams) dots.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The params object is edited in place, so a new layout pass is requested to move the
        // dots.
        dots.requestLayout();
    }

    /** One page per advert; the listener loads each image and hears the clicks. */
    public void setImageResources(List<advert> list, final ImageCycleViewListener l) {
        // Old pages and dots go first, so calling again replaces the set rather than adding to it.
        pages.clear();
        dots.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // A final copy of i for the click listener, which reports the advert's index in list.
            final int position = i;
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.onImageClick(position, v);
                }
            });
            // The listener is asked to load each picture now, before the page is handed to the
            // pager.
            l.displayImage(list.get(i).getImg(), iv);
            pages.add(iv);

            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            // Each dot is a 6 dp square with 3 dp on each side; markDot supplies its colour.
            dots.addView(dot, lp);
        }
        // A new adapter makes the pager drop its old pages and count the new ones.
        pager.setAdapter(new ImagePagerAdapter());
        pager.setCurrentItem(0, false);
        // setCurrentItem(0) fires no onPageSelected when the pager already stands at 0, so the
        // first dot is lit and the timer restarted here.
        markDot(0);
        schedule();
    }

    private void markDot(int current) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Each dot gets a fresh oval drawable: white for the current page, gray for the rest.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == current ? Color.WHITE : Color.GRAY);
            ((ImageView) dots.getChildAt(i)).setImageDrawable(d);
        }
    }

    /** Starts turning to the next page every 3 s. */
    public void startImageCycle() {
        cycling = true;
        schedule();
    }

    /** Stops turning. */
    public void pushImageCycle() {
        cycling = false;
        // Cancels a pending turn so that none runs after stopping.
        handler.removeCallbacks(turn);
    }

    private void schedule() {
        // Removing first keeps at most one turn pending, however often this is called.
        handler.removeCallbacks(turn);
        if (cycling) {
            handler.postDelayed(turn, CYCLE_DELAY);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns each page view as its own key, so identity matches them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView instances are reused; destroyItem takes a page out of the
            // container before it can be added again.
            View v = pages.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
