/*
 * Serves one item per name. Each item is a vertical LinearLayout built in code, holding an
 * ImageView with a single-line TextView of the same width under it. names decides the count.
 * images is matched by position and may be shorter or null, in which case no picture is loaded.
 * Pictures go through MyString.toSelecctImagPath and Glide, cropped to the square imageSize.
 */
package com.jallatix.newarea;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallatix.utils.MyString;

import java.util.List;

/**
 * The categories of one floor in AreaDetails: a picture (about 70dp square) with its name below.
 * Item views are built in code.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> names;
    private final List<String> images;
    private final int imageSize;

    public HorizontalListViewAdapter(Context context, List<String> names, List<String> images) {
        this.context = context;
        this.names = names;
        this.images = images;
        // 70dp in pixels, computed once from the display density.
        this.imageSize = dp(70);
    }

    private int dp(float v) {
        // Rounds to the nearest pixel: at density 2.75, 70dp is 192.5, and adding 0.5 before the
        // cast gives 193.
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getCount() {
        // A null names list gives an empty list; getItem and getView still read names directly.
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView must be a layout made by this method, since children 0 and 1 are read by
        // index below. HorizontalListView always passes null, so there a new item is built each
        // time.
        LinearLayout item = (LinearLayout) convertView;
        if (item == null) {
            item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(dp(6), dp(4), dp(6), dp(4));
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(iv, new LinearLayout.LayoutParams(imageSize, imageSize));
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(Color.DKGRAY);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(imageSize,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tlp.topMargin = dp(4);
            item.addView(tv, tlp);
        }
        ImageView iv = (ImageView) item.getChildAt(0);
        TextView tv = (TextView) item.getChildAt(1);
        tv.setText(names.get(position));
        // A missing or short images list leaves the ImageView without a new picture.
        String image = images != null && position < images.size() ? images.get(position) : null;
        if (image != null) {
            Glide.with(context).load(MyString.toSelecctImagPath(image))
                    .override(imageSize, imageSize).centerCrop().into(iv);
        }
        return item;
    }
}
