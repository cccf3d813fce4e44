/*
 * Shows one market area, chosen by the int extra "diqu". It parses luoyigo.json into the area's
 * name and id, its floor ids, and per floor three parallel lists of category names, ids and
 * images. setUI then builds one row per floor holding a horizontal list of categories. Tapping a
 * category opens StoreGoodsActivity with market, floor and sub-area ids. onCreate must run getData
 * before setUI and initView before setUI, because setUI uses both the parsed lists and the views
 * and colour tables from initView.
 */
package com.jallatix.newarea;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luoyigo.yiwukan.R;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.GoodsStoreActivity;
import com.jallatix.newgoodsstore.StoreGoodsActivity;
import com.jallatix.utils.Fchlutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前类注释:区域 详情
 */
public class AreaDetails extends BaseActivty implements AdapterView.OnItemClickListener {

    private String resultsString;
    private TextView title;
    private ImageButton back;
    private ImageView area_details_img;
    private LinearLayout area_details_fenqu_liner;
    /**
     * Floor ids in floor order; the index matches the outer index of the three nested lists.
     */
    private ArrayList<String> loucengList = new ArrayList<>();
    /**
     * Number of floors parsed for the chosen area; stays 0 when no area matches.
     */
    private int louceng;
    /**
     * Indexed [floor][category], parallel to fenlei_id_list and fenlei_image_list.
     */
    private ArrayList<ArrayList<String>> fenlei_name_list = new ArrayList<>();
    private ArrayList<ArrayList<String>> fenlei_id_list = new ArrayList<>();
    private ArrayList<ArrayList<String>> fenlei_image_list = new ArrayList<>();
    private HorizontalListViewAdapter hListViewAdapter;
    private String areaName;
    private String name_Id;
    /**
     * Static, so one value is shared by all instances and overwritten by each onCreate.
     */
    private static int INTENT_STAUTS;
    /**
     * Text colours for floor labels, reused in a cycle when there are more floors than entries.
     */
    private ArrayList<String> loucen_picMap = new ArrayList<>();
    private final static String fileName = "luoyigo.json";
    /**
     * Banner drawables keyed by area index 0 to 5.
     */
    private Map<Integer, Integer> title_image = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.areadetails_layout);

        // A missing extra yields 0, the first area.
        INTENT_STAUTS = getIntent().getIntExtra("diqu", 0);

        getData();
        initView();
        setUI();
        initListener();
    }


    private void initView() {
        loucen_picMap.add("#6cc134");
        loucen_picMap.add("#00a0e9");
        loucen_picMap.add("#cfa972");
        loucen_picMap.add("#b2082a");
        loucen_picMap.add("#03a29f");
        loucen_picMap.add("#8835b5");
        loucen_picMap.add("#00a0e9");
        loucen_picMap.add("#cfa972");
        loucen_picMap.add("#6cc134");
        loucen_picMap.add("#8835b5");

        title_image.put(0, R.drawable.banner1);
        title_image.put(1, R.drawable.banner2);
        title_image.put(2, R.drawable.banner3);
        title_image.put(3, R.drawable.banner4);
        title_image.put(4, R.drawable.banner5);
        title_image.put(5, R.drawable.banner6);

        title = (TextView) findViewById(R.id.top_nav1_title);

        back = (ImageButton) findViewById(R.id.top_nav1_back);

        area_details_img = (ImageView) findViewById(R.id.area_details_img);

        area_details_fenqu_liner = (LinearLayout) findViewById(R.id.area_details_fenqu_liner);
    }

    private void getData() {
        resultsString = Fchlutils.getAssetContent(this, fileName);
        try {
            JSONArray shichangArray = new JSONArray(resultsString);
            // Expects a top-level array whose first object holds the "diqu" array of areas.
            JSONArray array = shichangArray.getJSONObject(0).getJSONArray("diqu");
            int length = array.length();
            for (int diquIndex = 0; diquIndex < length; diquIndex++) {
                // Every area is visited, but only the one at INTENT_STAUTS is parsed; an index
                // past the end parses nothing, leaving areaName null and louceng 0, so setUI
                // builds no rows.
                if (diquIndex == INTENT_STAUTS) {
                    JSONObject diquJson = array.getJSONObject(diquIndex);
                    areaName = diquJson.getString("name");
                    name_Id = diquJson.getString("name_id");
                    JSONArray loucengArray = diquJson.getJSONArray("louceng");
                    louceng = loucengArray.length();
                    for (int i = 0; i < louceng; i++) {
                        JSONObject loucengJson = loucengArray.getJSONObject(i);
                        String louceng = loucengJson.getString("louceng_id");
                        // Inserting at i while i counts up from 0 is the same as appending, which
                        // keeps floor indexes aligned with the nested lists.
                        loucengList.add(i, louceng);
                        JSONArray fenleiArray = loucengJson.getJSONArray("fenlei");

                        ArrayList<String> fenlei_nameList = new ArrayList<>();
                        ArrayList<String> fenlei_idList = new ArrayList<>();

                        ArrayList<String> fenlei_imageList = new ArrayList<>();

                        // All three lists are filled at the same j, so one category's name, id and
                        // image share an index; the row adapter and onItemClick both rely on this.
                        for (int j = 0; j < fenleiArray.length(); j++) {
                            JSONObject fenlei_nameJson = fenleiArray.getJSONObject(j);
                            String fenlei_name = fenlei_nameJson.getString("fenlei_name");
                            fenlei_nameList.add(j, fenlei_name);

                            String fenlei_id = fenlei_nameJson.getString("fenlei_id");
                            fenlei_idList.add(j, fenlei_id);

                            String fenlei_image = fenlei_nameJson.getString("fenlei_image");
                            fenlei_imageList.add(j, fenlei_image);
                        }

                        fenlei_name_list.add(i, fenlei_nameList);
                        fenlei_id_list.add(i, fenlei_idList);

                        fenlei_image_list.add(i, fenlei_imageList);
                    }
                }
            }
        } catch (JSONException e) {
            // On a parse error the stack trace is printed and parsing stops where it failed.
            e.printStackTrace();
        }
    }

    private void setUI() {
        title.setText(areaName);

        // The banner keeps a 1242:390 ratio with integer math done as multiply then divide, e.g.
        // width 1080 gives 1080 * 390 / 1242 = 339.
        Glide.with(this).load(title_image.get(INTENT_STAUTS))
                .override(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenWidth(this) * 390 / 1242)
                .centerCrop()
                .into(area_details_img);

        // Clears earlier rows so that calling setUI again does not duplicate floors.
        area_details_fenqu_liner.removeAllViews();
        for (int i = 0; i < louceng; i++) {
            View view = inflate.inflate(R.layout.area_details_item_info, area_details_fenqu_liner, false);

            TextView louceng_text = (TextView) view.findViewById(R.id.louceng_image);
            HorizontalListView horizon_listview = (HorizontalListView) view.findViewById(R.id.horizon_listview);
            louceng_text.setText(loucengList.get(i));
            // The colour index wraps around, e.g. floor index 10 uses 10 % 10 = 0, the first
            // colour.
            louceng_text.setTextColor(Color.parseColor(loucen_picMap.get(i % loucen_picMap.size())));
            // Each row keeps its own adapter; the field only keeps a reference to the last one
            // created.
            hListViewAdapter = new HorizontalListViewAdapter(AreaDetails.this, fenlei_name_list.get(i), fenlei_image_list.get(i));
            Logger.getLogger(getClass()).d("hListViewAdapter==%s=%s", i, hListViewAdapter);
            horizon_listview.setAdapter(hListViewAdapter);
            // Replaces the layout's id with the floor index, which onItemClick reads back through
            // parent.getId() to pick the right nested lists.
            horizon_listview.setId(i);
            horizon_listview.setOnItemClickListener(this);
            area_details_fenqu_liner.addView(view);
        }
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes first, and overridePendingTransition then swaps in the slide
                // animation for the exit.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int cengId = parent.getId();// 第几层
        String fenlei_id = fenlei_id_list.get(cengId).get(position);
        String fenlei_name = fenlei_name_list.get(cengId).get(position);
        Logger.getLogger(getClass()).d("第 %s 层，第%s个值", parent.getId(), position);
        //点击分区监听
        Intent intent = new Intent(this, StoreGoodsActivity.class);
        // An id containing underscores is treated as composite, with parts 2, 3 and 4 sent as m, f
        // and s, so it needs at least five parts; e.g. "p_q_12_3_45" sends "12", "3" and "45".
        if (fenlei_id.split("_").length > 1) {
            intent.putExtra("n", fenlei_name);
            intent.putExtra("m", fenlei_id.split("_")[2]);
            intent.putExtra("f", fenlei_id.split("_")[3]);
            intent.putExtra("s", fenlei_id.split("_")[4]);// 相当于小分区ID
            intent.putExtra("whichpage", 1);
            intent.putExtra("islogin", GoodsStoreActivity.islogin);
        } else {// 二级分区,市场,几楼
            // A plain id is combined with the area's name_id as market and this floor's id as
            // floor.
            intent.putExtra("n", fenlei_name);
            intent.putExtra("m", name_Id);
            intent.putExtra("f", loucengList.get(cengId));
            intent.putExtra("s", fenlei_id);// 相当于小分区ID
            intent.putExtra("whichpage", 1);
            intent.putExtra("islogin", GoodsStoreActivity.islogin);
        }
        startActivity(intent);
        // Must follow startActivity so the slide-in animation applies to this transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
