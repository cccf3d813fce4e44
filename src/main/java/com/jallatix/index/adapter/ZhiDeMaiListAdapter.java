/*
 * Binds article items to rows inflated from item_main_zhide_list and routes clicks to one
 * listener. setDatas swaps the list by reference without notifying the RecyclerView, so callers
 * must call a notify method for the rows to change. Each ViewHolder listens on the row, the like
 * text and the dislike text. onClick tells them apart by view identity and passes
 * getLayoutPosition to the matching listener method.
 */
package com.jallatix.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.index.models.zhidemai;
import com.jallatix.utils.MyString;
import com.luoyigo.yiwukan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The "值得买" articles: picture, title, likes, dislikes, author and introduction of each. Clicks
 * on a row, its like count and its dislike count report the position the list lays the row at.
 */
public class ZhiDeMaiListAdapter extends RecyclerView.Adapter<ZhiDeMaiListAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before any data arrives; passing null to setDatas would
     * make getItemCount throw.
     */
    private List<zhidemai.PageBean.DatasBean> datas = new ArrayList<zhidemai.PageBean.DatasBean>();
    private MyItemClickListener mItemClickListener;
    private Context mContext;
    private boolean mIsLine = true;

    public ZhiDeMaiListAdapter(Context context) {
        this.mContext = context;
    }

    /** Rows (true) or cells; both show the same row. */
    public void switchMode(boolean isLine) {
        this.mIsLine = isLine;
    }

    public void setDatas(List<zhidemai.PageBean.DatasBean> datas) {
        this.datas = datas;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_main_zhide_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        zhidemai.PageBean.DatasBean item = datas.get(position);
        // 100 dp in pixels, for example 300 px at density 3. Glide decodes the picture at that
        // size and centre-crops it to fill the square.
        int size = DensityUtils.dp2px(mContext, 100f);
        // The item's picture value goes through MyString.toSelecctImagPath before loading. The
        // placeholder shows until the picture arrives.
        Glide.with(mContext).load(MyString.toSelecctImagPath(item.getPicture()))
                .override(size, size)
                .centerCrop()
                .placeholder(R.drawable.default_pic_loading)
                .into(holder.img);
        holder.title.setText(item.getTitle());
        // String.valueOf makes sure setText gets text, since an int passed directly would be
        // looked up as a string resource id.
        holder.zan.setText(String.valueOf(item.getLikeCount()));
        holder.cai.setText(String.valueOf(item.getUnlikeCount()));
        holder.name.setText(item.getUserName());
        holder.info.setText(item.getIntroduction());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * One callback per clickable part of a row. postion is the row's laid-out position.
     */
    public interface MyItemClickListener {
        void onItemClick(View v, int postion);

        void onDianZanClic(View v, int postion);

        void onCaiClic(View v, int postion);
    }

    /**
     * A non-static inner class, so onClick reads the adapter's current listener, including one set
     * after the holder was made.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img;
        TextView title, zan, cai, name, info;

        ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.zd_item_img);
            title = (TextView) itemView.findViewById(R.id.zd_item_title);
            zan = (TextView) itemView.findViewById(R.id.zd_item_zan);
            cai = (TextView) itemView.findViewById(R.id.zd_item_cai);
            name = (TextView) itemView.findViewById(R.id.zd_item_name);
            info = (TextView) itemView.findViewById(R.id.zd_item_info);
            itemView.setOnClickListener(this);
            zan.setOnClickListener(this);
            cai.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks before a listener is set are dropped.
            if (mItemClickListener == null) {
                return;
            }
            // The like and dislike texts have their own click listeners, so clicks on them end up
            // here rather than as row clicks.
            if (v == zan) {
                // getLayoutPosition is the position as last laid out, which can lag behind the
                // data until the next layout. For a row being removed it can be NO_POSITION, which
                // is -1.
                mItemClickListener.onDianZanClic(v, getLayoutPosition());
            } else if (v == cai) {
                mItemClickListener.onCaiClic(v, getLayoutPosition());
            } else {
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
