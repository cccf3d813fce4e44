/*
 * Builds and runs the app's home tab: a two-column, pull-to-refresh, load-more list of recommended
 * goods, with a header stacked above it from separately inflated sections (advert carousel,
 * market-area images, hot categories, a paged recommendation section and the guess-list title).
 * Data comes from network calls or from date-stamped cache files on external storage. Results
 * reach one Handler as message codes (2 and 222 adverts, 200 recommendations, 300 crowdfunding,
 * 600 hot categories), so all view changes run on the main thread. onCreate must create that
 * Handler before setJupianyi posts to it, and onCreateView inflates and wires the views once, then
 * hands back the same tree. Taps on menu items, adverts and table cells start other activities,
 * checking login state, membership or app version first where the code requires it.
 */
package com.jallatix.index;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.luoyigo.yiwukan.R;
import com.qihoo.updatesdk.lib.UpdateHelper;
import com.jallatix.activity.TopTenStore;
import com.jallatix.balance.BuyerBalance;
import com.jallatix.bbs.Blog_total;
import com.jallatix.buyerorder.NewBuyerOrderActivity;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.DefaultToast;
import com.jallatix.creditpayment.Views.DividerGridItemDecoration;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.creditpayment.ZXingCodeNew.CaptureActivity;
import com.jallatix.crowdfunding.activitys.ZhongchouDetailActivity;
import com.jallatix.crowdfunding.activitys.ZhongchouFragmentActivity;
import com.jallatix.crowdfunding.model.crowdfuningModel;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.GoodsStoreSearchActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.ReleaseGoodsActivity;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.adapter.indexGuessListAdapter;
import com.jallatix.index.adapter.main_zhide_adapter;
import com.jallatix.index.models.guessLove;
import com.jallatix.index.models.hotTypes;
import com.jallatix.index.models.zhidemai;
import com.jallatix.index.util.UIUtils;
import com.jallatix.index.view.TableBorderLayout;
import com.jallatix.jupianyi.JuPianYiFragmentActivity;
import com.jallatix.jupianyi.YiPinPaiFragmentActivity;
import com.jallatix.laobanniang.LaoBanNiangActivity;
import com.jallatix.newarea.AreaDetails;
import com.jallatix.newgoodsstore.StoreGoodsActivity;
import com.jallatix.newmangment.ShopsGoodsMangmentActivity;
import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.recharge.RechargeMobileActivity;
import com.jallatix.recharge.RechargeMobileActivityNew;
import com.jallatix.sellerorder.SellerOrderActivity;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.FileUtil;
import com.jallatix.utils.ImageCycleView;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.advert;
import com.jallatix.utils.initXutils;
import com.jallatix.vegetables.activitys.BuyVegetablesActivity;
import com.jallatix.yiwukan.AverageChart;
import com.jallatix.yiwukan.BlogView;
import com.jallatix.yiwukan.WebMap;
import com.jallatix.yiwukan.WebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The fields sp, spEditor, mHandler, islogin and imageOptions are used throughout but not declared
 * here, so they come from BaseFragment. Because the root view is kept across onCreateView calls,
 * every section view stored in these fields stays valid for the fragment's whole life and is
 * filled in place on each refresh.
 */
