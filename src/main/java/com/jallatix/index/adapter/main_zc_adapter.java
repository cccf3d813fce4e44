/*
 * Shows a list of jupianyi items as product cells, each with a picture, title and price sized to a
 * third of the screen width. The constructor works out the cell size once. getView inflates a row
 * only when no recycled view is passed and keeps its child views in a zcbean tag. Every call then
 * refills those views from the item at that position. Tapping a cell opens the goods detail screen
 * with the item's pid, so the context must be an Activity.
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
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.models.jupianyi;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class main_zc_adapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<jupianyi> dataList;
    /**
     * Cell size in pixels, fixed at construction. Height is a third of the screen width and width
     * is that less 8dp; the 4dp left and right margins set in getView add the 8dp back, so a cell
     * with its margins spans one third.
     */
    private int width, height;

    public class zcbean {

        public TextView zc_item_shop;
        public TextView price;
        public ImageView img;
        public TextView title;
        public LinearLayout zc_item_layout;


    }

    public main_zc_adapter(Context context, List<jupianyi> list) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.dataList = list;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // For example, on a 1080-pixel-wide screen height is 360 and width is 360 less the pixel
        // value of 8dp.
        width = ScreenUtils.getScreenWidth(mContext) / 3 - DensityUtils.dp2px(x.app(), 8f);
        height = (ScreenUtils.getScreenWidth(mContext) / 3);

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
            view = mInflater.inflate(R.layout.item_main_zc_list, null);

            zc = new zcbean();
            zc.img = (ImageView) view.findViewById(R.id.zc_item_img);

            // Layout params are set only on first inflate and recycled rows keep them, which holds
            // because width and height never change after construction.
            LinearLayout.LayoutParams lpyxgimg = new LinearLayout.LayoutParams(
                    width, height);
            lpyxgimg.setMargins(DensityUtils.dp2px(x.app(), 4f), 5, DensityUtils.dp2px(x.app(), 4f), 0);
            zc.img.setLayoutParams(lpyxgimg);

            zc.title = (TextView) view.findViewById(R.id.zc_item_title);
            LinearLayout.LayoutParams lpyxgpage = new LinearLayout.LayoutParams(
                    width, DensityUtils.dp2px(x.app(), 40f));
            lpyxgpage.setMargins(DensityUtils.dp2px(x.app(), 4f), 0, DensityUtils.dp2px(x.app(), 4f), 0);
            zc.title.setLayoutParams(lpyxgpage);

            zc.price = (TextView) view.findViewById(R.id.zc_item_price);
            LinearLayout.LayoutParams lpyxgprice = new LinearLayout.LayoutParams(
                    width, DensityUtils.dp2px(x.app(), 20f));
            lpyxgprice.setMargins(DensityUtils.dp2px(x.app(), 4f), 0, DensityUtils.dp2px(x.app(), 4f), 5);
            zc.price.setLayoutParams(lpyxgprice);

            zc.zc_item_layout = (LinearLayout) view.findViewById(R.id.zc_item_layout);

            view.setTag(zc);
        } else {
            zc = (zcbean) view.getTag();
        }
        final jupianyi item = dataList.get(i);

        if (item != null) {

            // Glide decodes the picture at the cell size and center-crops it to fill the cell,
            // showing the loading drawable until it arrives.
            Glide.with(mContext).load(MyString.toSelecctImagPath(item.getPicture()))
                    .override(width, height)
                    .centerCrop()
                    .placeholder(R.drawable.default_pic_loading)
                    .into(zc.img);
            zc.title.setText(item.getTitle());
            // The price is taken in hundredths of the currency unit, so 1999 shows as "￥ 19.99".
            zc.price.setText("￥ " + (Double.valueOf(item.getPrice()) / 100));

            // The listener is set on every bind, so a recycled row opens the item it now shows,
            // not the one it was inflated for.
            zc.zc_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", item.getPid());
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                }
            });
        }
        return view;
    }

}
