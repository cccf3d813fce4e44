/*
 * Exercises the home tab fragment inside the main activity against the test server. The tests
 * cover its advert carousel, search box, scan button, six market entries, hot-category grid, the
 * paged recommended goods with their dots, and the guess list with pull-to-refresh and load-more
 * in pages of ten. openHome waits until every section has loaded; reflection then reads the
 * fragment's private searchDatas, mAdvert and mAdCycleViewListener to reach the data behind the
 * views. Some tests write cache files first, to check that stale recommendations are replaced and
 * that the advert file is reused only when its stored stamp is today's.
 */
package com.jallatix.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jallatix.AppTest;
import com.jallatix.creditpayment.ZXingCodeNew.CaptureActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.GoodsStoreSearchActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.jupianyi.JuPianYiFragmentActivity;
import com.jallatix.newarea.AreaDetails;
import com.jallatix.newgoodsstore.StoreGoodsActivity;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.ImageCycleView;
import com.jallatix.utils.MyString;
import com.jallatix.utils.UpdateTool;
import com.jallatix.utils.advert;
import com.luoyigo.yiwukan.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The home tab. */
public class HomeTabTest extends AppTest {
    /**
     * These are set by openHome and shared by the helpers; field() reads from home, so the
     * reflection helpers work only after openHome.
     */
    private MainIndexActivity main;
    private mainFragment home;
    private RecyclerView list;

    @Before
    public void noNewerVersion() {
        // Giving the server the installed version code keeps the update dialog from covering the
        // home tab.
        server.data().getJSONObject("update").put("version_code", UpdateTool.getVerCode(app()));
    }

