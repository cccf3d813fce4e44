/*
 * Shows shop entries in a RecyclerView, one row each with a Glide-loaded picture, the shop name, a
 * location line built from market, floor and booth, and the main product. The caller hands in the
 * list with setDatas and can register a click listener. A mode flag picks the view type reported
 * for every row. Each ViewHolder looks up its views once and forwards taps, with the row's layout
 * position, to the listener it was given when created.
 */
package com.jallatix.models;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luoyigo.yiwukan.R;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.express.models.MarketType;
import com.jallatix.newserach.model.GoodsBean;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.ViewHolder> {

    /**
     * Public and replaced by reference in setDatas without a copy; neither setter notifies the
     * adapter, so the caller must call notifyDataSetChanged, and the list must not be null because
     * getItemCount calls size() on it.
     */
    public List<GoodsBean.AdShopTreoughTrainListBean> datas = new ArrayList<GoodsBean.AdShopTreoughTrainListBean>();
    /**
     * Read only in onCreateViewHolder and copied into each new holder, so a listener set after
     * holders exist does not reach those holders.
     */
    private MyItemClickListener mItemClickListener;
    private Context mContext;

    public SearchListAdapter(Context Context) {
        this.mContext = Context;
    }

    public void setDatas(List<GoodsBean.AdShopTreoughTrainListBean> datas) {
        this.datas = datas;
    }


    /**
     * Starts true, so getItemViewType reports TYPE_LINE until switchMode(false) is called.
     */
    private boolean mIsLine = true;

    //默认为单排显示
    public void switchMode(boolean isline) {
        // Only changes what getItemViewType returns afterwards; it does not notify the adapter, so
        // visible rows change only once they are rebound or recreated.
        this.mIsLine = isline;
        Logger.getLogger(getClass()).d("切换 = %s", isline + ""
                + "是否是单行显示：" + mIsLine);
    }


    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    //添加条目的类型  这里就返回当前条目的类型
    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type at a given time, since the choice depends only on the
        // flag.
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    //适配方法
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder holder = null;
        View view = null;
        // Both branches inflate the same layout into the same holder class, so the two types
        // differ only in which RecyclerView pool their holders fall into.
        if (i == TYPE_LINE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shangpu_tuijian_list_item, viewGroup, false);
            holder = new SearchListAdapter.ViewHolder(view, mItemClickListener);
            //单行显示
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shangpu_tuijian_list_item, viewGroup, false);
            holder = new SearchListAdapter.ViewHolder(view, mItemClickListener);
        }
        return holder;
    }

    //条目点击监听
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        GoodsBean.AdShopTreoughTrainListBean bean = datas.get(i);
        if (bean != null) {
            com.jallatix.utils.Logger.getLogger(getClass()).d("bean bean.getPictureUrlA()=%s", bean.getPictureUrlA());
            // The stored picture path goes through MyString.toSelecctImagPath before loading, and
            // the placeholder stays in the view until Glide finishes.
            Glide.with(mContext)//上下文
                    .load(MyString.toSelecctImagPath(bean.getPictureUrlA()))//得到url
                    .placeholder(R.mipmap.default_pic_loading)//设置占位图
                    .into(viewHolder.imageView);//得到imageview
            viewHolder.title.setText(bean.getShopName());//设置标题
            try {
                // subMarket is parsed as an integer and mapped to a market name; for example
                // subMarket "3", subFloor "2" and boothNo "A10" give that name followed by
                // "2楼A10". Any exception from parsing or lookup falls back to the booth number
                // alone.
                String market = MarketType.getName(Integer.valueOf(bean.getSubMarket()));
                viewHolder.address.setText(market + bean.getSubFloor() + "楼" + bean.getBoothNo());
            } catch (Exception e) {
                viewHolder.address.setText(bean.getBoothNo());
            }
            viewHolder.mainpro.setText(bean.getMainProduct());
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    //公布监听接口
    public static interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    //写一个viewholer类
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView address;
        TextView mainpro;

        private MyItemClickListener mListener;

        /**
         * The view lookups run once per holder, so binding never searches the view tree again.
         */
        public ViewHolder(View itemView, MyItemClickListener mListener) {
            super(itemView);
            this.mListener = mListener;

            imageView = (ImageView) itemView.findViewById(R.id.shangpu_tuijian_img);


            title = (TextView) itemView.findViewById(R.id.shangpu_tuijian_title);

            address = (TextView) itemView.findViewById(R.id.shangpu_tuijian_address);


            mainpro = (TextView) itemView.findViewById(R.id.shangpu_tuijian_mainpro);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition gives the row's index as currently laid out, matching
                        // the index into datas after the last layout pass.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }

    }
}