public class mainFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "mainFragment" ;
    /**
     * Cast of the host taken in onCreate; it throws ClassCastException if this fragment is placed
     * in any other activity.
     */
    MainIndexActivity mainActivity ;
    private View mainview;
    /**
     * Market id read from preferences in onCreate, with the string resource as its default. It
     * goes into the top advert request and chooses the map in onClick. setUserGuessData and
     * setJupianyi read the resource value directly, not this field.
     */
    private String shichang_id = "";
    private ImageCycleView mAdView, mAdViewMid;
    private TableBorderLayout zhidemaiTable;
    /**
     * Top carousel entries. getData clears the list and message 2 appends to it.
     * mAdCycleViewListener indexes it by the tapped position, so it must hold exactly what the
     * carousel was given.
     */
    private List<advert> mAdvert = new ArrayList<advert>();
    /**
     * Mid carousel entries. getMidAdvert clears the list, message 222 appends to it, and
     * mAdCycleViewListenerMid reads it by position.
     */
    private List<advert> mAdvertMid = new ArrayList<advert>();
    private LinearLayout nonetLiner, goodsstore_shichang;
    private LinearLayout index_page_type;
    private EditText goods_search_input_box;
    private LinearLayout shangjia_layout, geren_layout, qianbao_layout, tousu_layout, huafei_layout, zhitongche_layout,
            ditu_layout, luntan_layout, dingdan_layout, kuaiditong_layout, shangchuan_layout, shangpinguanli_layout,
            tongji_layout, shoucang_layout;
    private Button erweima;
    private LinearLayout zhongchou_dots;
    private LinearLayout youxuangou_dots;
    private ViewPager zhongchou_page;
    private ViewPager youxuangou_page;
    /**
     * Main list. Its refresh and load-more callbacks drive initData and setUserGuessData, and the
     * whole header block is added to it as a single header view.
     */
    private SwitchXRecyclerView smoothListView;
    private ImageView index_search_to_top;
    /**
     * Adapter over searchDatas. Clicks go through the listener set in initView, which offsets
     * positions to skip the rows that sit in front of the data.
     */
    private indexGuessListAdapter searchAdapter;
    /**
     * Recommendation rows collected across pages: page 1 replaces the contents and later pages
     * append. The same list object is passed to searchAdapter.setDatas after every load.
     */
    private List<guessLove> searchDatas = new ArrayList<guessLove>();
    /**
     * One-based feed page. onRefresh resets it to 1 and onLoadMore raises it before each request,
     * so the request callbacks read it to choose between refreshComplete and loadMoreComplete.
     */
    private int searchPage = 1;
    private LinearLayout index_hot_type;
    private int screenWidth;

    private View layout_guess, layout_hot, layout_jupianyi, layout_zhongchou,layout_zhidemai;
    private RelativeLayout to_guess, to_hottype, to_zhongchou, to_jupianyi,to_zhidemai;
    LayoutInflater inflater;
    /**
     * Prebuilt page views for the crowdfunding pager. Message 300 rebuilds them, and
     * zhongchouViewPageAdapter adds and removes these same instances rather than inflating new
     * ones.
     */
    ArrayList<View> viewContainter = new ArrayList<View>();
    /**
     * Parsed crowdfunding items from the last message 300. The list is replaced by the parsed
     * model's list, so the initial ArrayList is only a placeholder until the first parse.
     */
    private List<crowdfuningModel.CrowdfundingProductListBean> Zhouchoulist = new ArrayList<crowdfuningModel.CrowdfundingProductListBean>();

    private View layout_viewpager_mid;
    private View layout_menu;
    private View layout_viewpager;
    private View layout_shichang;
    FragmentManager fms;
    /**
     * Pages of the recommendation pager. Once this list is non-empty, message 200 returns at once,
     * so the pager and its dots are built at most once per fragment instance.
     */
    List<Fragment> listfragment;
    /**
     * Adapter built in message 200 over listfragment, using the child fragment manager.
     */
    myFragmentPagerAdapter mfpa;
    private View layout_youxuangou;
    private RelativeLayout to_youxuangou;
    private View layout_jupianyibanner;
    /**
     * Running total of vertical scroll since the list was last sent to the top. onScrolled
     * compares it with the screen height to decide whether the to-top button is shown.
     */
    float mLastY = 0;

    /**
     * Checked in the delayed refresh work: false runs a full reload, true only ends the refresh
     * spinner.
     */
    private boolean isToTop = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获得父窗口
        mainActivity = (MainIndexActivity)this.getActivity();
        // Preferences are read here, before any view exists, so shichang_id is ready when the
        // first advert request builds its URL.
        shichang_id = sp.getString("shichang_id", getString(R.string.shichang_id));
        // Screen width in pixels, the basis for nearly every size computed below: carousel height,
        // table cells, pager heights and hot-category cells.
        screenWidth = ScreenUtils.getScreenWidth(x.app());
        inflater = LayoutInflater.from(getActivity());

        // Must come before setJupianyi: its cache path posts message 200 synchronously through
        // mHandler, and its download callback posts through it later, so a null Handler would fail
        // on either path.
        initHanlder();
        // Passing false skips the cache and downloads the recommendation list on every creation. A
        // cached copy is only considered on the retry path.
        setJupianyi(false);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated, wired and refreshed only on the first call. Later calls return the
        // same tree, so the header sections and loaded data survive the fragment's view being torn
        // down and recreated.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.main_index,container,false);
            initView();
            // Starts the list's refresh cycle, whose onRefresh callback below runs initData and so
            // performs the first load of adverts, feed and hot categories.
            smoothListView.refresh();
        }
        // 缓存的mainview需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个mainview已经有parent的错误
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        // Resets a static field on MainIndexActivity every time the view is handed out, including
        // when the cached view is reused.
        MainIndexActivity.address = 0;
        return mainview;
    }
    @SuppressLint("HandlerLeak")
    private void initHanlder() {
        // Created only once. The no-argument Handler binds to the Looper of the calling thread,
        // which is the main thread in onCreate, so every branch below may touch views. Worker
        // threads and network callbacks only post messages here.
        if (mHandler == null) {
            mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);
                    // Messages by code: 222 mid adverts, 2 top adverts, 200 recommendation pager,
                    // 300 crowdfunding pager, 600 hot-category tables. Unknown codes are ignored.
                    switch (msg.what) {
                        case 222://获取中部广告

                            try {
                                // Expects an object whose "common" field holds an array. Each
                                // entry's img is appended to a fixed server prefix, and its
                                // targetid and type are kept for click routing in
                                // mAdCycleViewListenerMid.
                                JSONObject js = new JSONObject(msg.obj.toString());
                                JSONArray jsonArray = new JSONArray(js.getString("common"));
                                int count = jsonArray.length();
                                for (int i = 0; i < count; i++) {
                                    JSONObject jObject = jsonArray.getJSONObject(i);
                                    advert m = new advert();
                                    m.setImg("http://203.0.113.12:15221/AdvertSystem/" + jObject.getString("img"));
                                    m.setTragetid(jObject.getString("targetid"));
                                    m.setType(jObject.getString("type"));
                                    // Appends without clearing, because getMidAdvert clears
                                    // mAdvertMid before each fetch. Entries therefore do not pile
                                    // up across loads, as long as every delivery is preceded by
                                    // that call.
                                    mAdvertMid.add(m);
                                }
                                // The carousel is made visible first and hidden again just below
                                // when the array was empty. An empty response therefore swaps it
                                // for the jupianyi banner, as a parse failure does in the catch.
                                mAdViewMid.setImageResources(mAdvertMid, mAdCycleViewListenerMid);
                                layout_viewpager_mid.setVisibility(View.VISIBLE);
                                layout_jupianyibanner.setVisibility(View.GONE);

                                if (count == 0) {
                                    layout_viewpager_mid.setVisibility(View.GONE);
                                    layout_jupianyibanner.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                // Malformed or empty JSON lands here and also falls back to the
                                // banner, so one of the two views is always left showing.
                                e.printStackTrace();
                                layout_viewpager_mid.setVisibility(View.GONE);
                                layout_jupianyibanner.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            //首页广告
                            try {
                                JSONObject js = new JSONObject(msg.obj.toString());
                                // Entries come from the "hjh_shouye_1" array. Image paths go
                                // through MyString.toSelecctImagPath with 800, and the ad URL is
                                // stored as the target.
                                JSONArray jsonArray = new JSONArray(js.getString("hjh_shouye_1"));
                                int count = jsonArray.length();
                                for (int i = 0; i < count; i++) {
                                    JSONObject jObject = jsonArray.getJSONObject(i);
                                    advert m = new advert();
                                    m.setImg(MyString.toSelecctImagPath(jObject.getString("mappath"), 800));
                                    m.setTragetid(jObject.getString("adurl"));
                                    // Every top advert gets type "3", so a tap on it always takes
                                    // the web-view branch of mAdCycleViewListener and opens the
                                    // stored URL.
                                    m.setType("3");
                                    mAdvert.add(m);
                                }
                                // The carousel receives the whole mAdvert list. getData cleared
                                // the list before the load, so this is only the latest response.
                                mAdView.setImageResources(mAdvert, mAdCycleViewListener);
                                layout_viewpager.setVisibility(View.VISIBLE);

                                // A zero-length array hides the carousel. A JSON error does the
                                // same in the catch, so the header loses no space to a blank
                                // banner.
                                if (count == 0) {
                                    layout_viewpager.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                layout_viewpager.setVisibility(View.GONE);
                            }
                            break;

                        case 200://精品推荐

                            // The pager is built once. Later refreshes that re-send message 200 do
                            // not rebuild the fragments, which would otherwise be added again to
                            // the child FragmentManager.
                            if (listfragment != null && listfragment.size() > 0) {
                                return;
                            }
                            // Only the array length is used; the items themselves are read by the
                            // main_zc_fragment pages. If parsing fails, countJ stays 0, which
                            // produces no pages and a zero-height section.
                            int countJ = 0;
                            try {
                                ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                                JSONArray ja = new JSONArray(msg.obj.toString());
                                countJ = ja.length();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A fresh list replaces null; the clear() on the new, empty list has
                            // no effect.
                            listfragment = new ArrayList<Fragment>();
                            listfragment.clear();
                            // Thresholds of 12 and 6 turn the item count into three, two or one
                            // page, and each page learns its number from "cpage". Example: 8 items
                            // passes countJ > 6 and gives pages 1 and 2. Any count above 12 still
                            // gives only three pages.
                            if (countJ > 12) {
                                main_zc_fragment zc = new main_zc_fragment();
                                Bundle data = new Bundle();
                                data.putInt("cpage", 1);
                                zc.setArguments(data);
                                main_zc_fragment zc1 = new main_zc_fragment();
                                Bundle data1 = new Bundle();
                                data1.putInt("cpage", 2);
                                zc1.setArguments(data1);
                                main_zc_fragment zc2 = new main_zc_fragment();
                                Bundle data2 = new Bundle();
                                data2.putInt("cpage", 3);
                                zc2.setArguments(data2);
                                listfragment.add(zc);
                                listfragment.add(zc1);
                                listfragment.add(zc2);
                            } else if (countJ > 6) {
                                main_zc_fragment zc = new main_zc_fragment();
                                Bundle data = new Bundle();
                                data.putInt("cpage", 1);
                                zc.setArguments(data);
                                main_zc_fragment zc1 = new main_zc_fragment();
                                Bundle data1 = new Bundle();
                                data1.putInt("cpage", 2);
                                zc1.setArguments(data1);
                                listfragment.add(zc);
                                listfragment.add(zc1);
                            } else if (countJ > 0) {
                                main_zc_fragment zc = new main_zc_fragment();
                                Bundle data = new Bundle();
                                data.putInt("cpage", 1);
                                zc.setArguments(data);
                                listfragment.add(zc);
                            }
                            // Section height: more than three items reserves two rows of
                            // screenWidth/3 plus 205dp, one to three items one row plus 125dp, and
                            // none gives zero height. Example: with screenWidth 1080 and 5 items
                            // the height is dp2px(205) + 720.
                            if (countJ > 3) {
                                ViewGroup.LayoutParams lpyxg = new LinearLayout.LayoutParams(screenWidth,
                                        DensityUtils.dp2px(x.app(), 205) + (screenWidth / 3) * 2);
                                layout_youxuangou.setLayoutParams(lpyxg);
                            } else if (countJ > 0) {
                                ViewGroup.LayoutParams lpyxg = new LinearLayout.LayoutParams(screenWidth,
                                        DensityUtils.dp2px(x.app(), 125) + (screenWidth / 3));
                                layout_youxuangou.setLayoutParams(lpyxg);
                            } else {
                                ViewGroup.LayoutParams lpyxg = new LinearLayout.LayoutParams(screenWidth,
                                        0);
                                layout_youxuangou.setLayoutParams(lpyxg);
                            }
                            // The section is made visible even when its height is 0, so an empty
                            // list takes no space without being hidden.
                            layout_youxuangou.setVisibility(View.VISIBLE);
                            // Dots are rebuilt from scratch, one per page, with the first
                            // highlighted to match setCurrentItem(0) below.
                            youxuangou_dots.removeAllViews();
                            for (int i = 0; i < listfragment.size(); i++) {
                                ImageView img = new ImageView(getActivity());
                                LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(
                                        DensityUtils.dp2px(x.app(), 10), DensityUtils.dp2px(x.app(), 10));
                                params_img.setMargins(0, 0, 0, 5);
                                img.setPadding(5, 0, 5, 0);
                                if (i == 0) {
                                    img.setImageResource(R.drawable.wuliu_orange_point);
                                } else {
                                    img.setImageResource(R.drawable.wuliu_gray_point);
                                }
                                // Each dot's id equals its page index, so onPageSelected can find
                                // the new and old dots with findViewById(position). Ids 0, 1 and 2
                                // are only looked up inside youxuangou_dots.
                                img.setId(i);

                                youxuangou_dots.addView(img, params_img);
                            }
                            // The child FragmentManager is used because the pages live inside this
                            // fragment's own view hierarchy, not the activity's.
                            fms = getChildFragmentManager();
                            mfpa = new myFragmentPagerAdapter(fms, listfragment);
                            youxuangou_page.setAdapter(mfpa);
                            youxuangou_page.setCurrentItem(0);
                            // The listener keeps the previously highlighted page in its own field.
                            // With one page there is only one dot, so no swap is made.
                            youxuangou_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                private int oldyouxuangouPosition = 0;

                                @Override
                                public void onPageScrollStateChanged(int arg0) {
                                }

                                @Override
                                public void onPageScrolled(int arg0, float arg1, int arg2) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Swaps the highlight from the old dot to the new one.
                                    // Example: moving from page 0 to 2 turns dot 2 orange, dot 0
                                    // grey, and stores 2 as the old position.
                                    if (listfragment.size() > 1) {
                                        ((ImageView) youxuangou_dots.findViewById(position))
                                                .setImageResource(R.drawable.wuliu_orange_point);
                                        ((ImageView) youxuangou_dots.findViewById(oldyouxuangouPosition))
                                                .setImageResource(R.drawable.wuliu_gray_point);
                                        oldyouxuangouPosition = position;
                                    }
                                }
                            });

                            break;

                        case 300:

                            // All three containers are cleared before parsing. If parsing fails,
                            // the new adapter is never set, and the pager keeps its previous
                            // adapter over an emptied list.
                            viewContainter.clear();
                            Zhouchoulist.clear();
                            zhongchou_dots.removeAllViews();
                            try {
                                // fastjson maps the whole body onto crowdfuningModel. Any
                                // exception in the block (bad JSON, a null list, unparsable
                                // numbers later) is caught, so this message never crashes the
                                // Handler.
                                crowdfuningModel crowdfuning = JSON.parseObject(msg.obj.toString(), crowdfuningModel.class);
                                Zhouchoulist = crowdfuning.getCrowdfundingProductList();
                                // The item count picks the layout: more than 3 gives paged rows of
                                // three, exactly 3 one page in rows of two, 2 a half-width pair,
                                // and 0 or 1 a single full-width card.
                                int count = Zhouchoulist.size();
                                if (count > 3) {
                                    int height = (screenWidth / 3) + DensityUtils.dp2px(x.app(), 30);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, height);
                                    zhongchou_page.setLayoutParams(lp);

                                    // Ceiling division by three. Example: 7 items gives 7 / 3 = 2
                                    // with remainder 1, so 3 pages. 6 items gives exactly 2.
                                    int pageSize = (count / 3);
                                    if ((count % 3) != 0) {
                                        pageSize++;
                                    }
                                    // One dot per page, the first highlighted. The dot id is its
                                    // page index, as in the recommendation pager.
                                    for (int i = 0; i < pageSize; i++) {
                                        if (pageSize > 1) {
                                            ImageView img = new ImageView(getActivity());
                                            LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(
                                                    DensityUtils.dp2px(x.app(), 10), DensityUtils.dp2px(x.app(), 10));
                                            params_img.setMargins(0, 5, 0, 0);
                                            img.setPadding(5, 0, 5, 0);
                                            if (i == 0) {
                                                img.setImageResource(R.drawable.wuliu_orange_point);
                                            } else {
                                                img.setImageResource(R.drawable.wuliu_gray_point);
                                            }
                                            img.setId(i);
                                            zhongchou_dots.addView(img, params_img);
                                        }
                                    }

                                    // Page p takes items (p-1)*3 up to p*3-1 and stops at count.
                                    // With 7 items, pages 1 and 2 hold three each and page 3 holds
                                    // only index 6, so its row has a single cell.
                                    for (int p = 1; p <= pageSize; p++) {
                                        List<HashMap<String, Object>> tableDatas = new ArrayList<HashMap<String, Object>>();

                                        int i = (p - 1) * 3;
                                        for (; i < p * 3; i++) {
                                            if (i == count) {
                                                break;
                                            }
                                            HashMap<String, Object> map = new HashMap<String, Object>();
                                            crowdfuningModel.CrowdfundingProductListBean bean = Zhouchoulist.get(i);
                                            map.put("picture2", MyString.toSelecctImagPath(bean.getPicture()));
                                            map.put("id", bean.getId());
                                            map.put("amount", bean.getAmount());
                                            map.put("startNum", bean.getStartNum());
                                            map.put("crowdfunding", bean.getCrowdfunding());
                                            map.put("metric", bean.getMetric());
                                            map.put("price", bean.getPrice());
                                            map.put("title", bean.getTitle());
                                            tableDatas.add(map);
                                        }
                                        // rownum 3 with type 3 gives one row of up to three small
                                        // square cells per page.
                                        viewContainter.add(setTableLayout(tableDatas, 3, 3));
                                    }

                                } else if (count > 2) {
                                    // Exactly three items: one page, pager one third of the width
                                    // tall plus 30dp. No dots are added for this single page.
                                    int height = (screenWidth / 3) + DensityUtils.dp2px(x.app(), 30);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, height);
                                    zhongchou_page.setLayoutParams(lp);
                                    List<HashMap<String, Object>> tableDatas = new ArrayList<HashMap<String, Object>>();
                                    for (int i = 0; i < count; i++) {
                                        HashMap<String, Object> map = new HashMap<String, Object>();
                                        crowdfuningModel.CrowdfundingProductListBean bean = Zhouchoulist.get(i);
                                        map.put("picture2", MyString.toSelecctImagPath(bean.getPicture()));
                                        map.put("id", bean.getId());
                                        map.put("amount", bean.getAmount());
                                        map.put("startNum", bean.getStartNum());
                                        map.put("crowdfunding", bean.getCrowdfunding());
                                        map.put("metric", bean.getMetric());
                                        map.put("price", bean.getPrice());
                                        map.put("title", bean.getTitle());
                                        tableDatas.add(map);
                                    }
                                    // rownum 2 with three items makes setTableLayout build a row
                                    // of two cells and a row of one, all small type 3 cells.
                                    viewContainter.add(setTableLayout(tableDatas, 2, 3));
                                } else if (count > 1) {
                                    // Exactly two items: half-width type 4 cells side by side,
                                    // pager height half the screen width plus 30dp.
                                    int height = (screenWidth / 2) + DensityUtils.dp2px(x.app(), 30);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, height);
                                    zhongchou_page.setLayoutParams(lp);
                                    List<HashMap<String, Object>> tableDatas = new ArrayList<HashMap<String, Object>>();
                                    for (int i = 0; i < count; i++) {
                                        HashMap<String, Object> map = new HashMap<String, Object>();
                                        crowdfuningModel.CrowdfundingProductListBean bean = Zhouchoulist.get(i);
                                        map.put("picture2", MyString.toSelecctImagPath(bean.getPicture()));
                                        map.put("id", bean.getId());
                                        map.put("amount", bean.getAmount());
                                        map.put("startNum", bean.getStartNum());
                                        map.put("crowdfunding", bean.getCrowdfunding());
                                        map.put("metric", bean.getMetric());
                                        map.put("price", bean.getPrice());
                                        map.put("title", bean.getTitle());
                                        tableDatas.add(map);
                                    }
                                    viewContainter.add(setTableLayout(tableDatas, 2, 4));
                                } else {
                                    //只有一个的话则隐藏下方指示点
                                    int height = DensityUtils.dp2px(x.app(), 120);
                                    // Zero or one item: one full-width 120dp card. With zero items
                                    // the page is a table holding only its divider strips.
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, height);
                                    zhongchou_page.setLayoutParams(lp);
                                    List<HashMap<String, Object>> tableDatas = new ArrayList<HashMap<String, Object>>();
                                    for (int i = 0; i < count; i++) {
                                        HashMap<String, Object> map = new HashMap<String, Object>();
                                        crowdfuningModel.CrowdfundingProductListBean bean = Zhouchoulist.get(i);
                                        map.put("picture2", MyString.toSelecctImagPath(bean.getPicture()));
                                        map.put("id", bean.getId());
                                        map.put("amount", bean.getAmount());
                                        map.put("startNum", bean.getStartNum());
                                        map.put("crowdfunding", bean.getCrowdfunding());
                                        map.put("metric", bean.getMetric());
                                        map.put("price", bean.getPrice());
                                        map.put("title", bean.getTitle());
                                        tableDatas.add(map);
                                    }
                                    // Dots are hidden in the single-card case. The other branches
                                    // do not set visibility themselves.
                                    zhongchou_dots.setVisibility(View.GONE);
                                    viewContainter.add(setTableLayout(tableDatas, 2, 5));
                                }
                                // A fresh adapter makes the pager read viewContainter again from
                                // scratch instead of relying on notifyDataSetChanged.
                                zhongchou_page.setAdapter(new zhongchouViewPageAdapter());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case 600:

                            // Hot categories come from this fixed list, not the network. Each
                            // entry has a drawable, typeid "2", which sends taps to the category
                            // route of the cell click handlers, and a typeurl that those handlers
                            // split on underscores.
                            hotTypes hotT = new hotTypes();
                            // The count is stored as a string and read back below with
                            // Integer.valueOf. It has to agree with the number of entries added,
                            // because the table loops index up to 11.
                            hotT.setCount("12");
                            List<hotTypes.CommonBean> list = new ArrayList<hotTypes.CommonBean>();
                            hotTypes.CommonBean commonBean1 = new hotTypes.CommonBean();
                            commonBean1.setImg(R.drawable.lk_1_1_1);
                            commonBean1.setTypeid("2");
                            commonBean1.setType("手机报价区");
                            commonBean1.setTypeurl("i_1_8405_5_84050501");
                            list.add(commonBean1);
                            hotTypes.CommonBean commonBean2 = new hotTypes.CommonBean();
                            commonBean2.setImg(R.drawable.lk_1_2_3);
                            commonBean2.setTypeid("2");
                            commonBean2.setType("手机配件");
                            commonBean2.setTypeurl("i_1_8405_1_84050102");
                            list.add(commonBean2);
                            hotTypes.CommonBean commonBean3 = new hotTypes.CommonBean();
                            commonBean3.setImg(R.drawable.lk_1_3);
                            commonBean3.setTypeid("2");
                            commonBean3.setType("数码影音");
                            commonBean3.setTypeurl("i_1_8405_1_84050103");
                            list.add(commonBean3);
                            hotTypes.CommonBean commonBean4 = new hotTypes.CommonBean();
                            commonBean4.setImg(R.drawable.lk_1_4);
                            commonBean4.setTypeid("2");
                            commonBean4.setType("维修内配");
                            commonBean4.setTypeurl("i_1_8405_2_84050203");
                            list.add(commonBean4);
                            hotTypes.CommonBean commonBean51 = new hotTypes.CommonBean();
                            commonBean51.setImg(R.drawable.lk_3_1);
                            commonBean51.setTypeid("2");
                            commonBean51.setType("雅莹珠宝");
                            commonBean51.setTypeurl("i_1_8401_3_84010302");
                            list.add(commonBean51);
                            hotTypes.CommonBean commonBean52 = new hotTypes.CommonBean();
                            commonBean52.setImg(R.drawable.lk_6_6);
                            commonBean52.setTypeid("2");
                            commonBean52.setType("芒果街");
                            commonBean52.setTypeurl("i_1_8401_ _ _");
                            list.add(commonBean52);
                            hotTypes.CommonBean commonBean53 = new hotTypes.CommonBean();
                            commonBean53.setImg(R.drawable.lk_4_8);
                            commonBean53.setTypeid("2");
                            commonBean53.setType("女人街");
                            commonBean53.setTypeurl("i_1_8402_4_84020401");
                            list.add(commonBean53);
                            hotTypes.CommonBean commonBean5 = new hotTypes.CommonBean();
                            commonBean5.setImg(R.drawable.lk_2_5);
                            commonBean5.setTypeid("2");
                            commonBean5.setType("眼镜批发");
                            commonBean5.setTypeurl("i_2_8406_ _ _");
                            list.add(commonBean5);
                            hotTypes.CommonBean commonBean54 = new hotTypes.CommonBean();
                            commonBean54.setImg(R.drawable.lk_5_1);
                            commonBean54.setTypeid("2");
                            commonBean54.setType("女装批发");
                            commonBean54.setTypeurl("i_1_8403_1_84030184");
                            list.add(commonBean54);
                            hotTypes.CommonBean commonBean6 = new hotTypes.CommonBean();
                            commonBean6.setImg(R.drawable.lk_3_6);
                            commonBean6.setTypeid("2");
                            commonBean6.setType("时尚女装");
                            commonBean6.setTypeurl("i_1_8402_2_84020201");
                            list.add(commonBean6);
                            hotTypes.CommonBean commonBean7 = new hotTypes.CommonBean();
                            commonBean7.setImg(R.drawable.lk_4_5);
                            commonBean7.setTypeid("2");
                            commonBean7.setType("商务男装");
                            commonBean7.setTypeurl("i_1_8402_3_84020302");
                            list.add(commonBean7);
                            hotTypes.CommonBean commonBean8 = new hotTypes.CommonBean();
                            commonBean8.setImg(R.drawable.lk_6_4);
                            commonBean8.setTypeid("2");
                            commonBean8.setType("童装批发");
                            commonBean8.setTypeurl("i_1_8403_1_84030104");
                            list.add(commonBean8);
                            hotT.setCommon(list);
                            // hotSize reads back the "12" set above, so the table branch runs. It
                            // builds three tables from entries 0–3 (two per row, type 66), 4–7 and
                            // 8–11 (four per row, type 67).
                            int hotSize = Integer.valueOf(hotT.getCount());
                            if (hotSize == 12) {
                                // Every initData sends message 600 again, so old tables are
                                // removed first or the section would grow with each refresh.
                                index_hot_type.removeAllViews();
                                List<HashMap<String, Object>> tableDatas2 = new ArrayList<HashMap<String, Object>>();
                                for (int i = 0; i < 4; i++) {
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    hotTypes.CommonBean bean = hotT.getCommon().get(i);
                                    map.put("type", bean.getType());
                                    map.put("typeid", bean.getTypeid());
                                    map.put("img", bean.getImg());
                                    map.put("typeurl", bean.getTypeurl());
                                    tableDatas2.add(map);
                                }
                                // Type 66 routes to setItemLayoutHotType2: two rows of two wide
                                // cells with the label beside the icon.
                                index_hot_type.addView(setTableLayout(tableDatas2, 2, 66));

                                List<HashMap<String, Object>> tableDatas4 = new ArrayList<HashMap<String, Object>>();
                                for (int i = 4; i < 8; i++) {
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    hotTypes.CommonBean bean = hotT.getCommon().get(i);
                                    map.put("type", bean.getType());
                                    map.put("typeid", bean.getTypeid());
                                    map.put("img", bean.getImg());
                                    map.put("typeurl", bean.getTypeurl());
                                    tableDatas4.add(map);
                                }
                                // Type 67 routes to setItemLayoutHotType4: one row of four cells
                                // with the label above the icon.
                                index_hot_type.addView(setTableLayout(tableDatas4, 4, 67));

                                List<HashMap<String, Object>> tableDatas41 = new ArrayList<HashMap<String, Object>>();
                                for (int i = 8; i < 12; i++) {
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    hotTypes.CommonBean bean = hotT.getCommon().get(i);
                                    map.put("type", bean.getType());
                                    map.put("typeid", bean.getTypeid());
                                    map.put("img", bean.getImg());
                                    map.put("typeurl", bean.getTypeurl());
                                    tableDatas41.add(map);
                                }
                                index_hot_type.addView(setTableLayout(tableDatas41, 4, 67));
                            } else {
                                layout_hot.setVisibility(View.GONE);
                            }

                            break;

                        default:
                            break;
                    }

                }

            };
        }
    }

    /**
     * Set when a feed page comes back empty, without product rows, failed or threw. onLoadMore
     * then stops requesting until onRefresh clears the flag.
     */
    private boolean isOverData;
    /**
     * Refresh work: top adverts, the feed page that onRefresh has just reset to 1, and the
     * hot-category message. Each result arrives on its own through the Handler or a request
     * callback.
     */
    private void initData() {
        getData();
        setUserGuessData();
        setHotType();
    }

    private void initView() {

        // Shown or hidden in onResume by the connectivity check. It is part of the root layout,
        // not the list header.
        nonetLiner = (LinearLayout) mainview.findViewById(R.id.net_liner);
        erweima = (Button) mainview.findViewById(R.id.erweima);
        erweima.setOnClickListener(this);
        //搜索框
        goods_search_input_box = (EditText) mainview.findViewById(R.id.goods_search_input_box);
        // EditText不可输入
        goods_search_input_box.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Opens the search activity on touch down. Returning false lets the EditText keep
                // handling the event.
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), GoodsStoreSearchActivity.class);
                    intent.putExtra("islogin", islogin);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                return false;
            }
        });

        // Two-column grid. The click handler below keeps this same manager so it can scroll back
        // to position 0.
        final GridLayoutManager fm = new GridLayoutManager(x.app(), 2);
        smoothListView = (SwitchXRecyclerView) mainview.findViewById(R.id.listView);
        index_search_to_top = (ImageView) mainview.findViewById(R.id.index_search_to_top);
        index_search_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.getLogger(getClass()).d("index_search_to_top==setOnClickListener");
                // Scrolls to the first position, hides the button and zeroes mLastY, because
                // onScrolled only sees deltas and cannot tell that the list is back at the top.
                UIUtils.MoveToPosition(fm, smoothListView, 0);
                index_search_to_top.setVisibility(View.GONE);
                mLastY = 0;
            }
        });
        smoothListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each dy is added, negative when scrolling up, and the button shows once the
                // total passes one screen height. Example: on a 1920 px screen, 2000 px of net
                // downward scroll shows it, and scrolling 200 px back up hides it.
                mLastY = mLastY + dy;
                if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
                    index_search_to_top.setVisibility(View.VISIBLE);
                } else {
                    index_search_to_top.setVisibility(View.GONE);
                }
            }
        });
        smoothListView.setLayoutManager(fm);
        Drawable drawable_ = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider);
        DividerGridItemDecoration itemDecoration_ = new DividerGridItemDecoration(x.app(), drawable_);
        smoothListView.addItemDecoration(itemDecoration_);
        // Both refresh and load-more are on, so the list calls onRefresh and onLoadMore below.
        smoothListView.setPullRefreshEnabled(true);
        smoothListView.setLoadingMoreEnabled(true);
        smoothListView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Refresh clears the end-of-feed flag and switches load-more back on, since an
                // empty later page turns it off in setUserGuessData.
                isOverData = false;
                smoothListView.setLoadingMoreEnabled(true);
                // The work is posted through mHandler, so it runs on a later pass of the main loop
                // instead of inside the list's own refresh callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The normal path: searchPage is set to 1 before initData, so
                        // setUserGuessData sees page 1, replaces searchDatas and ends with
                        // refreshComplete.
                        if (!isToTop) {
                            isToTop = false;
                            searchPage = 1;
                            initData();
                            //刷新控制经品推荐的ViewPage
                            if (youxuangou_page != null) {
                                youxuangou_page.setCurrentItem(0);
                            }

                            /**
                             * 每次刷新，让广告的数据过期
                             */
                            spEditor.putString("advert_time", "0");
                            // Both stamps become "0", the same default the cache checks use, so a
                            // cached file counts again only after a later fetch writes today's
                            // date. getData has already run above, so this affects the following
                            // load.
                            spEditor.putString("advert_mid_time", "0");
                            spEditor.commit();
                        } else {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The isToTop path only ends the spinner, after a further 10
                                    // ms post, without loading anything.
                                    smoothListView.refreshComplete();
                                }
                            }, 10);
                        }
                    }
                }, 1);

            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the load-more spinner at once when the feed is marked finished,
                        // without raising searchPage.
                        if (searchDatas == null || isOverData) {
                            smoothListView.loadMoreComplete();
                            return;
                        }
                        // Raised before the request, so the success and error callbacks read the
                        // page being fetched and pick loadMoreComplete.
                        searchPage++;
                        setUserGuessData();
                    }
                }, 1);
            }
        });
        searchAdapter = new indexGuessListAdapter(x.app());
        searchAdapter.setOnItemClickListener(new indexGuessListAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                // The adapter's positions run two ahead of searchDatas, so position 2 opens
                // searchDatas[0]. Positions 0 and 1 are ignored.
                int i = postion - 2;

                if (i < 0) {
                    return;
                }
                if (searchDatas.size() == 0 || searchDatas.size() < i) {
                    return;
                }
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                // The product id is sent under the "shopid" extra, with "tj" set to "app", to the
                // goods detail screen.
                intent.putExtra("shopid", searchDatas.get(i).getSearchProductBo().getId());
                intent.putExtra("tj",  "app");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
        // The adapter is set before the header is added. That happens in the delayed post at the
        // end of this method.
        smoothListView.setAdapter(searchAdapter);

        // 设置高度
        int height = screenWidth * 200 / 640;
        // 广告轮播图
        layout_viewpager = inflater.inflate(R.layout.image_cycleview,
                (ViewGroup) mainview.findViewById(android.R.id.content), false);
        // The carousel keeps a 640:200 ratio across the screen width. For 1080 px that is
        // 1080*200/640 = 337 px after integer division. The same LayoutParams object is later
        // given to the mid carousel.
        mAdView = (ImageCycleView) layout_viewpager.findViewById(R.id.ad_view);
        mAdView.setShowAdvert();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, height);
        mAdView.setLayoutParams(lp);

        // The quick menu is inflated and some of its items are wired to onClick, which routes by
        // view id. This view is not among those placed in the list header below.
        layout_menu = inflater.inflate(R.layout.main_index_menu,
                (ViewGroup) mainview.findViewById(android.R.id.content), false);

        //快捷菜单
        shangjia_layout = (LinearLayout) layout_menu.findViewById(R.id.shangjia_layout);
        // Only shoucang, luntan, ditu, qianbao, tousu, huafei and zhitongche get a click listener
        // here. The other menu fields are only looked up.
        geren_layout = (LinearLayout) layout_menu.findViewById(R.id.geren_layout);
        qianbao_layout = (LinearLayout) layout_menu.findViewById(R.id.qianbao_layout);
        tousu_layout = (LinearLayout) layout_menu.findViewById(R.id.tousu_layout);
        huafei_layout = (LinearLayout) layout_menu.findViewById(R.id.huafei_layout);
        zhitongche_layout = (LinearLayout) layout_menu.findViewById(R.id.zhitongche_layout);
        ditu_layout = (LinearLayout) layout_menu.findViewById(R.id.ditu_layout);
        luntan_layout = (LinearLayout) layout_menu.findViewById(R.id.luntan_layout);
        shoucang_layout = (LinearLayout) layout_menu.findViewById(R.id.shoucang_layout);
        shoucang_layout.setOnClickListener(this);
        luntan_layout.setOnClickListener(this);
        ditu_layout.setOnClickListener(this);
        qianbao_layout.setOnClickListener(this);
        tousu_layout.setOnClickListener(this);
        huafei_layout.setOnClickListener(this);
        zhitongche_layout.setOnClickListener(this);

        //市场
        layout_shichang = inflater.inflate(R.layout.index_main_shichang, null, false);
        // The six market-area images are built in code by setShiChang and added to this container.
        goodsstore_shichang = (LinearLayout) layout_shichang.findViewById(R.id.goodsstore_shichang);
        setShiChang();

        //优选购
        layout_youxuangou = inflater.inflate(R.layout.index_main_youxuangou, null, false);
        // Hidden until message 200 sizes the section and makes it visible.
        layout_youxuangou.setVisibility(View.GONE);
        to_youxuangou = (RelativeLayout) layout_youxuangou.findViewById(R.id.to_youxuangou);
        to_youxuangou.setOnClickListener(this);
        youxuangou_page = (ViewPager) layout_youxuangou.findViewById(R.id.youxuangou_page);
        // Initial pager height: two rows of screenWidth/3 plus 133dp. Message 200 later resizes
        // the outer section, not this pager.
        LinearLayout.LayoutParams lpyxgpage = new LinearLayout.LayoutParams(screenWidth,
                DensityUtils.dp2px(x.app(), 133) + (screenWidth / 3) * 2);
        youxuangou_page.setLayoutParams(lpyxgpage);
        youxuangou_dots = (LinearLayout) layout_youxuangou.findViewById(R.id.ll_dots);

        //居品易头部广告
        layout_jupianyibanner = inflater.inflate(R.layout.index_main_jupianyi_new, null, false);
        ImageView jupianyi_banner = (ImageView) layout_jupianyibanner.findViewById(R.id.jupianyi_banner);
        // ScreenUtils.getImgHeight derives the banner height from the two numbers given. The same
        // width and height go to the layout and to Glide's override, so the image is decoded at
        // display size.
        int heightImg = ScreenUtils.getImgHeight(x.app(), 1242, 378);
        LinearLayout.LayoutParams lpj = new LinearLayout.LayoutParams(screenWidth, heightImg);
        layout_jupianyibanner.setLayoutParams(lpj);
        // Glide loads a bundled mipmap resource, so this banner needs no network. A tap opens the
        // jupianyi activity.
        Glide.with(x.app())
                .load(R.mipmap.jupianyi)
                .override(screenWidth, heightImg)
                .into(jupianyi_banner);
        jupianyi_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentJupianyi = new Intent(getActivity(), JuPianYiFragmentActivity.class);
                startActivity(intentJupianyi);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //居品易
        layout_jupianyi = inflater.inflate(R.layout.index_main_jupianyi, null, false);
        // Looked up for later use. Nothing in this file adds content to it.
        index_page_type = (LinearLayout) layout_jupianyi.findViewById(R.id.index_page_type);
        to_jupianyi = (RelativeLayout) layout_jupianyi.findViewById(R.id.to_jupianyi);
        to_jupianyi.setOnClickListener(this);

        layout_viewpager_mid = inflater.inflate(R.layout.image_cycleview,
                (ViewGroup) mainview.findViewById(android.R.id.content), false);
        mAdViewMid = (ImageCycleView) layout_viewpager_mid.findViewById(R.id.ad_view);
        // The mid carousel reuses the top carousel's LayoutParams, so both have the same 640:200
        // size.
        mAdViewMid.setLayoutParams(lp);
        mAdViewMid.setShowAdvert();
        //热门分类
        layout_hot = inflater.inflate(R.layout.index_main_hot_type, null, false);
        // to_hottype is only looked up here. onClick has a branch for it, but no listener is
        // attached to it in this method.
        to_hottype = (RelativeLayout) layout_hot.findViewById(R.id.to_hottype);
        index_hot_type = (LinearLayout) layout_hot.findViewById(R.id.index_hot_type);
        //猜你喜欢
        layout_guess = inflater.inflate(R.layout.index_main_guess, null, false);
        to_guess = (RelativeLayout) layout_guess.findViewById(R.id.to_guess);

        // The header is assembled in a 10 ms post, after onCreateView has returned. The top
        // carousel, market images, hot categories, recommendation section and guess title go into
        // one vertical LinearLayout, in that order, added as a single header.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A new container is built each time, so each section view has this as its only
                // parent and is not added anywhere else in the header.
                LinearLayout ll = new LinearLayout(getActivity());
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.addView(layout_viewpager);
                ll.addView(layout_shichang);
                ll.addView(layout_hot);
                ll.addView(layout_youxuangou);
                ll.addView(layout_guess);
                smoothListView.addHeaderView(ll);
            }
        }, 10);

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.getLogger(getClass()).d("mainfragment==onPause");
    }

    public void clickToTop() {
        // Lets the host run the same path as tapping the to-top button. Before the view is built
        // the field is null and nothing happens.
        if (index_search_to_top != null)
            index_search_to_top.performClick();
    }

    private void setShiChang() {
        // Each image is two fifths of the screen wide with a 444:260 ratio. For 1080 px that is
        // 432 by 252 px. One LayoutParams object, margins included, is shared by all six images.
        int width = screenWidth * 2 / 5;
        int height = width * 260 / 444;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.setMargins(15, 5, 15, 25);
        ImageView yiqu = new ImageView(getActivity());
        yiqu.setLayoutParams(lp);
        yiqu.setImageResource(R.drawable.sc1);
        yiqu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AreaDetails.class);
                // Each image passes its position, 0 to 5, as "diqu", in the order the images are
                // added below.
                intent.putExtra("diqu", 0);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        ImageView yiqudong = new ImageView(getActivity());
        yiqudong.setLayoutParams(lp);
        yiqudong.setImageResource(R.drawable.sc2);
        yiqudong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AreaDetails.class);
                intent.putExtra("diqu", 1);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        ImageView erqu = new ImageView(getActivity());
        erqu.setLayoutParams(lp);
        erqu.setImageResource(R.drawable.sc3);
        erqu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AreaDetails.class);
                intent.putExtra("diqu", 2);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        ImageView sanqu = new ImageView(getActivity());
        sanqu.setLayoutParams(lp);
        sanqu.setImageResource(R.drawable.sc4);
        sanqu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AreaDetails.class);
                intent.putExtra("diqu", 3);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        ImageView wqu = new ImageView(getActivity());
        wqu.setLayoutParams(lp);
        wqu.setImageResource(R.drawable.sc5);
        wqu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AreaDetails.class);
                intent.putExtra("diqu", 4);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        ImageView lqu = new ImageView(getActivity());
        lqu.setLayoutParams(lp);
        lqu.setImageResource(R.drawable.sc6);
        lqu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AreaDetails.class);
                intent.putExtra("diqu", 5);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // The images are added in the same order as their "diqu" values.
        goodsstore_shichang.addView(yiqu);
        goodsstore_shichang.addView(yiqudong);
        goodsstore_shichang.addView(erqu);
        goodsstore_shichang.addView(sanqu);
        goodsstore_shichang.addView(wqu);
        goodsstore_shichang.addView(lqu);

    }

    private void setUserGuessData() {
        // The page number goes into the request path, followed by _10. Device info, the login
        // uuid, the resource market code and isApp go as parameters.
        String Url = "https://tj.market.example/recom/list/" + searchPage + "_10.html";
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Fchlutils.getDeviceInfo(x.app()));
        map.put("isApp", "true");
        map.put("uuid", User.uuid);
        map.put("marketCode", getString(R.string.shichang_id));
        // The callback updates searchDatas and the list directly, so it relies on initXutils
        // delivering results on the main thread.
        initXutils.Get(Url, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null) {
                        // Strips a wrapper around the JSON: "null(null)" and "null(" are removed,
                        // and a closing ")" with trailing whitespace is cut. Example:
                        // null([{...}]) becomes [{...}].
                        result = result.replace("null(null)", "").replace("null(", "").replaceFirst("\\)\\s*$", "");
                    }

                    // A body without "searchProductBo" counts as the end of the feed and goes to
                    // the else branch.
                    if (!"".equals(result) && result.indexOf("searchProductBo") != -1) {
                        List<guessLove> listD = JSON.parseArray(result, guessLove.class);
                        // A null parse result becomes an empty list, so the page logic below still
                        // runs and ends the right spinner.
                        if (listD == null) {
                            listD = new ArrayList<guessLove>();
                        }
                        // Later pages append. Page 1 clears first, so a refresh replaces the old
                        // rows instead of adding to them.
                        if (searchPage > 1) {
                            searchDatas.addAll(listD);
                        } else {
                            searchDatas.clear();
                            searchDatas.addAll(listD);
                        }
                        // The same list object is passed back and the adapter is told to redraw
                        // everything.
                        searchAdapter.setDatas(searchDatas);
                        searchAdapter.notifyDataSetChanged();
                        // The page number decides which spinner ends: load-more for later pages,
                        // refresh for page 1.
                        if (searchPage > 1) {
                            smoothListView.loadMoreComplete();
                        } else {
                            smoothListView.refreshComplete();
                        }
                    } else {
                        // On page 1 only the refresh spinner stops. On later pages load-more is
                        // also switched off until onRefresh turns it back on.
                        if (searchPage == 1) {
                            smoothListView.refreshComplete();
                        } else {
                            smoothListView.loadMoreComplete();
                            smoothListView.setLoadingMoreEnabled(false);
                        }
                        // Either way the feed is marked finished, so onLoadMore makes no further
                        // requests.
                        isOverData = true;
                    }
                } catch (Exception e) {
                    // A parse or adapter exception ends the matching spinner and marks the feed
                    // finished, as an empty page does, but does not turn off load-more.
                    e.printStackTrace();
                    if (searchPage == 1) {
                        smoothListView.refreshComplete();
                    } else {
                        smoothListView.loadMoreComplete();
                    }
                    isOverData = true;
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the guess title section is hidden. Nothing in this file shows
                // it again.
                layout_guess.setVisibility(View.GONE);
                if (searchPage == 1) {
                    smoothListView.refreshComplete();
                } else {
                    smoothListView.loadMoreComplete();
                }
                isOverData = true;
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Carousel cycling starts here and is stopped by pushImageCycle in onStop, so it only runs
        // while the fragment is visible.
        mAdView.startImageCycle();

        // The no-network bar reflects connectivity each time the fragment resumes. Nothing else in
        // this file updates it.
        if (MyIo.isConnect(getActivity())) {
            nonetLiner.setVisibility(View.GONE);

        } else {
            nonetLiner.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // Counterpart of startImageCycle in onResume.
        mAdView.pushImageCycle();

    }

    /**
     * Date used for this load's cache check, read later by the worker thread when it stamps the
     * preference.
     */
    String advert_date;
    String advert_path;

    // 广告
    private void getData() {
        // Cleared first because message 2 appends to the list.
        mAdvert.clear();
        // The formatted current date is compared with the stored "advert_time" stamp, so the cache
        // lasts for the rest of the calendar day.
        advert_date = MyString.toDateFormat();
        // Makes sure the cache directory exists before the file is read or written.
        Fchlutils.creatSDDir(Fchlutils.SDPATH + "luoyigo/ImageCache");
        advert_path = Environment.getExternalStorageDirectory() + "/luoyigo/ImageCache/advert.json";
        String content = Fchlutils.readFile(advert_path);
        // The cache is used only when the stored stamp equals today's date and the file holds more
        // than 20 characters. Otherwise a worker thread fetches the list. Either path delivers the
        // text as message 2.
        if (sp.getString("advert_time", "0").equals(advert_date) && content.length() > 20) {
            Message msg = mHandler.obtainMessage();
            msg.what = 2;
            msg.obj = content;
            mHandler.sendMessage(msg);
        } else {
            // The blocking HttpGet runs off the main thread. Only the message is sent back, and
            // the Handler applies it.
            new Thread(new Runnable() {
                public void run() {
                    String apiString = "http://app.market.example/hjh/shouye_1.htm?areacode=" + shichang_id;
                    String resString = MyIo.HttpGet(apiString);
                    // The date is stamped only when the file was written, so a failed write forces
                    // another fetch next time. The response is still delivered as message 2 either
                    // way.
                    if (Fchlutils.writeFile(advert_path, resString)) {
                        spEditor.putString("advert_time", advert_date);
                        spEditor.commit();
                    }
                    // obtainMessage and sendMessage are called from the worker thread. The Handler
                    // runs handleMessage on the main thread.
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    msg.obj = resString;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    String advert_mid_date;
    String advert_mid_path;

    // 广告
    private void getMidAdvert() {
        // Same cache pattern as getData, with its own file, the "advert_mid_time" stamp and
        // message 222. The list is cleared here because the handler appends.
        mAdvertMid.clear();
        advert_mid_date = MyString.toDateFormat();
        Fchlutils.creatSDDir(Fchlutils.SDPATH + "luoyigo/ImageCache");
        advert_mid_path = Environment.getExternalStorageDirectory() + "/luoyigo/ImageCache/advert_mid.json";
        String content = Fchlutils.readFile(advert_mid_path);
        // The cache counts only when stamped today and longer than 20 characters.
        if (sp.getString("advert_mid_time", "0").equals(advert_mid_date) && content.length() > 20) {
            Message msg = mHandler.obtainMessage();
            msg.what = 222;
            msg.obj = content;
            mHandler.sendMessage(msg);
        } else {
            new Thread(new Runnable() {
                public void run() {
                    String apiString = "http://203.0.113.12:15221/AdvertSystem/getAdList_new.php?shopArea=10001";
                    String resString = MyIo.HttpGet(apiString);
                    if (Fchlutils.writeFile(advert_mid_path, resString)) {
                        spEditor.putString("advert_mid_time", advert_mid_date);
                        spEditor.commit();
                    }
                    // Checks for a null Handler before posting from the worker thread.
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 222;
                        msg.obj = resString;
                        mHandler.sendMessage(msg);
                    }

                }
            }).start();
        }
    }

    /**
     * Routes a top-carousel tap by the entry's type: "1" opens a store with whichpage 1, "2" opens
     * a goods page, and anything else opens the target in AdvertWebView.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(final int position, View imageView) {
            Intent adintent;
            // position indexes mAdvert, the list handed to setImageResources in message 2, so both
            // must match.
            advert ad = mAdvert.get(position);
            String type = ad.getType();
            // Message 2 sets every type to "3", so top adverts loaded there always take the
            // web-view branch.
            if (type.equals("1")) {
                adintent = new Intent(getActivity(), StoreDetailViewActivity.class);
                adintent.putExtra("shopid", ad.getTragetid());
                adintent.putExtra("whichpage", 1);
            } else if (type.equals("2")) {
                adintent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                adintent.putExtra("shopid", ad.getTragetid());
            } else {
                adintent = new Intent(getActivity(), AdvertWebView.class);
                adintent.putExtra("targetid", ad.getTragetid());
            }
            startActivity(adintent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Loads each carousel image at the carousel's own size, screen width by width*200/640,
            // with a placeholder drawable on failure.
            x.image().bind(imageView, imageURL, new ImageOptions.Builder()
                    .setFailureDrawableId(R.drawable.default_pic_loading)
                    .setSize(screenWidth, screenWidth * 200 / 640).build());
        }
    };

    /**
     * Routes a mid-carousel tap. Types "1" and "2" go to store and goods pages. Otherwise the
     * target decides, in order: one exact page, forum thread links, '#' markers, then a web view
     * for anything else. A thread link containing '#' is therefore handled as a thread link.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListenerMid = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(final int position, View imageView) {

            Intent adintent;
            advert ad = mAdvertMid.get(position);
            String type = ad.getType();
            if (type.equals("1")) {
                adintent = new Intent(getActivity(), StoreDetailViewActivity.class);
                adintent.putExtra("shopid", ad.getTragetid());
                adintent.putExtra("whichpage", 1);
            } else if (type.equals("2")) {
                adintent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                adintent.putExtra("shopid", ad.getTragetid());
            } else if (ad.getTragetid().equals("http://www.market.example/ranknew_all.html")) {
                adintent = new Intent(getActivity(), TopTenStore.class);
            } else if (ad.getTragetid().indexOf("http://bbs.market.example/thread") >= 0) {
                // The thread id is cut out by removing the fixed prefix and suffixes.
                // Integer.valueOf only checks that the remainder is numeric, and a non-numeric one
                // falls back to the web view with the full target.
                try {
                    String tid = ad.getTragetid();
                    tid = tid.replace("http://bbs.market.example/thread-", "").replace("-1-1.html", "").replace("#jobhot",
                            "");
                    Integer.valueOf(tid);
                    adintent = new Intent(getActivity(), BlogView.class);
                    adintent.putExtra("tid", tid);
                } catch (Exception e) {
                    adintent = new Intent(getActivity(), AdvertWebView.class);
                    adintent.putExtra("targetid", ad.getTragetid());
                }
            } else if (ad.getTragetid().indexOf("#") > 0) {
                if (ad.getTragetid().indexOf("#shida") > 0) {
                    adintent = new Intent(getActivity(), TopTenStore.class);
                } else if (ad.getTragetid().indexOf("#zuimei") > 0) {
                    adintent = new Intent(getActivity(), LaoBanNiangActivity.class);
                } else if (ad.getTragetid().indexOf("#qianbao") > 0) {
                    adintent = new Intent(getActivity(), BuyerBalance.class);
                } else if (ad.getTragetid().indexOf("#huafei") > 0) {
                    adintent = new Intent(getActivity(), RechargeMobileActivity.class);
                } else if (ad.getTragetid().indexOf("#yxg") > 0) {
                    adintent = new Intent(getActivity(), YouXuanGouProListAct.class);
                } else if (ad.getTragetid().indexOf("#mct") > 0) {
                    // An empty uuid means not logged in: a short toast is shown and LoginActivity
                    // opens. Logged-in users of either type open BuyVegetablesActivity.
                    if ("".equals(User.uuid)) {
                        DefaultToast.shortToast(x.app(), "请先登录");
                        adintent = new Intent(getActivity(), LoginActivity.class);
                    } else {
                        if ("1".equals(User.userType)) {
                            adintent = new Intent(getActivity(), BuyVegetablesActivity.class);
                        } else {
                            adintent = new Intent(getActivity(), BuyVegetablesActivity.class);
                        }
                    }
                } else if (ad.getTragetid().indexOf("#jupianyi") > 0) {
                    adintent = new Intent(getActivity(), JuPianYiFragmentActivity.class);
                } else if (ad.getTragetid().indexOf("#kuaidi") > 0) {
                    // Not logged in: LoginActivity opens and the method returns before the shared
                    // startActivity at the end.
                    if (User.uuid.equals("")) {
                        Intent adintent1 = new Intent(getActivity(), LoginActivity.class);
                        startActivity(adintent1);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }

                    // The installed version has its dots removed and is read as an integer, for
                    // example "2.3.1" becomes 231, then compared with SysVersion. A lower number
                    // shows the upgrade dialog instead of navigating. A SysVersion of 0 skips the
                    // check.
                    int reaVersion = Integer
                            .valueOf(MyString.getVersion(getActivity()).replaceAll("\\.", ""));
                    if (SysVersion > 0) {
                        if (reaVersion < SysVersion) {
                            checkVersion();
                            return;
                        }
                    }
                    // userType "1" opens ExpressActivity. Other users get the target in a web
                    // view.
                    if (User.userType.equals("1")) {
                        adintent = new Intent(getActivity(), ExpressActivity.class);
                    } else {
                        adintent = new Intent(getActivity(), AdvertWebView.class);
                        adintent.putExtra("targetid", ad.getTragetid());
                    }

                } else {
                    adintent = new Intent(getActivity(), AdvertWebView.class);
                    adintent.putExtra("targetid", ad.getTragetid());
                }
            } else {
                adintent = new Intent(getActivity(), AdvertWebView.class);
                adintent.putExtra("targetid", ad.getTragetid());
            }
            // Every branch that does not return assigns adintent, so this shared launch always has
            // an intent.
            startActivity(adintent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            x.image().bind(imageView, imageURL, new ImageOptions.Builder()
                    .setFailureDrawableId(R.drawable.default_pic_loading)
                    .setSize(screenWidth, screenWidth * 200 / 640).build());
        }
    };

    @Override
    public void onClick(View v) {
        // Routes by view id. Several ids share one pattern: an empty User.uuid opens LoginActivity
        // instead of the target screen.
        switch (v.getId()) {

            case R.id.dingdan_layout:
                if (User.uuid.equals("")) {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Intent intent03 = new Intent(getActivity(), SellerOrderActivity.class);
                    startActivity(intent03);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            case R.id.erweima:
                Intent intent110 = new Intent(getActivity(), CaptureActivity.class);
                // The scanner is started with "from" set to "2".
                intent110.putExtra("from", "2");
                startActivity(intent110);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.kuaiditong_layout:

                if (User.uuid.equals("")) {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Same gate as the "#kuaidi" advert: the installed version, digits only, must
                    // reach SysVersion, or the upgrade dialog opens. It is skipped while
                    // SysVersion is 0.
                    int reaVersion = Integer
                            .valueOf(MyString.getVersion(getActivity()).replaceAll("\\.", ""));
                    if (SysVersion > 0) {
                        if (reaVersion < SysVersion) {
                            checkVersion();
                            return;
                        }
                    }
                    // Only userType "1" goes on to ExpressActivity. Other logged-in users get no
                    // navigation from this item.
                    if (User.userType.equals("1")) {
                        Intent ex = new Intent(getActivity(), ExpressActivity.class);
                        startActivity(ex);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    }
                }

                break;
            case R.id.shangchuan_layout:
                if (User.uuid.equals("")) {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;

                } else if (User.vip != null && User.vip.equals("0")) {
                    VipShowDialog();
                } else {
                    Intent intent01 = new Intent(getActivity(), ReleaseGoodsActivity.class);
                    startActivity(intent01);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            case R.id.shangpinguanli_layout:
                if (User.uuid.equals("")) {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Intent intent06 = new Intent(getActivity(), ShopsGoodsMangmentActivity.class);
                    startActivity(intent06);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            case R.id.tongji_layout:
                if (User.uuid.equals("")) {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Intent intent010 = new Intent(getActivity(), AverageChart.class);
                    startActivity(intent010);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            case R.id.zhitongche_layout:
                Intent intent1 = new Intent(getActivity(), ZuWebViewActivity.class);
                startActivity(intent1);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.ditu_layout:
                Intent intent02;

                // Three market ids open WebMap with fixed coordinates and zoom. Any other id loads
                // a server map page for shichang_id in WebViewActivity.
                if (shichang_id.equals("10")) {
                    intent02 = new Intent(getActivity(), WebMap.class);
                    intent02.putExtra("shichang", "yiwu");
                    intent02.putExtra("lon", "120.1177");
                    intent02.putExtra("lat", "29.342101");
                    intent02.putExtra("zom", "15");
                } else if (shichang_id.equals("33")) {
                    intent02 = new Intent(getActivity(), WebMap.class);
                    intent02.putExtra("shichang", "xinyang");
                    intent02.putExtra("lon", "114.088529");
                    intent02.putExtra("lat", "32.132583");
                    intent02.putExtra("zom", "17");
                } else if (shichang_id.equals("40")) {
                    intent02 = new Intent(getActivity(), WebMap.class);
                    intent02.putExtra("shichang", "luzhou");
                    intent02.putExtra("lon", "105.422484");
                    intent02.putExtra("lat", "28.917833");
                    intent02.putExtra("zom", "16");
                } else {
                    intent02 = new Intent(getActivity(), WebViewActivity.class);
                    intent02.putExtra("isMap", true);
                    intent02.putExtra("url", "http://203.0.113.12:15221/getshichangMap.htm?id=" + shichang_id);
                }
                // Set again after the branches, so every map route, WebMap included, carries
                // isMap.
                intent02.putExtra("isMap", true);
                startActivity(intent02);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.luntan_layout:
                if (User.uuid.equals("")) {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Intent intent032 = new Intent(getActivity(), NewBuyerOrderActivity.class);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    startActivity(intent032);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            // Both section headers open the same jupianyi activity.
            case R.id.to_jupianyi:
            case R.id.to_youxuangou:
                Intent intentJupianyi = new Intent(getActivity(), JuPianYiFragmentActivity.class);
                startActivity(intentJupianyi);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.to_yipinpai:
                Intent intentYipinpai = new Intent(getActivity(), YiPinPaiFragmentActivity.class);
                intentYipinpai.putExtra("fenleiId", "0");
                startActivity(intentYipinpai);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.to_zhongchou:
                Intent intentZhongchou = new Intent(getActivity(), ZhongchouFragmentActivity.class);
                startActivity(intentZhongchou);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.to_hottype:
                // Switches the host's current page to 1, and only when the host is a
                // MainIndexActivity.
                if (getActivity() instanceof MainIndexActivity) {
                    ((MainIndexActivity) getActivity()).setCurrent(1);
                }
                break;
            case R.id.tousu_layout:
                Intent tousu = new Intent(getActivity(), TousuViewActivity.class);
                startActivity(tousu);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.qianbao_layout:
                if (User.uuid.equals("")) {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent3);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Intent intent5 = new Intent(getActivity(), BuyerBalance.class);
                    startActivity(intent5);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

                break;
            case R.id.huafei_layout:
                Intent huafei = new Intent(getActivity(), RechargeMobileActivityNew.class);
                startActivity(huafei);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.shoucang_layout:
                Intent intent017 = new Intent(getActivity(), Blog_total.class);
                startActivity(intent017);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            default:
                break;
        }
    }

    private void VipShowDialog() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_dialog, null);
        // The dialog uses the alert-dialog theme from the ucrop library's resources. Back key and
        // outside taps both cancel it.
        final Dialog mobileShowDialog = new Dialog(getActivity(), com.yalantis.ucrop.R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);//外部点击取消
        mobileShowDialog.setCancelable(true);//可以用“返回键”取消
        // The content is 5/6 of the screen width with wrap-content height, for example 900 px on a
        // 1080 px screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(lp);
        mobileShowDialog.setContentView(v, params);//设置布局
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        //设置内容
        TextView showTitleTextView = (TextView) v.findViewById(R.id.alter_dialog_title);
        showTitleTextView.setText("您现在是示例商城非会员商户，不允许发布商品。如有问题请与客服联系");
        Button alterDialog_sureButton = (Button) v.findViewById(R.id.alterDialog_sureButton);
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

    /**
     * Minimum version as an integer from the server. It is 0 until getVersion succeeds and again
     * after any parse failure, and 0 turns off the version gates in both click paths.
     */
    int SysVersion;

    /**
     * Resets to 0 before the request, so the gates stay open until a valid "android_isShow" value
     * arrives. The field is written from the request callback.
     */
    private void getVersion() {
        SysVersion = 0;
        String url = "http://203.0.113.12:15221/jallatix_android_apppush_json.htm";
        XUtilsHttp.Get(url, null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject js = new JSONObject(result);
                    // The value is read as a string and parsed, so a missing key or non-numeric
                    // text lands in the catch and leaves 0.
                    SysVersion = Integer.valueOf(js.getString("android_isShow"));
                } catch (Exception e) {
                    e.printStackTrace();
                    SysVersion = 0;
                }
            }
        });
    }

    /**
     * Upgrade prompt reached from the version gates. Cancel only dismisses. Confirm dismisses and
     * asks UpdateHelper for a manual update of the given package.
     */
    public void checkVersion() {
        final Dialog dialog_exit = new Dialog(getActivity(), R.style.dialog);
        View v = inflater.inflate(R.layout.alterdialog_layout, null);
        dialog_exit.setContentView(v);
        dialog_exit.setCanceledOnTouchOutside(true);
        Button cancelButton = (Button) v.findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = (Button) v.findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = (TextView) v.findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = (TextView) v.findViewById(R.id.alter_dialog_content);

        alter_dialog_title.setText("升级提示");
        alter_dialog_content.setText("请更新到最新版本，再继续使用快递通");
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
            }
        });
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
                // The package name is passed as a literal, so it must be changed here if the
                // application id changes.
                UpdateHelper.getInstance().manualUpdate("com.jallatix.yiwukan");
            }
        });
        dialog_exit.show();
    }

    /**
     * Loads the list behind message 200 and does nothing when offline. The cached file is reused
     * only when isrefresh is true, the stamp matches today and the file has more than 5
     * characters. Otherwise the file is deleted and downloaded again to the same path, and its
     * contents are posted once the download succeeds.
     */
    private void setJupianyi(boolean isrefresh) {
        if (MyIo.isConnect(getActivity())) {
            String advert_path = Environment.getExternalStorageDirectory() + "/luoyigo/ImageCache/cheaplist77.json";
            String advert_date = MyString.toDateFormat();
            String content = "";
            content = Fchlutils.readFile(advert_path);
            // isrefresh is the last condition, so with false the cache is never used even when it
            // is fresh.
            if (sp.getString("advert_time_type_all", "0").equals(advert_date) && content.length() > 5
                    && isrefresh) {
                Message msg = mHandler.obtainMessage();
                msg.what = 200;
                msg.obj = content;
                mHandler.sendMessage(msg);
            } else {
                // Deleting first means a failed download leaves no old list on disk for the retry
                // to read.
                FileUtil.deleteFile(advert_path);
                // The query uses the resource market code, not shichang_id, and asks for 18 items.
                String apiString = MyString.APP_SERVER_PATH + "cheap/indexlistnew.htm?marketCode="
                        + this.getString(R.string.shichang_id) + "&pageSize=18";
                // The download goes straight to the cache path. On success the file is read back
                // from disk and posted, rather than using the response in memory.
                initXutils.DownLoadFile(apiString, advert_path, new XutilsCallBack<File>() {

                    @Override
                    public void onSuccess(File result) {
                        // The date is taken again at completion, so a download that ends after
                        // midnight is stamped with the new day.
                        String advert_date = MyString.toDateFormat();
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("advert_time_type_all", advert_date);
                        ed.commit();
                        String content = Fchlutils
                                .readFile(advert_path);
                        Message msg = mHandler.obtainMessage();
                        msg.what = 200;
                        msg.obj = content;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // One more try; when the retry (isrefresh true, its cache gone) fails too, it stops.
                        if (!isrefresh) {
                            setJupianyi(true);
                        }
                    }
                });

            }
        }

    }

    // 模块型-横向分割线
    private void setHorizontalSplit(LinearLayout mainLayout) {
        // A full-width, 5 px strip in the whitefont colour. setTableLayout uses it above, between
        // and below rows.
        ImageView view = new ImageView(getActivity());
        // FILL_PARENT is the older name for MATCH_PARENT, hence the deprecation suppression on
        // setTableLayout.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 5);

        view.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.whitefont));
        mainLayout.addView(view, params);
    }

    /**
     * Appends a new white horizontal row to the table and returns it, so the cell builders add
     * their views to the row currently being filled.
     */
    private LinearLayout getRowLayout(TableLayout mainLayout) {
        LinearLayout rowLayout = new LinearLayout(getActivity());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        mainLayout.addView(rowLayout, rowParams);
        return rowLayout;
    }

    /**
     * Lays tableDatas out in rows of rownum cells, and type chooses the cell builder. Example: 7
     * items with rownum 3 gives rows of 3, 3 and 1, and four strips: top, two between rows,
     * bottom.
     */
    @SuppressWarnings("deprecation")
    public View setTableLayout(List<HashMap<String, Object>> tableDatas, int rownum, int type) {

        TableLayout mainLayout = new TableLayout(getActivity());
        LinearLayout rowLayout = null;
        // The top strip is added before the loop, so even an empty list returns a table with two
        // strips.
        setHorizontalSplit(mainLayout);
        for (int i = 0; i < tableDatas.size(); i++) {
            // A new row starts at every multiple of rownum. From the second row on, a strip goes
            // in before it.
            if (i % rownum == 0) {
                if (i != 0) {
                    setHorizontalSplit(mainLayout);
                }
                rowLayout = getRowLayout(mainLayout);
            }
            // Type 1 uses the goods cell with visibility 0, which is View.VISIBLE. Types 3, 4 and
            // 5 use the crowdfunding cell at three sizes. 66 and 67 use the hot-category cells.
            // Any other value uses the goods cell that checks priceType.
            if (type == 1) {
                setItemLayout(i, rownum, rowLayout, tableDatas, 0);

            } else if (type == 3) {// 众筹
                setItemLayoutZhongchou(i, rownum, rowLayout, tableDatas, 0, type);
            } else if (type == 4) {// 众筹
                setItemLayoutZhongchou(i, rownum, rowLayout, tableDatas, 0, type);
            } else if (type == 5) {// 众筹
                setItemLayoutZhongchou(i, rownum, rowLayout, tableDatas, 0, type);
            } else if (type == 66) {// 热门分类
                setItemLayoutHotType2(i, rownum, rowLayout, tableDatas);
            } else if (type == 67) {// 热门分类
                setItemLayoutHotType4(i, rownum, rowLayout, tableDatas);
            } else {// 其他栏
                setItemLayout(i, rownum, rowLayout, tableDatas);
            }
        }
        setHorizontalSplit(mainLayout);
        return mainLayout;
    }

    /**
     * Type 3 is a third-width square cell, 4 a half-width one, and anything else a full-width
     * 120dp card with title, units and totals. An empty map leaves an invisible placeholder that
     * still takes its space. Any exception is logged and the cell stays as far as it was built.
     */
    private void setItemLayoutZhongchou(final int index, int columnNum, LinearLayout rowLayout,
                                        final List<HashMap<String, Object>> tableDatas, final int visibility, final int type) {

        try {
            if (type == 3) {
                View vv = inflater.inflate(R.layout.zhongchou_shouye_layout_small, null);
                int height = (screenWidth / 3) + DensityUtils.dp2px(x.app(), 30);
                // Cell width is screenWidth/3 - 10 and height one third of the width plus 30dp.
                // For 1080 px that is 350 by 360 + dp2px(30).
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidth / 3 - 10, height);
                rowLayout.addView(vv, params1);
                // The cell is added before this check, so an empty map still takes its slot in the
                // row while staying invisible.
                if (tableDatas.get(index).size() == 0) {
                    vv.setVisibility(View.INVISIBLE);
                    return;
                }
                vv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(x.app(), ZhongchouDetailActivity.class);
                        intent.putExtra("id", tableDatas.get(index).get("id").toString());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });

                ImageView img = (ImageView) vv.findViewById(R.id.adapter_crowd_order_image);
                // The image is a square one pixel short of a third of the width, and Glide decodes
                // it at that same size.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        screenWidth / 3 - 1, screenWidth / 3 - 1);
                img.setLayoutParams(params);
                Glide.with(x.app())
                        .load(tableDatas.get(index).get("picture2").toString())
                        .override(screenWidth / 3 - 1, screenWidth / 3 - 1)
                        .placeholder(R.drawable.default_pic_loading)
                        .into(img);
                // Progress is raised amount / target * 100, cut to an int for the bar. Example:
                // crowdfunding 5000 and amount 20000 give 25.0, so the bar sits at 25.
                double baifenbi = (double) Double.valueOf(tableDatas.get(index).get("crowdfunding").toString())
                        / (double) Double.valueOf(tableDatas.get(index).get("amount").toString()) * 100;
                TextView price = (TextView) vv.findViewById(R.id.adapter_crowd_order_price);
                // The price is divided by 100 and printed with two decimals: 1990 shows ￥19.90.
                price.setText(String.format("￥%.2f", Double.valueOf(tableDatas.get(index).get("price").toString()) / 100.00));
                ProgressBar pro = (ProgressBar) vv.findViewById(R.id.adapter_crowd_order_pro);
                pro.setProgress((int) baifenbi);
            } else if (type == 4) {
                View vv = inflater.inflate(R.layout.zhongchou_shouye_layout_small, null);
                int height = (screenWidth / 2) + DensityUtils.dp2px(x.app(), 30);
                // The half-width variant: cells are screenWidth/2 - 5 wide with a matching square
                // image, for example 535 px on a 1080 px screen.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidth / 2 - 5, height);
                rowLayout.addView(vv, params1);
                if (tableDatas.get(index).size() == 0) {
                    vv.setVisibility(View.INVISIBLE);
                    return;
                }
                vv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(x.app(), ZhongchouDetailActivity.class);
                        intent.putExtra("id", tableDatas.get(index).get("id").toString());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
                ImageView img = (ImageView) vv.findViewById(R.id.adapter_crowd_order_image);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        screenWidth / 2 - 5, screenWidth / 2 - 5);
                img.setLayoutParams(params);
                Glide.with(x.app())
                        .load(tableDatas.get(index).get("picture2").toString())
                        .override(screenWidth / 2 - 5, screenWidth / 2 - 5)
                        .placeholder(R.drawable.default_pic_loading)
                        .into(img);
                double baifenbi = (double) Double.valueOf(tableDatas.get(index).get("crowdfunding").toString())
                        / (double) Double.valueOf(tableDatas.get(index).get("amount").toString()) * 100;
                TextView price = (TextView) vv.findViewById(R.id.adapter_crowd_order_price);
                price.setText(String.format("￥%.2f", Double.valueOf(tableDatas.get(index).get("price").toString()) / 100.00));
                ProgressBar pro = (ProgressBar) vv.findViewById(R.id.adapter_crowd_order_pro);
                pro.setProgress((int) baifenbi);
            } else {
                // The full-width card, used when the pager holds a single item or none.
                View vv = inflater.inflate(R.layout.zhongchou_shouye_layout, null);
                // Fixed 120dp height, matching the pager height set for this case in message 300.
                int height = DensityUtils.dp2px(x.app(), 120);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidth, height);
                rowLayout.addView(vv, params1);
                if (tableDatas.get(index).size() == 0) {
                    vv.setVisibility(View.INVISIBLE);
                    return;
                }
                vv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(x.app(), ZhongchouDetailActivity.class);
                        intent.putExtra("id", tableDatas.get(index).get("id").toString());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
                ImageView img = (ImageView) vv.findViewById(R.id.adapter_crowd_order_image);
                // A 100dp centre-cropped thumbnail, so images of any shape fill the card's square.
                Glide.with(x.app())
                        .load(tableDatas.get(index).get("picture2").toString())
                        .override(DensityUtils.dp2px(x.app(), 100), DensityUtils.dp2px(x.app(), 100))
                        .placeholder(R.drawable.default_pic_loading)
                        .centerCrop()
                        .into(img);
                TextView name = (TextView) vv.findViewById(R.id.adapter_crowd_order_name);
                name.setText((CharSequence) tableDatas.get(index).get("title"));

                double baifenbi = (double) Double.valueOf(tableDatas.get(index).get("crowdfunding").toString())
                        / (double) Double.valueOf(tableDatas.get(index).get("amount").toString()) * 100;
                TextView price = (TextView) vv.findViewById(R.id.adapter_crowd_order_price);
                price.setText(String.format("%.2f", Double.valueOf(tableDatas.get(index).get("price").toString()) / 100.00));
                TextView metric = (TextView) vv.findViewById(R.id.adapter_crowd_order_metric);
                metric.setText("元/" + tableDatas.get(index).get("metric").toString());
                TextView count = (TextView) vv.findViewById(R.id.adapter_crowd_order_count);
                count.setText(tableDatas.get(index).get("startNum").toString());
                TextView metric1 = (TextView) vv.findViewById(R.id.adapter_crowd_order_metric1);
                metric1.setText(tableDatas.get(index).get("metric").toString() + "起批");
                ProgressBar pro = (ProgressBar) vv.findViewById(R.id.adapter_crowd_order_pro);
                pro.setProgress((int) baifenbi);
                TextView baifenshu = (TextView) vv.findViewById(R.id.adapter_crowd_order_baifenbi);
                // %.0f rounds half up while the bar truncates, so 25.5 shows 26% next to a bar at
                // 25.
                baifenshu.setText(String.format("%.0f", baifenbi) + "%");
                TextView yichou = (TextView) vv.findViewById(R.id.adapter_crowd_order_yichou);
                // Raised and target amounts are shown divided by 100 with no decimals: 500000
                // shows ￥5000.
                yichou.setText("￥" + String.format("%.0f", Double.valueOf(tableDatas.get(index).get("crowdfunding").toString()) / 100.00));
                TextView mubiao = (TextView) vv.findViewById(R.id.adapter_crowd_order_mubiao);
                mubiao.setText("￥" + String.format("%.0f", Double.valueOf(tableDatas.get(index).get("amount").toString()) / 100.00));
            }

            // Every cell except the last in its row gets a 10 px separator. With columnNum 3,
            // indices 0 and 1 of each row get one and index 2 does not. This relies on rows
            // starting at multiples of columnNum, as setTableLayout arranges.
            if (index % columnNum != columnNum - 1) {
                // 竖直分隔线
                ImageView view = new ImageView(getActivity());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        10, ViewGroup.LayoutParams.FILL_PARENT);
                view.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.whitefont));
                rowLayout.addView(view, params);
                view.setVisibility(visibility);
            }
        } catch (Exception e) {
            // Failures, such as a missing key or a non-numeric amount, are only logged, so one bad
            // item does not stop the rest of the table.
            Logger.getLogger(getClass()).d("zhongchou_shouye_layout %s", e.getMessage());
        }
    }

    /**
     * Goods cell: a square image of screenWidth/columnNum, then title, price and minimum quantity.
     * A tap opens the goods page for the item's "id". visibility applies to both the separator and
     * the cell.
     */
    private void setItemLayout(int index, int columnNum, LinearLayout rowLayout,
                               final List<HashMap<String, Object>> tableDatas, int visibility) {
        LinearLayout itemLayout = new LinearLayout(getActivity());
        // Every cell has weight 100, so cells in a row share its width equally whatever their
        // count.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 100);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setId(index);
        itemLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        itemLayout.setPadding(0, 0, 0, 0);
        itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", tableDatas.get(index).get("id").toString());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        ImageView iv = new ImageView(getActivity());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Image side for 1080 px and three columns: 360 px.
        int width = (screenWidth / columnNum);
        ViewGroup.LayoutParams params_img = new ViewGroup.LayoutParams(width, width);
        iv.setPadding(0, 0, 0, 0);
        itemLayout.addView(iv, params_img);
        // The image is loaded with the shared imageOptions from "picture2". A missing key throws a
        // NullPointerException before the cell is added to the row.
        x.image().bind(iv, tableDatas.get(index).get("picture2").toString(), imageOptions);

        rowLayout.addView(itemLayout, params1);

        if (index % columnNum != columnNum - 1) {
            // 竖直分隔线
            ImageView view = new ImageView(getActivity());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    20, ViewGroup.LayoutParams.FILL_PARENT);
            view.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.whitefont));
            rowLayout.addView(view, params);
            view.setVisibility(visibility);
        }
        TextView tv = new TextView(getActivity());
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setLines(1);
        tv.setTextColor(Color.rgb(127, 127, 127));
        tv.setPadding(20, 8, 10, 4);
        tv.setText((CharSequence) tableDatas.get(index).get("goodsTitle"));
        TextView tv2 = new TextView(getActivity());
        tv2.setEllipsize(TextUtils.TruncateAt.END);
        tv2.setLines(1);
        tv2.setTextColor(Color.rgb(220, 26, 0));
        tv2.setPadding(20, 0, 10, 4);
        // sellPrice must be a String. It is divided by 100 and printed with Double's default
        // formatting, so 1250 shows ￥12.5 and 1200 shows ￥12.0.
        tv2.setText("￥"
                + String.valueOf(Double.valueOf((String) tableDatas.get(index).get("sellPrice")) / 100));

        TextView tv3 = new TextView(getActivity());
        tv3.setEllipsize(TextUtils.TruncateAt.END);
        tv3.setLines(1);
        tv3.setTextColor(Color.rgb(127, 127, 127));
        tv3.setPadding(20, 0, 10, 14);
        tv3.setText("起购量：" + tableDatas.get(index).get("startNum"));

        itemLayout.addView(tv);
        itemLayout.addView(tv2);
        itemLayout.addView(tv3);
        // The visibility argument hides or shows the whole cell as well as the separator.
        itemLayout.setVisibility(visibility);
    }

    /**
     * Goods cell used for unknown table types. It differs from the five-argument version in a
     * FIT_XY image, an always-visible separator in backgroundfont colour, and the priceType check
     * for price text.
     */
    private void setItemLayout(int index, int columnNum, LinearLayout rowLayout,
                               final List<HashMap<String, Object>> tableDatas) {
        LinearLayout itemLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 100);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setId(index);
        itemLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        itemLayout.setPadding(0, 0, 0, 0);
        itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", tableDatas.get(index).get("id").toString());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        ImageView iv = new ImageView(getActivity());
        // FIT_XY stretches the image to the square cell, ignoring its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        int width = (screenWidth / columnNum);
        ViewGroup.LayoutParams params_img = new ViewGroup.LayoutParams(width, width);
        iv.setPadding(0, 0, 0, 0);
        itemLayout.addView(iv, params_img);
        x.image().bind(iv, tableDatas.get(index).get("picture2").toString(), imageOptions);

        rowLayout.addView(itemLayout, params1);

        if (index % columnNum != columnNum - 1) {
            // 竖直分隔线
            ImageView view = new ImageView(getActivity());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    10, ViewGroup.LayoutParams.FILL_PARENT);
            // Separator in the background colour, 10 px wide, unlike the white 20 px one in the
            // other variant.
            view.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.backgroundfont));
            rowLayout.addView(view, params);
            view.setVisibility(View.VISIBLE);
        }
        TextView tv = new TextView(getActivity());
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setLines(1);
        tv.setTextColor(Color.rgb(127, 127, 127));
        tv.setPadding(20, 8, 10, 4);
        tv.setText((CharSequence) tableDatas.get(index).get("goodsTitle"));
        TextView tv2 = new TextView(getActivity());
        tv2.setEllipsize(TextUtils.TruncateAt.END);
        tv2.setLines(1);
        tv2.setTextColor(Color.rgb(220, 26, 0));
        tv2.setPadding(20, 0, 10, 4);
        // priceType must be present and a String. "0" shows a contact-the-seller message instead
        // of a price.
        if (((String) tableDatas.get(index).get("priceType")).equals("0")) {
            tv2.setText("价格请与商家联系");
        } else {
            tv2.setText("￥"
                    + String.valueOf(Double.valueOf((String) tableDatas.get(index).get("sellPrice")) / 100));
        }
        TextView tv3 = new TextView(getActivity());
        tv3.setEllipsize(TextUtils.TruncateAt.END);
        tv3.setLines(1);
        tv3.setTextColor(Color.rgb(127, 127, 127));
        tv3.setPadding(20, 0, 10, 14);
        tv3.setText("起购量：" + tableDatas.get(index).get("startNum"));

        itemLayout.addView(tv);
        itemLayout.addView(tv2);
        itemLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hot-category cell with the label beside its icon. Tapping it routes by "typeid". The
     * backgroundfont fill showing through the 2 px top and left padding draws the grid lines
     * between white children.
     */
    private void setItemLayoutHotType2(final int index, int columnNum, LinearLayout rowLayout,
                                       final List<HashMap<String, Object>> tableDatas) {
        LinearLayout itemLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 100);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setId(index);
        itemLayout.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.backgroundfont));
        itemLayout.setPadding(2, 2, 0, 0);
        itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String id = tableDatas.get(index).get("typeid").toString();
                String typeurl = tableDatas.get(index).get("typeurl").toString();
                String type = tableDatas.get(index).get("type").toString();

                // typeid "0" opens a web view, and only for targets that start with "h". "1"
                // searches for typeurl. "2" opens a category. "3" opens a store. Any other id does
                // nothing.
                switch (id) {
                    case "0":// 广告

                        // Targets not starting with "h" are ignored for this type.
                        if (typeurl.startsWith("h")) {
                            Intent adintent = new Intent(getContext(), AdvertWebView.class);
                            adintent.putExtra("targetid", typeurl);
                            startActivity(adintent);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        break;
                    case "1":// 搜索
                        Intent adintent = new Intent(getContext(), NewGoodsSerachActivity.class);
                        adintent.putExtra("keywords", typeurl);
                        adintent.putExtra("searchid", 0);
                        startActivity(adintent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "2":// 分类
                        Intent intent = new Intent(getContext(), StoreGoodsActivity.class);
                        // typeurl is split on '_', and parts 2, 3 and 4 become m, f and s, so
                        // underscore forms need at least five parts. Example: "a_b_c_d_e" gives
                        // m=c, f=d, s=e. Parts that are a single space are passed as a space.
                        if (typeurl.split("_").length > 1) {
                            intent.putExtra("n", type);
                            intent.putExtra("m", typeurl.split("_")[2]);
                            intent.putExtra("f", typeurl.split("_")[3]);
                            intent.putExtra("s", typeurl.split("_")[4]);
                            intent.putExtra("whichpage", 1);
                            intent.putExtra("islogin", islogin);

                        } else {// 搜索
                            intent.putExtra("n", typeurl);
                            intent.putExtra("m", typeurl);
                            intent.putExtra("f", "");
                            intent.putExtra("s", typeurl);
                            intent.putExtra("whichpage", 1);
                            intent.putExtra("islogin", islogin);

                        }
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "3":// 商铺
                        // Stores open with whichpage 0 and typeurl as the shop id.
                        Intent intentshangpu = new Intent(getContext(), StoreDetailViewActivity.class);
                        intentshangpu.putExtra("whichpage", 0);
                        intentshangpu.putExtra("shopid", typeurl);
                        startActivity(intentshangpu);
                        startActivity(intentshangpu);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                }


            }
        });
        // item的布局包括 名字 图片
        // 名字
        int width = (screenWidth / columnNum) / 2;
        // With two columns on 1080 px: width 270, so the label is 270 by 180 and the icon box 270
        // by 180.
        TextView tv = new TextView(getActivity());
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setLines(1);
        ViewGroup.LayoutParams params_text = new ViewGroup.LayoutParams(width, width * 2 / 3);
        tv.setTextColor(Color.rgb(127, 127, 127));
        tv.setPadding(0, 0, 0, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.whitefont));
        tv.setText((CharSequence) tableDatas.get(index).get("type"));
        itemLayout.addView(tv, params_text);
        // 图片
        ImageView iv = new ImageView(getActivity());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout l = new LinearLayout(getActivity());
        l.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.whitefont));
        LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(width, width * 2 / 3);
        iv.setPadding(0, 0, 0, 0);
        iv.setImageResource(Integer.valueOf(tableDatas.get(index).get("img").toString()));
        // The icon is the box height less 30, square, with 15 px margins all round, so it sits
        // centred: 150 px in the example above.
        LinearLayout.LayoutParams params_img1 = new LinearLayout.LayoutParams(width * 2 / 3 - 30, width * 2 / 3 - 30);
        // Margins of 15 on every side match the 30 taken off the icon size, so it fits the box
        // exactly.
        params_img1.setMargins(15, 15, 15, 15);
        l.addView(iv, params_img1);
        itemLayout.addView(l, params_img);

        rowLayout.addView(itemLayout, params1);
        if (index % columnNum != columnNum - 1) {
            // 竖直分隔线
            ImageView view = new ImageView(getActivity());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // Zero-width separators keep cells flush. The grid lines come from the cell's own
            // padding over its background colour.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT);
            view.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.whitefont));
            rowLayout.addView(view, params);
            view.setVisibility(View.VISIBLE);
        }
        itemLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Four-to-a-row hot-category cell with the label on top and the icon below. Routing is the
     * same as the two-column variant, except in the search form of the category route.
     */
    private void setItemLayoutHotType4(final int index, int columnNum, LinearLayout rowLayout,
                                       final List<HashMap<String, Object>> tableDatas) {
        LinearLayout itemLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 100);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setId(index);
        itemLayout.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.backgroundfont));
        itemLayout.setPadding(2, 2, 0, 0);
        itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String id = tableDatas.get(index).get("typeid").toString();
                String typeurl = tableDatas.get(index).get("typeurl").toString();
                String type = tableDatas.get(index).get("type").toString();

                switch (id) {
                    case "0":// 广告

                        if (typeurl.startsWith("h")) {
                            Intent adintent = new Intent(getContext(), AdvertWebView.class);
                            adintent.putExtra("targetid", typeurl);
                            startActivity(adintent);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        break;
                    case "1":// 搜索
                        Intent adintent = new Intent(getContext(), NewGoodsSerachActivity.class);
                        adintent.putExtra("keywords", typeurl);
                        adintent.putExtra("searchid", 0);
                        startActivity(adintent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "2":// 分类
                        Intent intent = new Intent(getContext(), StoreGoodsActivity.class);
                        if (typeurl.split("_").length > 1) {
                            intent.putExtra("n", type);
                            intent.putExtra("m", typeurl.split("_")[2]);
                            intent.putExtra("f", typeurl.split("_")[3]);
                            intent.putExtra("s", typeurl.split("_")[4]);
                            intent.putExtra("whichpage", 1);
                            intent.putExtra("islogin", islogin);

                        } else {// 搜索
                            intent.putExtra("n", type);
                            intent.putExtra("m", typeurl);
                            intent.putExtra("f", "");
                            intent.putExtra("s", typeurl);
                            // In the search form this variant also sets the static
                            // StoreGoodsActivity.mString to the label and passes the label as n.
                            // The two-column variant passes typeurl as n.
                            StoreGoodsActivity.mString = type;
                            intent.putExtra("whichpage", 1);
                            intent.putExtra("islogin", islogin);

                        }
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "3":// 商铺
                        Intent intentshangpu = new Intent(getContext(), StoreDetailViewActivity.class);
                        intentshangpu.putExtra("whichpage", 0);
                        intentshangpu.putExtra("shopid", typeurl);
                        startActivity(intentshangpu);
                        startActivity(intentshangpu);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                }


            }
        });

        // item的布局包括 名字 图片
        // 名字
        int width = (screenWidth / columnNum);
        // For 1080 px and four columns: width 270 and label height 135.
        int height = width / 2;
        ViewGroup.LayoutParams params_text = new ViewGroup.LayoutParams(width, height);
        TextView tv = new TextView(getActivity());
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setLines(1);
        tv.setTextColor(Color.rgb(127, 127, 127));
        tv.setPadding(10, 20, 10, 15);
        tv.setGravity(Gravity.CENTER);
        tv.setText((CharSequence) tableDatas.get(index).get("type"));
        tv.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.whitefont));
        itemLayout.addView(tv, params_text);
        // 图片
        ImageView iv = new ImageView(getActivity());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout l = new LinearLayout(getActivity());
        l.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.whitefont));
        width = (screenWidth / columnNum);
        height = width * 2 / 3;
        LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(width, height);
        iv.setPadding(0, 0, 0, 0);
        iv.setImageResource(Integer.valueOf(tableDatas.get(index).get("img").toString()));
        LinearLayout.LayoutParams params_img1 = new LinearLayout.LayoutParams(width * 2 / 3 - 30, width * 2 / 3 - 30);
        // The left margin roughly centres the icon: 270/3 - 25 = 65 px on the left for a 150 px
        // icon in a 270 px box.
        params_img1.setMargins(width / 3 - 25, 0, 15, 15);
        l.addView(iv, params_img1);
        itemLayout.addView(l, params_img);

        rowLayout.addView(itemLayout, params1);
        if (index % columnNum != columnNum - 1) {
            // 竖直分隔线
            ImageView view = new ImageView(getActivity());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // As in the two-column cell, the separator has zero width and the padding draws the
            // lines.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT);
            view.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.whitefont));
            rowLayout.addView(view, params);
            view.setVisibility(View.VISIBLE);
        }
        itemLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posts pagesize 9 to the crowdfunding list endpoint and hands the body over as message 300.
     * No error callback is given, so a failed request leaves the section unchanged.
     */
    private void setZhongChou() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pagesize", 9);
        String DataAPI = MyString.APP_SERVER_PATH + "crowdfunding/list/0_1_1.htm";
        XUtilsHttp.Post(DataAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Only the raw body is passed on. All parsing and page building happen in the
                // Handler on the main thread.
                Message msg = mHandler.obtainMessage();
                msg.what = 300;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Sends message 600 with no payload. The Handler builds the fixed list itself on a later pass
     * of the main loop.
     */
    private void setHotType() {
        Message msg = mHandler.obtainMessage();
        msg.what = 600;
        mHandler.sendMessage(msg);

    }

    /**
     * Rows for zhidemaiTable, replaced whenever cached or fetched data has entries.
     */
    private List<zhidemai.PageBean.DatasBean> dataList;
    /**
     * The parameter of initZhideData has the same name and is the one read inside it, so this
     * field is not read by that method.
     */
    private boolean isLoadZhide;
    /**
     * Loads in two stages: with the flag true and a usable cache, it shows the cache and then, one
     * second later, calls itself with false to fetch. The fetch writes the cache and redraws only
     * when the page has data.
     */
    private void initZhideData(boolean isLoadZhide) {
        String zhide_path = Environment.getExternalStorageDirectory() + "/luoyigo/ImageCache/zhide.json";
         String content = Fchlutils.readFile(zhide_path);
        // "datas" must appear after the first character of the cached text. An empty or missing
        // file goes straight to the network.
        if (content!= null && content.indexOf("datas")>0 && isLoadZhide) {
            zhidemai yxg = JSON.parseObject(content, zhidemai.class);
            if (yxg != null && yxg.getPage().getDatas().size()>0){
                dataList = yxg.getPage().getDatas();
                refreshViewsZHI();
            }
            // Runs even when the cached page was empty, so the network fetch always follows.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initZhideData(false);
                }
            }, 1000);

        } else {
            String Url = MyString.APP_SERVER_PATH + "promo/article_list/index.htm";
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("sort", "1");
            map.put("pageSize", "6");
            map.put("currPage", "1");
            initXutils.Post(Url, map, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    zhidemai yxg = JSON.parseObject(result, zhidemai.class);
                    if (yxg != null && yxg.getPage().getDatas().size() > 0) {
                        // The raw response is cached only after it parsed with at least one row,
                        // so an empty page never replaces good cached data.
                        Fchlutils.writeFile(zhide_path, result);
                        dataList = yxg.getPage().getDatas();
                        refreshViewsZHI();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }

    /**
     * A new main_zhide_adapter is built from dataList on every call, with 1 passed to setAdapter.
     */
    private void refreshViewsZHI() {
        zhidemaiTable.setAdapter(new main_zhide_adapter(getActivity(), dataList), 1);
    }

    /**
     * Pager adapter over a fixed fragment list. It keeps the list reference it was given, so its
     * page count follows that list. FragmentPagerAdapter keeps created fragments in the manager
     * and finds them again by position.
     */
    public class myFragmentPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmetnmanager;
        private List<Fragment> listfragment;

        public myFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragmetnmanager = fm;
            this.listfragment = list;
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns the stored instance for the position. The fragments are built once, in
            // message 200.
            return listfragment.get(arg0);
        }

        @Override
        public int getCount() {
            // The count is the size of the stored list, one to three pages in practice.
            return listfragment.size();
        }

    }

    /**
     * Serves the prebuilt views in viewContainter as pages. The pager adds and removes those same
     * views as it scrolls and never inflates anything.
     */
    private class zhongchouViewPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewContainter.size();
        }

        /**
         * Removes the exact view stored for the position, the same object instantiateItem added.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(viewContainter.get(position));
        }

        /**
         * The view itself is the page key, which isViewFromObject checks by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(viewContainter.get(position));
            return viewContainter.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the same view it added.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // The PagerAdapter default, POSITION_UNCHANGED, so existing pages are not rebuilt on a
            // data change. Message 300 sets a new adapter instead of notifying this one.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles, so any title strip shows empty text.
            return "";
        }

    }
}
