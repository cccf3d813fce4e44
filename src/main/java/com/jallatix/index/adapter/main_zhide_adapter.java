/*
 * Shows zhidemai page entries as list rows with a picture, title, like and unlike counts, user
 * name and introduction. getView inflates item_main_zhide_list only when no recycled view is
 * passed and caches its child views in a zcbean tag. On every call it refills them from the entry
 * at that position. Tapping a row starts ZhiDeiMaiDetail with the entry's id, and the transition
 * call needs the context to be an Activity.
 */
package com.jallatix.index.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luoyigo.yiwukan.R;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.ZhiDeiMaiDetail;
import com.jallatix.index.models.zhidemai;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class main_zhide_adapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<zhidemai.PageBean.DatasBean> dataList;
    /**
     * Full screen width in pixels, read once in the constructor and used only to size the
     * right-hand layout.
     */
    private int width;

    public class zcbean {

        public LinearLayout zd_item_right_layout;

        public TextView zan;
        public TextView cai;
        public ImageView img;
        public TextView title;
        public TextView name;
        public TextView info;
        public LinearLayout zc_item_layout;


    }

    public main_zhide_adapter(Context context, List<zhidemai.PageBean.DatasBean> list) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.dataList = list;
        // A null list becomes an empty one, so getCount returns 0.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        width = ScreenUtils.getScreenWidth(mContext);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        zcbean zc = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_main_zhide_list, null);

            zc = new zcbean();
            zc.img = (ImageView) view.findViewById(R.id.zd_item_img);

            zc.title = (TextView) view.findViewById(R.id.zd_item_title);

            zc.zan = (TextView) view.findViewById(R.id.zd_item_zan);

            zc.cai = (TextView) view.findViewById(R.id.zd_item_cai);

            zc.name = (TextView) view.findViewById(R.id.zd_item_name);

            zc.info = (TextView) view.findViewById(R.id.zd_item_info);

            zc.zc_item_layout = (LinearLayout) view.findViewById(R.id.zc_item_layout);


            zc.zd_item_right_layout = (LinearLayout) view.findViewById(R.id.zd_item_right_layout);
            // The right layout is the screen width less 112dp wide and 112dp tall. For example, on
            // a 1080-pixel screen its width is 1080 less the pixel value of 112dp. It is sized
            // only on first inflate, since width never changes.
            LinearLayout.LayoutParams zdm = new LinearLayout.LayoutParams(
                    width - DensityUtils.dp2px(x.app(), 112f), DensityUtils.dp2px(x.app(), 112f));
            zc.zd_item_right_layout.setLayoutParams(zdm);

            view.setTag(zc);
        } else {
            zc = (zcbean) view.getTag();
        }
        final zhidemai.PageBean.DatasBean item = dataList.get(i);

        if (item != null) {

            // The picture is decoded at 100dp square and center-cropped, with the loading drawable
            // shown until it arrives.
            Glide.with(mContext).load(MyString.toSelecctImagPath(item.getPicture()))
                    .override(DensityUtils.dp2px(x.app(), 100f), DensityUtils.dp2px(x.app(), 100f))
                    .centerCrop()
                    .placeholder(R.drawable.default_pic_loading)
                    .into(zc.img);
            zc.title.setText(item.getTitle());
            // String.valueOf turns the counts into text, because an int passed straight to setText
            // would be read as a string resource id.
            zc.zan.setText(String.valueOf(item.getLikeCount()));
            zc.cai.setText(String.valueOf(item.getUnlikeCount()));
            zc.name.setText(item.getUserName());
            zc.info.setText(item.getIntroduction());


            // The listener is set on every bind, so a recycled row opens the entry it now shows.
            // The entry's id goes under the "id" extra.
            zc.zc_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ZhiDeiMaiDetail.class);
                    intent.putExtra("id", item.getId());
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }
        return view;
    }

}
