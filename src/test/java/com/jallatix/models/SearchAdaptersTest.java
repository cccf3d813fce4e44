/*
 * Checks the shop adapter and the goods adapter of the search screens by showing each in a bare
 * RecyclerView and reading the bound rows. Shop rows must show market, floor and booth, or the
 * booth alone. Goods rows must show a yuan price or a contact-the-seller text, in both grid and
 * line mode. In every case a tap on a row must reach the click listener with that row's position.
 */
package com.jallatix.models;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallatix.AppTest;
import com.jallatix.newserach.model.GoodsBean.AdShopTreoughTrainListBean;
import com.luoyigo.yiwukan.R;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The shop and goods rows of the search screens. */
public class SearchAdaptersTest extends AppTest {

    private static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        list.setAdapter(adapter);
        // Runs the work posted to the main looper while the activity and list were set up, before
        // the explicit measure and layout.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 1080 by 4000 pixel layout leaves room for both rows, so each becomes a child
        // and getChildAt(row) matches its data position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        // Reads a text view inside a laid-out row, so row must be below the list's child count.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static AdShopTreoughTrainListBean shop(String name, String market, String booth) {
        AdShopTreoughTrainListBean bean = new AdShopTreoughTrainListBean();
        bean.setShopName(name);
        bean.setSubMarket(market);
        bean.setSubFloor("2");
        bean.setBoothNo(booth);
        bean.setMainProduct(name + "的主营");
        bean.setPictureUrlA("shop/" + name + ".jpg");
        return bean;
    }

    private static searchResult.PrslistBean goods(String title, String priceType, String price) {
        searchResult.PrslistBean bean = new searchResult.PrslistBean();
        bean.setTitle(title);
        bean.setPriceType(priceType);
        bean.setSellPrice(price);
        bean.setPicture1("goods/" + title + ".jpg");
        return bean;
    }

    @Test
    public void shopRowsShowMarketFloorAndBoothOrTheBoothAloneAndReportClicks() {
        SearchListAdapter adapter = new SearchListAdapter(app());
        AtomicInteger clicked = new AtomicInteger(-1);
        adapter.setOnItemClickListener((v, position) -> clicked.set(position));
        // The market "8403" is expected to show as "二区" ahead of floor "2" and booth "A12". The
        // "东区" shop shows its booth "B7" alone.
        adapter.setDatas(Arrays.asList(shop("甲店", "8403", "A12"), shop("乙店", "东区", "B7")));
        RecyclerView list = show(adapter);

        assertEquals(2, list.getChildCount());
        assertEquals("甲店", text(list, 0, R.id.shangpu_tuijian_title));
        assertEquals("二区2楼A12", text(list, 0, R.id.shangpu_tuijian_address));
        assertEquals("甲店的主营", text(list, 0, R.id.shangpu_tuijian_mainpro));
        assertEquals("B7", text(list, 1, R.id.shangpu_tuijian_address));
        list.getChildAt(1).performClick();
        assertEquals(1, clicked.get());
    }

    @Test
    public void goodsRowsShowThePriceInYuanOrAskToContactTheSellerInGridAndLineMode() {
        for (boolean line : new boolean[]{false, true}) {
            // switchMode is static, so it is set before the adapter is built and shown, and every
            // adapter made after it uses that mode.
            indexSearchListAdapter.switchMode(line);
            indexSearchListAdapter adapter = new indexSearchListAdapter(app());
            AtomicInteger clicked = new AtomicInteger(-1);
            adapter.setOnItemClickListener((v, position) -> clicked.set(position));
            // Price type "1" with "1250" shows "￥12.50", the price divided by 100, and metricTv
            // stays visible. Price type "0" with an empty price shows the contact text and hides
            // metricTv.
            adapter.setDatas(Arrays.asList(goods("水杯", "1", "1250"), goods("雨伞", "0", "")));
            RecyclerView list = show(adapter);

            assertEquals(2, list.getChildCount());
            assertEquals("水杯", text(list, 0, R.id.news_title));
            assertEquals("￥12.50", text(list, 0, R.id.news_message));
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.metricTv).getVisibility());
            assertEquals("价格请与商家联系", text(list, 1, R.id.news_message));
            assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.metricTv).getVisibility());
            // The second row is tapped so the listener must report 1, not the default -1 or the
            // first row.
            list.getChildAt(1).performClick();
            assertEquals(1, clicked.get());
        }
        // Puts the static mode back to grid so later tests do not inherit line mode.
        indexSearchListAdapter.switchMode(false);
    }
}
