/*
 * Shows product search results in a RecyclerView as either a single-column list or a two-column
 * grid. The mode is a static flag shared by all instances, and three places read it:
 * getItemViewType, the ViewHolder constructor and onBindViewHolder. onCreateViewHolder inflates
 * the layout for the mode, and in grid mode the holder sizes its image as a square half the screen
 * wide. Binding loads the first picture with Glide and fills the title plus either a price or a
 * contact message. Taps reach MyItemClickListener with the layout position.
 */
package com.jallatix.models;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luoyigo.yiwukan.R;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class indexSearchListAdapter extends RecyclerView.Adapter<indexSearchListAdapter.ViewHolder> {

    /**
     * Replaced by reference in setDatas with no copy and no notification, so the caller must
     * refresh the adapter itself; it must not be null because getItemCount calls size().
     */
    public List<searchResult.PrslistBean> datas = new ArrayList<searchResult.PrslistBean>();
    private MyItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * Half the screen width, e.g. 1080 pixels gives 540, fixed at construction time.
     */
    private int WidthImg;
    private ImageOptions imageOptions;

    public indexSearchListAdapter(Context Context) {
        this.mContext = Context;
        WidthImg = ScreenUtils.getScreenWidth(x.app()) / 2;

        // An xUtils ImageOptions requesting a square of WidthImg pixels, with the same drawable
        // used while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.default_pic_loading)
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setSize(WidthImg, WidthImg).build();
    }

    public void setDatas(List<searchResult.PrslistBean> datas) {
        this.datas = datas;
    }


    /**
     * Static, so every instance of this adapter shares one mode; false by default, which means
     * grid layout.
     */
    public static boolean mIsLine = false;

    /**
     * Neither notifies any adapter; holders built under the old mode keep their image size until
     * RecyclerView recreates them.
     */
    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    /**
     * Within this class the flag is only stored and logged.
     */
    private boolean isPause;

    public void setPause(boolean Pause) {
        this.isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    //添加条目的类型  这里就返回当前条目的类型
    @Override
    public int getItemViewType(int position) {
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    //适配方法
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder holder = null;
        View view = null;
        // TYPE_LINE inflates the single-column row layout and TYPE_COL the grid cell layout, each
        // wrapped in the same holder class.
        if (i == TYPE_LINE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.youxuangou_list_line, viewGroup, false);
            holder = new indexSearchListAdapter.ViewHolder(view, mItemClickListener);
            //单行显示
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.youxuangou_list_shuang, viewGroup, false);
            holder = new indexSearchListAdapter.ViewHolder(view, mItemClickListener);
        }
        return holder;
    }

    //条目点击监听
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        searchResult.PrslistBean bean = datas.get(i);
        if (bean != null) {
            // List mode crops to the view's own size, while grid mode decodes at a
            // half-screen-wide square to match the square the holder gave the image view.
            if (mIsLine) {
                Glide.with(mContext)//上下文
                        .load(MyString.toSelecctImagPath(bean.getPicture1()))//得到url
                        .placeholder(R.drawable.default_pic_loading)//设置占位图
                        .centerCrop()
                        .into(viewHolder.imageView);//得到imageview
            } else {

                Glide.with(mContext)//上下文
                        .load(MyString.toSelecctImagPath(bean.getPicture1()))//得到url
                        .override(ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) / 2)
                        .placeholder(R.drawable.default_pic_loading)//设置占位图
                        .centerCrop()
                        .into(viewHolder.imageView);//得到imageview
            }


            // A price type of "0" shows a contact-the-seller message and hides the metric view.
            // Any other type parses sellPrice as a long, formats it with AmountUtils.changeF2Y and
            // prefixes the yuan sign.
            if ("0".equals(bean.getPriceType())) {
                viewHolder.sellPriceView.setText("价格请与商家联系");
                viewHolder.metricTv.setVisibility(View.GONE);
            } else {
                // Set back to VISIBLE explicitly because a recycled holder may have been hidden by
                // an earlier "0" row.
                viewHolder.metricTv.setVisibility(View.VISIBLE);
                viewHolder.sellPriceView.setText("￥" + AmountUtils.changeF2Y(Long.valueOf(bean.getSellPrice())));
            }
            viewHolder.goodsTitleView.setText(bean.getTitle());//设置标题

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
        TextView goodsTitleView;
        TextView sellPriceView;
        TextView isAdword;
        TextView metricTv;

        private MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener mListener) {
            super(itemView);
            this.mListener = mListener;

            // The static mode is read here, at construction, and not at bind time.
            imageView = (ImageView) itemView.findViewById(R.id.news_pic);

            if (!mIsLine) {
                // FrameLayout.LayoutParams are used, which suits a FrameLayout parent around the
                // image in the grid layout; the square side is half the screen width.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ScreenUtils.getScreenWidth(x.app()) / 2,
                        ScreenUtils.getScreenWidth(x.app()) / 2);
                imageView.setLayoutParams(lp);
            }
            goodsTitleView = (TextView) itemView.findViewById(R.id.news_title);
            // Forced visible in case the inflated layout hides the title.
            goodsTitleView.setVisibility(View.VISIBLE);

            sellPriceView = (TextView) itemView.findViewById(R.id.news_message);
            // Forced visible for the same reason, before binding sets the price text.
            sellPriceView.setVisibility(View.VISIBLE);
            isAdword = (TextView) itemView.findViewById(R.id.isAdword);
            metricTv = (TextView) itemView.findViewById(R.id.metricTv);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }

    }


}
