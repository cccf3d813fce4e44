/*
 * Fragment that fills a bordered table with one slice of a shared product list, chosen by the
 * cpage argument: page 1 shows items 0 to 5, page 2 items 6 to 11, any other page items from 12
 * on. Each onCreateView calls initData, which reuses dataList if already loaded, otherwise first
 * shows a cached JSON file from external storage and 200 ms later fetches 18 items from the server
 * to replace it. The inflated view is kept in mainview and reused across view recreation, with
 * dataList kept alongside it.
 */
package com.jallatix.index;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.luoyigo.yiwukan.R;
import com.jallatix.index.adapter.main_zc_adapter;
import com.jallatix.index.models.jupianyi;
import com.jallatix.index.view.TableBorderLayout;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.waimai.jpush.JallatixApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优选购
 */
public class main_zc_fragment extends BaseFragment {

    private View mainview;//填充布局
    private TableBorderLayout layTable;
    private List<jupianyi> dataList;
    private int cpage = 1;
    private boolean isSetUserVisibleHint = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments cpage defaults to 1; a bundle without a cpage key yields 0 from
        // getInt, which refreshViews treats like page 3 and above.
        cpage = bundle!=null?bundle.getInt("cpage"):1;
        initHanlder();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //避免第一栏View重复加载
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.main_index_zc, container, false);//主页面三个栏目布局
            initViews();
        }
        // The kept view may still be attached to the container from an earlier onCreateView, and a
        // view that already has a parent cannot be added again.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        if (JallatixApplication.isShowLog)
            Logger.getLogger(initXutils.class).d("加载优选购 onCreateView=%s",mainview);
        // Runs on every view creation, but reads cache or network only while dataList is still
        // empty.
        initData(true);

        return mainview;
    }

    private void initViews() {
        layTable = (TableBorderLayout) mainview.findViewById(R.id.layTable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (JallatixApplication.isShowLog)
            Logger.getLogger(initXutils.class).d("加载优选购 isVisibleToUser=%s",isVisibleToUser);
    }

    /**
     * The handler serves only the delayed reload in initData; it acts on no message codes.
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

    /**
     * isLoadYX true allows reuse of dataList and the cache path; false forces a server request.
     */
    private void initData(final boolean isLoadYX) {
        if(dataList !=null && dataList.size()>0 && isLoadYX){
            //直接刷新视图
            refreshViews();
        }else {
            //先读本地数据
            String youxuan_path = Environment.getExternalStorageDirectory() + "/luoyigo/ImageCache/youxuan" + cpage + ".json";
            String content = Fchlutils.readFile(youxuan_path);
            // The text must contain title at some position past the first character to be read as
            // a list of items.
            if (content != null && content.indexOf("title") > 0 && isLoadYX) {
                //刷新本地数据
                dataList = JSON.parseArray(content, jupianyi.class);
                if(dataList !=null && dataList.size()>0){
                    //刷新视图
                    refreshViews();
                }
                //延迟0.2秒后再次加载，不读本地数据
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Passing false skips both the reuse and cache checks, so this second call
                        // always goes to the server.
                        initData(false);
                    }
                }, 200);
            } else {
                //请求服务器
                String Url = MyString.APP_SERVER_PATH + "cheap/indexlistnew.htm?marketCode="
                        + getString(R.string.shichang_id);
                Map<String, String> map = new HashMap<>();
                map.put("pageSize", "18");
                // Page 1 with 18 items is always requested whatever cpage is, and refreshViews
                // cuts this fragment's six-item slice from it locally.
                map.put("currPage", String.valueOf(1));
                initXutils.Get(Url, map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // A response without title past the first character is ignored, leaving
                        // any cached list on screen.
                        if (result != null && result.indexOf("title") > 0) {
                            dataList = JSON.parseArray(result, jupianyi.class);
                            if(dataList !=null && dataList.size()>0){
                                //刷新视图
                                refreshViews();
                            }
                        }
                    }

                    // Failures go only to the base callback; the table stays as it was.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }
                });
            }

        }
    }

    /**
     * subList returns views over dataList; for example with 10 items, page 1 gets items 0 to 5,
     * page 2 gets items 6 to 9, and page 3 gets an empty list.
     */
    private void refreshViews() {
        List<jupianyi> dataListR = new ArrayList<>();
        if(cpage ==1){
            if(dataList.size()>6){
                dataListR = dataList.subList(0, 6);
            }else{
                dataListR = dataList.subList(0, dataList.size());
            }
        }else if(cpage ==2){
            if(dataList.size()>12){
                dataListR = dataList.subList(6, 12);
            }else if(dataList.size()>6){
                dataListR = dataList.subList(6, dataList.size());
            }
        }else{
            if(dataList.size()>12){
                dataListR = dataList.subList(12, dataList.size());
            }
        }


        layTable.setAdapter(new main_zc_adapter(getActivity(), dataListR),3);
    }

}
