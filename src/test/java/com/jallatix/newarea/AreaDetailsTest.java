/*
 * Opens the market region screen with a "diqu" extra and checks its title, banner, floor rows and
 * the category lists of each floor. Picking a category, by a real touch or by performItemClick,
 * must start StoreGoodsActivity. The started screen gets name, market, floor, category id, page
 * and sign-in state as extras. The static GoodsStoreActivity.islogin is set by the first test and
 * put back to false so it does not carry into other tests.
 */
package com.jallatix.newarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatix.AppTest;
import com.jallatix.goodsstore.GoodsStoreActivity;
import com.jallatix.newgoodsstore.StoreGoodsActivity;
import com.luoyigo.yiwukan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A market region, its floors and their categories. */
public class AreaDetailsTest extends AppTest {

    /** Opened as mainFragment.setShiChang opens it. */
    private static AreaDetails open(int diqu) {
        Intent intent = new Intent(app(), AreaDetails.class).putExtra("diqu", diqu);
        // visible() attaches and lays out the views, which the touch test needs to find child
        // positions on screen.
        return Robolectric.buildActivity(AreaDetails.class, intent).setup().visible().get();
    }

    private static ViewGroup floors(AreaDetails area) {
        return (ViewGroup) area.findViewById(R.id.area_details_fenqu_liner);
    }

    private static HorizontalListView floor(AreaDetails area, int i) {
        // Each floor's list is found inside the i-th floor row by an id equal to i itself.
        return (HorizontalListView) floors(area).getChildAt(i).findViewById(i);
    }

    private static Intent pick(AreaDetails area, int floor, int pos) {
        HorizontalListView list = floor(area, floor);
        // Takes a fresh view from the adapter for the position, so the pick does not depend on
        // which children are laid out.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Intent next = shadowOf(area).getNextStartedActivity();
        assertEquals(StoreGoodsActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void showsTheRegionsFloorsAndATapOpensTheCategoryThenBackCloses() {
        GoodsStoreActivity.islogin = true;
        AreaDetails area = open(0);
        assertEquals("一区", ((TextView) area.findViewById(R.id.top_nav1_title)).getText().toString());
        ImageView banner = (ImageView) area.findViewById(R.id.area_details_img);
        // The banner picture arrives after the page opens, so the test waits for a drawable rather
        // than reading it at once.
        waitFor("the banner", () -> banner.getDrawable() != null);
        assertEquals(4, floors(area).getChildCount());
        TextView second = (TextView) floors(area).getChildAt(1).findViewById(R.id.louceng_image);
        assertEquals("2", second.getText().toString());
        assertEquals(Color.parseColor("#00a0e9"), second.getCurrentTextColor());

        HorizontalListView list = floor(area, 1);
        assertEquals(5, list.getAdapter().getCount());
        View third = list.getChildAt(2);
        assertEquals("发饰", ((TextView) ((ViewGroup) third).getChildAt(1)).getText().toString());
        // Aims at the centre of the third category and sends a down and then an up 50 ms later at
        // the same point, which the list treats as a tap.
        float x = third.getLeft() + third.getWidth() / 2f, y = third.getTop() + third.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent next = shadowOf(area).getNextStartedActivity();
        assertNotNull("a tap opens the category", next);
        assertEquals(StoreGoodsActivity.class.getName(), next.getComponent().getClassName());
        // Region 0, second floor, third category gives market "8401", floor "2", id "84010203" and
        // whichpage 1, and carries the true sign-in state.
        assertEquals("发饰", next.getStringExtra("n"));
        assertEquals("8401", next.getStringExtra("m"));
        assertEquals("2", next.getStringExtra("f"));
        assertEquals("84010203", next.getStringExtra("s"));
        assertEquals(1, next.getIntExtra("whichpage", 0));
        assertTrue(next.getBooleanExtra("islogin", false));
        GoodsStoreActivity.islogin = false;

        // The back arrow in the top bar closes the screen itself rather than opening another.
        area.findViewById(R.id.top_nav1_back).performClick();
        assertTrue(area.isFinishing());
    }

    @Test
    public void aPlainCategoryIdTakesMarketAndFloorFromTheRegionAndAnUnknownRegionHasNoFloors() {
        // Region 1, second floor, first category has the shorter id "840221", and the market
        // "8402" and floor "2" are still expected.
        Intent next = pick(open(1), 1, 0);
        assertEquals("雨伞", next.getStringExtra("n"));
        assertEquals("8402", next.getStringExtra("m"));
        assertEquals("2", next.getStringExtra("f"));
        assertEquals("840221", next.getStringExtra("s"));
        assertEquals(1, next.getIntExtra("whichpage", 0));

        // A region index with no entry gives no floor rows and an empty title instead of failing.
        AreaDetails none = open(9);
        assertEquals(0, floors(none).getChildCount());
        assertEquals("", ((TextView) none.findViewById(R.id.top_nav1_title)).getText().toString());
    }
}
