/*
 * Banner whose pages are lists of applications. onCreateItemView lays each list out as a vertical
 * stack of equal-height rows, with spanCount equal-width cells per row. createCell builds each
 * cell from a Glide-loaded icon and a one-line name. spanCount is read when a page is created,
 * while onClickGridItem is read only at click time. Set spanCount before pages are built; the
 * listener can be set at any point.
 */
package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.ui.widget.banner.lib.widget.banner.base.BaseBanner;

import java.util.List;

/**
 * 宫格轮播：每页是一组应用，按列数排成若干行（图标 + 名称），点击一格回调该应用
 */
public class GridBanner<T extends ApplicationBean> extends BaseBanner<List<T>> {

    public interface OnClickGridItemListener<T> {
        void onClickGridItem(T item);
    }

    /**
     * Number of columns per row. It must be at least 1, because both onCreateItemView loops take
     * items.size() modulo spanCount.
     */
    public int spanCount = 4;
    public OnClickGridItemListener<T> onClickGridItem;

    public GridBanner(Context context, boolean loopEnable) {
        super(context);
        setLoopEnable(loopEnable);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setOnClickGridItem(OnClickGridItemListener<T> onClickGridItem) {
        this.onClickGridItem = onClickGridItem;
    }

    @Override
    public View onCreateItemView(int position) {
        // Each banner position holds a whole page of applications, not a single item.
        List<T> items = source.get(position);
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts every spanCount items. For example, 10 items with spanCount 4 open
            // rows at i = 0, 4 and 8, which gives three rows with 4, 4 and 2 cells.
            if (i % spanCount == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                // Height 0 with weight 1 splits the page height evenly between the rows.
                page.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            }
            row.addView(createCell(items.get(i)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // the last row keeps the column width of the full rows
        if (row != null) {
            // The loop starts at the remainder. With 10 items and spanCount 4 it runs for i = 2
            // and 3 and adds two blank views. When the remainder is 0, the i > 0 test stops it at
            // once, so a full last row gets no padding.
            for (int i = items.size() % spanCount; i > 0 && i < spanCount; i++) {
                row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
        }
        return page;
    }

    private View createCell(T item) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        // With an empty or null imgurl, no load is started and the icon stays blank.
        if (!TextUtils.isEmpty(item.imgurl)) {
            Glide.with(icon).load(item.imgurl).into(icon);
        }
        cell.addView(icon, new LinearLayout.LayoutParams(dp(36), dp(36)));
        TextView name = new TextView(getContext());
        name.setText(item.getApplicationname());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTextColor(Color.parseColor("#2E3033"));
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(6);
        cell.addView(name, lp);
        // The listener field is read at click time, so a listener set after pages are built still
        // receives clicks.
        cell.setOnClickListener(v -> {
            if (onClickGridItem != null) {
                onClickGridItem.onClickGridItem(item);
            }
        });
        return cell;
    }
}