    private void openHome(int guessItems) {
        main = MainIndexActivityTest.open();
        // The fragment is found by its tab tag, the same tag the main screen opens on.
        home = (mainFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
        list = (RecyclerView) main.findViewById(R.id.listView);
        // Every section loads separately, so all of these are awaited together: the guess count,
        // no refresh header, the pager and hot grid inflated (the grid with three children), the
        // pager's adapter set and the adverts present.
        waitFor("the home tab to load", () -> searchDatas().size() == guessItems && !refreshing()
                && main.findViewById(R.id.youxuangou_page) != null && main.findViewById(R.id.index_hot_type) != null
                && ((ViewGroup) main.findViewById(R.id.index_hot_type)).getChildCount() == 3
                && ((ViewPager) main.findViewById(R.id.youxuangou_page)).getAdapter() != null
                && !adverts().isEmpty());
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) {
        try {
            Field f = mainFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(home);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private List<?> searchDatas() {
        return field("searchDatas");
    }

    private List<advert> adverts() {
        return field("mAdvert");
    }

    /**
     * Refreshing is judged by the header text visible inside the list, not by the widget's own
     * state.
     */
    private boolean refreshing() {
        return texts(list).contains("正在刷新...");
    }

    /**
     * Collects texts depth-first in layout order. Any view that is not VISIBLE cuts off its whole
     * subtree, so invisible and gone sections add nothing; counts such as 12 for the hot grid rely
     * on this.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Takes the next recorded start, so it must follow each click in order; a click that started
     * nothing gives null and fails with a NullPointerException.
     */
    private Intent opened(Class<?> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Clicks the parent of every TextView below in whose text matches exactly, not the label
     * itself; a text that appears twice clicks both parents.
     */
    private void tapText(View in, String text) {
        for (int i = 0; i < ((ViewGroup) in).getChildCount(); i++) {
            View child = ((ViewGroup) in).getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                ((View) child.getParent()).performClick();
            } else if (child instanceof ViewGroup) {
                tapText(child, text);
            }
        }
    }

    @Test
    public void theHomeTabShowsItsSectionsAndEachOpensItsScreen() {
        openHome(10);
        // The carousel's pager is the first child of ad_view, with one page per server advert.
        ViewPager adPager = (ViewPager) ((ViewGroup) main.findViewById(R.id.ad_view)).getChildAt(0);
        assertEquals(4, adPager.getAdapter().getCount());
        adPager.getChildAt(0).performClick();
        assertEquals("http://www.market.example/a1.html", opened(AdvertWebView.class).getStringExtra("targetid"));

        // The search box is driven by a raw ACTION_DOWN rather than performClick.
        main.findViewById(R.id.goods_search_input_box).dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(opened(GoodsStoreSearchActivity.class).getBooleanExtra("islogin", true));
        main.findViewById(R.id.erweima).performClick();
        assertEquals("2", opened(CaptureActivity.class).getStringExtra("from"));

        ViewGroup markets = (ViewGroup) main.findViewById(R.id.goodsstore_shichang);
        assertEquals(6, markets.getChildCount());
        // Market child i opens AreaDetails with diqu equal to i, so the six entries give 0 to 5.
        for (int i = 0; i < 6; i++) {
            markets.getChildAt(i).performClick();
            assertEquals(i, opened(AreaDetails.class).getIntExtra("diqu", -1));
        }

        View hot = main.findViewById(R.id.index_hot_type);
        assertEquals(12, texts(hot).size());
        tapText(hot, "手机报价区");
        Intent goods = opened(StoreGoodsActivity.class);
        // Several extras are joined into one string so that a mismatch shows all of them at once.
        assertEquals("手机报价区 8405 5 84050501 1", goods.getStringExtra("n") + " " + goods.getStringExtra("m") + " "
                + goods.getStringExtra("f") + " " + goods.getStringExtra("s") + " " + goods.getIntExtra("whichpage", 0));
        tapText(hot, "雅莹珠宝");
        goods = opened(StoreGoodsActivity.class);
        assertEquals("8401 3 84010302", goods.getStringExtra("m") + " " + goods.getStringExtra("f") + " " + goods.getStringExtra("s"));
    }

    @Test
    public void recommendedGoodsComeSixAPageWithDotsThatFollowThePage() {
        openHome(10);
        ViewPager pages = (ViewPager) main.findViewById(R.id.youxuangou_page);
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.ll_dots);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // getItem(0) must give the fragment behind page one; its goods arrive after the pager is
        // set, hence the wait for 12 texts from its six items.
        View first = ((main_zc_fragment) ((mainFragment.myFragmentPagerAdapter) pages.getAdapter()).getItem(0)).getView();
        waitFor("the first page's goods", () -> texts(first).size() == 12);
        // The server price is divided by 100, so a price of "12345" would be shown as "￥ 123.45".
        assertTrue(texts(first).contains("￥ " + Double.valueOf(server.data().getJSONArray("cheap").getJSONObject(0).getString("price")) / 100));

        first.findViewById(R.id.zc_item_layout).performClick();
        assertEquals("c201", opened(Goods_Online_Detail_View.class).getStringExtra("shopid"));

        // After selecting page 2 the orange dot must move to index 2 and the others turn grey,
        // checked through each drawable's resource id.
        pages.setCurrentItem(2);
        assertEquals(R.drawable.wuliu_orange_point, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.wuliu_gray_point, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.to_youxuangou).performClick();
        opened(JuPianYiFragmentActivity.class);
    }

    @Test
    public void recommendedGoodsFromAnOldCacheAreReplacedByTheServers() {
        // A cached recommendations file written before opening is shown first, then replaced once
        // the server's answer arrives.
        Fchlutils.writeFile(Fchlutils.SDPATH + "luoyigo/ImageCache/youxuan1.json", "[{\"pid\":\"old\",\"title\":\"昨天的货\",\"price\":\"100\"}]");
        openHome(10);
        ViewPager pages = (ViewPager) main.findViewById(R.id.youxuangou_page);
        View first = ((main_zc_fragment) ((mainFragment.myFragmentPagerAdapter) pages.getAdapter()).getItem(0)).getView();
        assertTrue(texts(first).contains("昨天的货"));
        later(200);
        String title = server.data().getJSONArray("cheap").getJSONObject(0).getString("title");
        waitFor("the server's goods", () -> texts(first).contains(title));
        assertFalse(texts(first).contains("昨天的货"));
    }

    @Test
    public void aFailedRecommendationDownloadIsTriedOnceMoreOnly() {
        // Listing the path under "failing" makes the server fail that request.
        server.data().put("failing", new JSONArray().fluentAdd("/cheap/indexlistnew.htm"));
        main = MainIndexActivityTest.open();
        waitFor("two tries", () -> server.hits("/cheap/indexlistnew.htm") >= 2);
        // After the second hit a further second of wall-clock time passes, so a third try would
        // have time to show up in the count.
        long end = System.currentTimeMillis() + 1000;
        waitFor("a second more", () -> System.currentTimeMillis() > end);
        assertEquals(2, server.hits("/cheap/indexlistnew.htm"));
    }

    @Test
    public void guessYouLikePagesOnLoadMoreAndOpensTheTappedGoods() {
        openHome(10);
        // Goods start at adapter position 2, after the list's leading rows, so p101 is at 2 and
        // p104 at 2 + 3. later(0) lets the list lay out; until then the view holder for that
        // position may be null.
        list.scrollToPosition(2);
        later(0);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent goods = opened(Goods_Online_Detail_View.class);
        assertEquals("p101", goods.getStringExtra("shopid"));
        assertEquals("app", goods.getStringExtra("tj"));
        list.scrollToPosition(2 + 3);
        later(0);
        View contact = list.findViewHolderForAdapterPosition(2 + 3).itemView; // p104 has priceType "0"
        // The exact list proves the price is replaced by the contact notice and nothing else
        // visible is shown.
        assertEquals(Arrays.asList("手工编织收纳篮", "价格请与商家联系"), texts(contact));

        scrollToEnd();
        // 20 means a second page of ten was appended, and the loading footer must be gone once it
        // arrives.
        waitFor("page 2", () -> searchDatas().size() == 20);
        assertFalse(texts(list).contains("正在加载..."));
    }

    /** Scrolls to the end; the list lays out on the next frame and asks for more a moment later. */
    private void scrollToEnd() {
        // One later() step lets the list lay out, and the second lets it ask for more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        later(20);
        later(20);
    }

    /** A finger drags the list down from its top and lets go, through the window. */
    private void pullDown() {
        // Coordinates are taken in window space because the events go to the decor view. Five
        // moves of a tenth of the height each drag half the list, so on an 800-pixel list they
        // reach 80, 160, 240, 320 and 400 below the start.
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + 10;
        long t = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + i * list.getHeight() / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + list.getHeight() / 2f, 0));
    }

