/*
 * Builds the bottom tab strip by inflating one view per tab into the ll_tab container, keeping
 * each tab's views in a ViewHolder stored as that view's tag. Callers run addBottomTab and
 * initColor with the same list before setSelection, because setSelection reads each tab's text
 * colours from that list by index. Taps report the tab index to the listener. setSelection swaps
 * the selected and unselected icons and title colours, and setTips shows a badge count. Both do
 * nothing while the parent view is not visible.
 */
package com.quaralia.app.project.byt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.bean.TabsBean;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.ui.widget.CountBadgeView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 主框架底部tab适配器
 */
public class BytMainTabAdapter {

    public interface OnClickTabListener {
        void OnClickTab(int index);
    }

    public static class ViewHolder {
        public ImageView ivSelected;
        public ImageView ivUnselected;
        public TextView  tvTitle;
        public CountBadgeView tvTips;
        public View      tips;
    }

    private final Context         context;
    private       LinearLayout    llTab;
    private       LinearLayout    parentView;
    private List<TabsBean>        mainTabList;

    public BytMainTabAdapter(Context context) {
        this.context = context;
    }

    public void addBottomTab(LinearLayout parent, List<TabsBean> tabs, OnClickTabListener listener) {
        parentView = parent;
        llTab = parent.findViewById(R.id.ll_tab);
        // With a single tab nothing is inflated, so getCount returns 0 and setSelection and
        // setTips touch no views; llTab is assigned first so those calls still work.
        if (tabs.size() == 1) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            TabsBean tab = tabs.get(i);
            final View convertView = View.inflate(context, R.layout.wpl_maintab_adapter, null);

            ViewHolder holder = new ViewHolder();
            holder.ivSelected = convertView.findViewById(com.quaralia.baidumap.R.id.iv_selected);
            holder.ivUnselected = convertView.findViewById(R.id.iv_unselected);
            holder.tvTitle = convertView.findViewById(R.id.tv_tab);
            // The index is stored on the title view so the click handler can read it back from
            // whichever view was tapped.
            holder.tvTitle.setTag(i);
            holder.tips = convertView.findViewById(R.id.tips);
            holder.tvTips = convertView.findViewById(R.id.tv_tips);
            holder.tvTips.setVisibility(View.INVISIBLE);
            holder.tips.setVisibility(View.INVISIBLE);

            holder.tvTitle.setText(tab.name);
            Glide.with(context).load(tab.selecticonimgurl).into(holder.ivSelected);
            Glide.with(context).load(tab.unselecticonimgurl).into(holder.ivUnselected);
            // Each tab gets weight 1, so the tabs share the row width equally, for example a
            // quarter each with four tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
            llTab.addView(convertView);
            convertView.setOnClickListener(v -> {
                // This reads back the Integer tag set on the title view during inflation, which is
                // the tab's position in the list.
                int idx = (int) v.findViewById(R.id.tv_tab).getTag();
                if (listener != null) {
                    listener.OnClickTab(idx);
                }
            });
        }
    }

    public int getCount() {
        return llTab.getChildCount();
    }

    public ViewHolder getItem(int position) {
        // Children added here always carry a ViewHolder tag; the null branch covers a child
        // without one.
        Object o = llTab.getChildAt(position).getTag();
        if (o != null) {
            return (ViewHolder) o;
        }
        return null;

    }

    /**
     * This only stores the list; colours are parsed later in setSelection for each index.
     */
    public void initColor(List<TabsBean> mainTabList) {
        this.mainTabList = mainTabList;
    }

    public boolean isVisible() {
        return parentView.getVisibility() == View.VISIBLE;
    }

    public void setSelection(int position) {
        if (!isVisible()) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            ViewHolder holder = getItem(i);
            if (holder != null) {
                if (i == position) {
                    holder.ivUnselected.setVisibility(View.GONE);
                    holder.ivSelected.setVisibility(View.VISIBLE);
                    // The colour strings must be in a form Color.parseColor accepts, such as
                    // "#FF0000"; any other form makes it throw IllegalArgumentException.
                    holder.tvTitle.setTextColor(Color.parseColor(mainTabList.get(i).selecttextcolor));
                } else {
                    holder.ivUnselected.setVisibility(View.VISIBLE);
                    holder.ivSelected.setVisibility(View.GONE);
                    holder.tvTitle.setTextColor(Color.parseColor(mainTabList.get(i).unselecttextcolor));
                }
            }
        }
    }

    public void setTips(int position, int number) {
        if (!isVisible()) {
            return;
        }
        // Out-of-range positions are ignored; for example, position 4 with four tabs returns here.
        if (position >= getCount() || position <= -1) {
            return;
        }
        final ViewHolder holder = getItem(position);
        if (holder != null) {
            setTips(holder.tvTips, number);
        }
    }

    private void setTips(TextView tvTips, int uNum) {
        // A count of zero or less hides the badge. A count from 1 to 99 is shown as a number, so
        // 42 shows "42". Anything above 99, such as 120, shows the fixed byt_message_num string
        // instead.
        if (uNum < 1) {
            tvTips.setVisibility(View.INVISIBLE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            if (uNum > 99) {
                tvTips.setText(context.getResources().getString(R.string.byt_message_num));
            } else {
                tvTips.setText(String.valueOf(uNum));
            }
        }

    }

}
