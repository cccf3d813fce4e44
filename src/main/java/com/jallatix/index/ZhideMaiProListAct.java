/*
 * Shows a pull-to-refresh, load-more list of articles fetched ten per page by POST from the promo
 * article list endpoint, and opens a detail screen for the tapped row. A refresh resets cpage to 1
 * and getData replaces list; a load-more raises cpage and getData appends, until list holds count
 * items, the total the server reports. Every request ends by sending message 1 or 2 to mHandler,
 * which closes the spinner; message 3 closes it and turns off load-more. Without a network
 * connection onCreate shows a dialog and returns before the handler, views and listeners are set
 * up.
 */
package com.jallatix.index;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.luoyigo.yiwukan.R;
import com.jallatix.activity.NetBaseActivity;
import com.jallatix.buyerorder.views.RecycleViewDivider;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.index.adapter.ZhiDeMaiListAdapter;
import com.jallatix.index.model.ZhiDeMaiBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 值得买列表页
 */
public class ZhideMaiProListAct extends NetBaseActivity {

    private TextView top_nav1_title;//标题
    private ImageButton top_nav1_back;//返回
    private SwitchXRecyclerView youxuangou_XRecyclerView;//RecyclerView
    private LinearLayout loadingView;
    /**
     * cpage is the page number sent as currPage; count is the item total from the last successful
     * response and caps load-more.
     */
    private int cpage = 1,count = 0;
    private ZhiDeMaiListAdapter adpater;
    /**
     * Request parameters, cleared and refilled at the start of each getData call.
     */
    private Map<String,Object> map = new HashMap<>();
    /**
     * Items loaded so far; a refresh swaps in the parsed page list as a new instance, so the
     * adapter is always handed whichever instance is current.
     */
    private List<ZhiDeMaiBean.PageBean.DatasBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youxuangou_layout);

        // Returning here leaves mHandler and every view unset, so nothing later in this method may
        // run when offline.
        if(!MyIo.isConnect2(x.app())){
            ShowDialog("网络错误");
            return;
        }

        setHandler();//初始化Handler
        initView();//初始化控件
        initListener();//初始化监听
        // Posted so the refresh indicator starts on a later pass of the message loop, after
        // onCreate and setUI have finished.
        mHandler.post(new Runnable() {//首次进入该页时，自动刷新
            @Override
            public void run() {
                youxuangou_XRecyclerView.setRefreshing(true);
            }
        });
        setUI();//设置UI
    }

    /**
     * 初始化控件
     */
    private void initView() {
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);

        youxuangou_XRecyclerView = (SwitchXRecyclerView) findViewById(R.id.youxuangou_XRecyclerView);
        youxuangou_XRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));//设置布局管理器为线性布局
        youxuangou_XRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置默认动画
        //设置分割线
        RecycleViewDivider decoration = new RecycleViewDivider(x.app(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(x.app(),8), Color.parseColor("#EEEEEE"));
        youxuangou_XRecyclerView.addItemDecoration(decoration);

        adpater = new ZhiDeMaiListAdapter(x.app());
        youxuangou_XRecyclerView.setAdapter(adpater);
        adpater.switchMode(true);
    }

    private void initListener() {
        top_nav1_back.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        this.adpater.setOnItemClickListener(new ZhiDeMaiListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View v, int postion) {
                Intent intent = new Intent(ZhideMaiProListAct.this, ZhiDeiMaiDetail.class);
                // The listener's position runs one ahead of list: position 1 opens list.get(0).
                intent.putExtra("id", list.get(postion - 1).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            @Override
            public void onDianZanClic(View v, int postion) {

            }
            @Override
            public void onCaiClic(View v, int postion) {

            }
        });

        this.youxuangou_XRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting cpage before the call makes the response handler replace list instead
                // of appending to it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cpage = 1;
                        getData(1);
                    }
                }, 1);
            }
            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // More pages remain only while fewer items are held than the server total;
                        // for example with count 25 and 20 items held, cpage goes from 2 to 3,
                        // while with 25 held message 3 is sent and load-more stops.
                        if(list != null && list.size() < count){
                            cpage++;
                            getData(2);
                        }else{
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }, 1);
            }
        });
    }

    /**
     * @param type   数据来源页面,: 1 表示下来刷新的; 2 表示加载更多
     */
    private void getData(final int type){
        // Refresh and load-more both use this endpoint with ten items per page; only currPage
        // differs between them.
        String youxuangouURL = MyString.APP_SERVER_PATH + "promo/article_list/index.htm";
        map.clear();
        map.put("currPage", cpage);
        map.put("pageSize", 10);
        map.put("sort", 1);
        // Shown before the request and hidden when the answer or the failure arrives.
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(youxuangouURL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // An empty body is treated as a server error and closes the screen.
                if (result.equals("")) {
                    ShowDialog("服务器错误");
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }else {
                    ZhiDeMaiBean zhiDeMaiBean = JSON.parseObject(result, ZhiDeMaiBean.class);
                    if(zhiDeMaiBean != null){
                        // The total is taken again from every successful page, so onLoadMore
                        // compares against the latest figure.
                        count = zhiDeMaiBean.getPage().getTotal();
                        // Page 1 replaces list with the parsed page list. Later pages append to
                        // it, so list is only reset by a refresh. A page without an item array
                        // counts as a page with no items.
                        List<ZhiDeMaiBean.PageBean.DatasBean> datas = zhiDeMaiBean.getPage().getDatas();
                        if (datas == null) {
                            datas = new ArrayList<>();
                        }
                        if (cpage == 1) {
                            list.clear();
                            list = datas;
                        } else {
                            list.addAll(datas);
                        }
                        // An empty list after this response closes the screen, since there is
                        // nothing to show.
                        if (list != null && list.size() == 0){
                            ShowDialog("没有数据");
                            finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
                        // The adapter is updated only when the held items do not exceed the
                        // reported total; otherwise the previous display stays.
                        if (list.size()>0 && list.size() <= count) {
                            adpater.setDatas(list);
                            adpater.notifyDataSetChanged();
                        }

                        // type, not cpage, picks the completion message, so a refresh always ends
                        // the refresh spinner and a load-more the footer.
                        if (type == 1) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (type == 1) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    // A failed load-more steps cpage back so the next attempt requests the same
                    // page; for example a failure on page 3 leaves cpage at 2, and the next
                    // load-more raises it to 3 again.
                    cpage--;
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes with the right-slide animation before the default back handling runs.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    /**
     * 设置UI
     */
    private void setUI() {
        top_nav1_title.setText("值得买");
    }

    private void setHandler(){
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 1 ends a refresh and re-enables load-more, which message 3 may have turned off;
                // 2 ends a load-more; 3 ends it and disables further load-more.
                if (msg.what == 1) {
                    youxuangou_XRecyclerView.refreshComplete();
                    youxuangou_XRecyclerView.setLoadingMoreEnabled(true);
                } else if(msg.what == 2){
                    youxuangou_XRecyclerView.loadMoreComplete();
                } else if(msg.what == 3){
                    youxuangou_XRecyclerView.loadMoreComplete();
                    youxuangou_XRecyclerView.setLoadingMoreEnabled(false);

                }
            }
        };
    }

    @Override
    public void ShowDialog(String content) {
        View v = LayoutInflater.from(this).inflate(R.layout.mobile_dialog, null);
        final Dialog mobileShowDialog = new Dialog(this, com.yalantis.ucrop.R.style.Base_Theme_AppCompat_Dialog_Alert);
        // Back and a touch outside the dialog both dismiss it, as does the confirm button below.
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // The dialog body is five sixths of the screen width, for example 900 px on a 1080 px wide
        // screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(lp);
        mobileShowDialog.setContentView(v, params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        TextView alter_dialog_title = (TextView) v.findViewById(R.id.alter_dialog_title);
        alter_dialog_title.setText("泌e购提示");
        TextView alter_dialog_content = (TextView) v.findViewById(R.id.alter_dialog_content);
        alter_dialog_content.setVisibility(View.VISIBLE);
        alter_dialog_content.setText(content);
        Button alterDialog_sureButton = (Button) v.findViewById(R.id.alterDialog_sureButton);
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

}