    @Test
    public void aPullAtTheTopRefreshesPageOneAndLoadMoreGoesOnAfterIt() {
        openHome(10);
        scrollToEnd();
        waitFor("page 2", () -> searchDatas().size() == 20);
        // The list goes back to the top first, since the pull has to start from there.
        list.scrollToPosition(0);
        later(0);
        pullDown();
        assertTrue("the refresh header shows", refreshing());
        // A refresh drops back to the first ten items; the load-more that follows must then reach
        // 20 again, so the paging restarts from page one.
        waitFor("page 1 again", () -> searchDatas().size() == 10 && !refreshing());

        scrollToEnd();
        waitFor("page 2 after the refresh", () -> searchDatas().size() == 20);
    }

    @Test
    public void advertsOpenAShopGoodsOrAPageByTheirType() throws Exception {
        openHome(10);
        List<advert> ads = adverts();
        // The types are changed on the fragment's own advert objects so that the listener sees
        // them: type "1" opens a shop with whichpage 1 and type "2" opens goods. The third advert
        // keeps the server's type and opens a web page.
        ads.get(0).setType("1");
        ads.get(1).setType("2");
        ImageCycleView.ImageCycleViewListener listener = field("mAdCycleViewListener");
        // The listener is called directly with a null view, skipping the carousel's own touch
        // handling.
        listener.onImageClick(0, null);
        Intent shop = opened(StoreDetailViewActivity.class);
        assertEquals(ads.get(0).getTragetid() + " 1", shop.getStringExtra("shopid") + " " + shop.getIntExtra("whichpage", 0));
        listener.onImageClick(1, null);
        assertEquals(ads.get(1).getTragetid(), opened(Goods_Online_Detail_View.class).getStringExtra("shopid"));
        listener.onImageClick(2, null);
        assertEquals(ads.get(2).getTragetid(), opened(AdvertWebView.class).getStringExtra("targetid"));
    }

    @Test
    public void anEmptyOrFailingGuessAnswerEndsLoadingAndHidesNothingElse() {
        // An empty array gives zero guess items, but the guess title and the hot grid must stay.
        server.data().put("products", new JSONArray());
        openHome(0);
        assertTrue(texts(main.findViewById(R.id.to_guess)).contains("猜你喜欢"));
        assertEquals(12, texts(main.findViewById(R.id.index_hot_type)).size());

        // A value that is not a list makes the next refresh fail. It must still end the refresh
        // and hide only the guess section, leaving the hot grid and the markets in place.
        server.data().put("products", "not a list: the server fails");
        list.scrollToPosition(0);
        later(0);
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) list).refresh();
        View guess = (View) main.findViewById(R.id.to_guess).getParent();
        waitFor("the failed refresh to end", () -> !refreshing() && guess.getVisibility() == View.GONE);
        assertEquals(12, texts(main.findViewById(R.id.index_hot_type)).size());
        assertEquals(6, ((ViewGroup) main.findViewById(R.id.goodsstore_shichang)).getChildCount());
    }

    @Test
    public void theAdvertFileIsUsedOnTheSameDayOnly() {
        // A one-entry cached advert file paired with today's stamp in MyString.toDateFormat's
        // format gives one advert from the file. The same file with an old stamp is ignored and
        // the server's four adverts load.
        String cached = "{\"hjh_shouye_1\":[{\"mappath\":\"adv/9.jpg\",\"adurl\":\"http://www.market.example/cached.html\"}]}";
        Fchlutils.writeFile(Fchlutils.SDPATH + "luoyigo/ImageCache/advert.json", cached);
        app().getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE).edit()
                .putString("advert_time", MyString.toDateFormat()).commit();
        openHome(10);
        assertEquals(1, adverts().size());
        assertEquals("http://www.market.example/cached.html", adverts().get(0).getTragetid());

        // The file is written again so the second opening does not depend on what the first one
        // left behind.
        Fchlutils.writeFile(Fchlutils.SDPATH + "luoyigo/ImageCache/advert.json", cached);
        app().getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE).edit()
                .putString("advert_time", "20000101").commit();
        openHome(10);
        assertEquals(4, adverts().size());
    }
}
