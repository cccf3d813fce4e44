/*
 * Fragment for the third index column: it inflates the shared table layout once, keeps it in
 * mainview for later view recreations, and on that first inflation posts for six promoted products
 * with sort 1 and currPage 3. A parsed response with a non-empty result list is stored in dataList
 * and passed to refreshViews, while failures leave the fragment as it was.
 */
package com.jallatix.index;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.luoyigo.yiwukan.R;
import com.jallatix.index.models.youxuangou;
import com.jallatix.index.view.TableBorderLayout;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优选购
 */
public class main_zc_fragment3 extends BaseFragment {
    private View mainview;//填充布局
    private TableBorderLayout layTable;
    private List<youxuangou.ResultlistBean> dataList;
    private int cpage = 3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // cpage defaults to 3 without arguments, though the request below always asks for page 3.
        cpage = bundle!=null?bundle.getInt("cpage"):3;
        initHanlder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //避免第三栏View重复加载
        if (mainview == null) {
            // Inflated with no parent, so the layout root's own layout attributes produce no
            // layout parameters here, unlike the second column.
            mainview = inflater.inflate(R.layout.main_index_zc, null, false);//主页面三个栏目布局
            initViews();
            // Loading happens only with the first inflation, so later view recreations reuse the
            // same view without fetching again.
            initData();
        }
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }

        return mainview;
    }

    private void initViews() {
        layTable = (TableBorderLayout) mainview.findViewById(R.id.layTable);
    }

    /**
     * The handler acts on no message codes.
     */
    private void initHanlder() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                }
            }
        };
    }

    private void initData() {
        String Url = MyString.APP_SERVER_PATH + "promo/product_list/index.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("sort", "1");
        map.put("pageSize", "6");
        map.put("currPage", "3");
        initXutils.Post(Url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                youxuangou yxg = JSON.parseObject(result, youxuangou.class);
                // Only a parsed response with at least one entry replaces dataList.
                if (yxg != null && yxg.getResultlist().size()>0) {
                    dataList = yxg.getResultlist();
                    refreshViews();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void refreshViews() {
    }
}
