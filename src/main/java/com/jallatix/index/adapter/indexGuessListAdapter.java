/*
 * Shows recommended products in a RecyclerView, each cell a square picture with the title and
 * price under it. The owner passes the list to setDatas and a listener to setOnItemClickListener.
 * onCreateViewHolder sizes the picture once per cell, and onBindViewHolder fills the cell from the
 * item's SearchProductBoBean. ViewHolder passes taps on to the listener. The picture side,
 * widthImg, is used both for the view size and for the Glide request, so the loaded bitmap matches
 * the view.
 */
package com.jallatix.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.models.guessLove;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;
import com.luoyigo.yiwukan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The "猜你喜欢" grid of the home tab: picture, title and price of each product, two a row.
 * Clicks report the position the list lays the row at.
 */
public class indexGuessListAdapter extends RecyclerView.Adapter<indexGuessListAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount works before setDatas is called. setDatas only swaps
     * the reference, so the caller must refresh the RecyclerView itself.
     */
    private List<guessLove> datas = new ArrayList<guessLove>();
    private MyItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * Half the screen width in pixels, for example 1080 gives 540. It is used for both sides of
     * the square picture.
     */
    private int widthImg;

    public indexGuessListAdapter(Context context) {
        this.mContext = context;
        widthImg = ScreenUtils.getScreenWidth(context) / 2;
    }

    public void setDatas(List<guessLove> datas) {
        this.datas = datas;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.youxuangou_list_shuang, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        // The picture's parent in the row layout must be a FrameLayout for these params. The size
        // is set at creation, so recycled holders keep it.
        holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(widthImg, widthImg));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        guessLove.SearchProductBoBean bean = datas.get(position).getSearchProductBo();
        // An item with no product binds nothing at all.
        if (bean == null) {
            return;
        }
        Glide.with(mContext).load(MyString.toSelecctImagPath(bean.getPicture1()))
                .override(widthImg, widthImg)
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(holder.imageView);
        holder.title.setText(bean.getTitle());
        // When priceType is "0", the contact text replaces the price and metricTv is hidden. Any
        // other value, including null, shows sellPrice, which must parse as a long or Long.valueOf
        // throws.
        if ("0".equals(bean.getPriceType())) {
            holder.price.setText("价格请与商家联系");
            holder.metricTv.setVisibility(View.GONE);
        } else {
            holder.metricTv.setVisibility(View.VISIBLE);
            holder.price.setText("￥" + AmountUtils.changeF2Y(Long.valueOf(bean.getSellPrice())));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView price;
        TextView metricTv;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.news_pic);
            title = (TextView) itemView.findViewById(R.id.news_title);
            price = (TextView) itemView.findViewById(R.id.news_message);
            metricTv = (TextView) itemView.findViewById(R.id.metricTv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // getLayoutPosition gives the position as currently laid out, which can
                        // differ from the adapter position while updates are pending.
                        mItemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
