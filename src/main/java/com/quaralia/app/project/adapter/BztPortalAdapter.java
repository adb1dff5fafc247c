/*
 * Lists platforms in a RecyclerView grouped by sort letter, like an alphabetical index, with a
 * header on the first row of each group. Each row shows the platform name, a badge holding the
 * name's first character, and a badge color chosen from the sort letter. When a filter string is
 * set, the first match inside the name gets a highlight style. getPositionForSection and
 * getSectionForPosition convert between a row and its group's character code, so a side index can
 * jump to a group. updateListView replaces the list and the filter together and redraws every row.
 */
package com.quaralia.app.project.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.quaralia.app.project.bean.PlatformBean;
import com.quaralia.mobileframenew.mshield.jiangxi.R;

import app.common.util.NumberUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BztPortalAdapter extends RecyclerView.Adapter<BztPortalAdapter.ViewHolder> {

    private List<PlatformBean> platformBeanList;
    private OnItemClickListener mOnItemClickListener;
    private final Context mContext;
    private String filterStr;

    public BztPortalAdapter(Context ct, List<PlatformBean> beanList) {
        this.mContext = ct;
        this.platformBeanList = beanList;
    }

    /**
     * The adapter's own click callback, which reports the clicked view and the position the row
     * was bound at.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    private void dispatchItemClick(int position, View v) {
        // This runs only from handlers installed when a listener was set, so the listener is not
        // null-checked here.
        mOnItemClickListener.onItemClick(v, position);
    }

    @Override

    public int getItemCount() {
        return platformBeanList.size();
    }

    /**
     * 根据分类首字母的Char ascii值获取其第一次出现的位置
     */
    public int getPositionForSection(int section) {
        // Scans linearly from the top and returns the first row whose sort string, after
        // NumberUtil.normalize, starts with the given character code. It returns -1 when no row
        // matches, so the cost grows with the list length on every call.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = NumberUtil.normalize(platformBeanList.get(i).getSortLetters());
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 根据当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the first character of the raw sort letters widened to int, so 'B' gives 66,
        // which can then be compared with the section values above.
        return platformBeanList.get(position).getSortLetters().charAt(0);
    }

    public void setOnItemClickLitener(OnItemClickListener litener) {
        mOnItemClickListener = litener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateListView(List<PlatformBean> list, String filterStr) {
        this.platformBeanList = list;
        this.filterStr = filterStr;
        notifyDataSetChanged();
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should update the contents of the RecyclerView.ViewHolder.itemView to reflect the item at the given position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        // 根据position获取分类的首字母的Char ascii值
        PlatformBean platformBean = platformBeanList.get(position);
        // The header shows only on the first row of a group. For sort letters A, A, B, provided
        // normalize leaves them unchanged, rows 0 and 2 show a header and row 1 hides it.
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        int posForSection = getPositionForSection(section);
        if (position == posForSection) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            // The group whose sort letters equal the recommend string is captioned with the
            // nearest-portal text instead of its raw sort letters.
            if (TextUtils.equals(platformBean.getSortLetters(), mContext.getResources().getString(R.string.bzt_portal_recommend))) {
                holder.tvLetter.setText(mContext.getResources().getString(R.string.bzt_portal_nearest_portal));
            } else {
                holder.tvLetter.setText(platformBean.getSortLetters());
            }
        } else {
            // The header is hidden explicitly because holders are recycled and may still show one
            // from an earlier row.
            holder.tvLetter.setVisibility(View.GONE);
        }
        // Letters are dealt round four colors in steps of four: A, E, I, M, Q, U, Y are orange, B,
        // F, J, N, R, V, Z are blue, C, G, K, O, S, W and '#' are green, and D, H, L, P, T, X and
        // the escaped character are purple. Any other value matches no branch, so the badge keeps
        // what the recycled holder last had.
        if (TextUtils.equals(platformBean.getSortLetters(), "A") || TextUtils.equals(platformBean.getSortLetters(), "E") || TextUtils.equals(platformBean.getSortLetters(), "I") || TextUtils.equals(platformBean.getSortLetters(), "M") || TextUtils.equals(platformBean.getSortLetters(), "Q") || TextUtils.equals(platformBean.getSortLetters(), "U") || TextUtils.equals(platformBean.getSortLetters(), "Y")) {
            holder.ivPlatform.setBackgroundResource(R.drawable.bzt_img_cut_platform_orange_icon);//设置图片
            holder.tvPlatform.setTextColor(ContextCompat.getColor(mContext, R.color.bzt_login_text_orange));
        } else if (TextUtils.equals(platformBean.getSortLetters(), "B") || TextUtils.equals(platformBean.getSortLetters(), "F") || TextUtils.equals(platformBean.getSortLetters(), "J") || TextUtils.equals(platformBean.getSortLetters(), "N") || TextUtils.equals(platformBean.getSortLetters(), "R") || TextUtils.equals(platformBean.getSortLetters(), "V") || TextUtils.equals(platformBean.getSortLetters(), "Z")) {
            holder.ivPlatform.setBackgroundResource(R.drawable.bzt_img_cut_platform_blue_icon);//设置图片
            holder.tvPlatform.setTextColor(ContextCompat.getColor(mContext, R.color.bzt_login_text_blue));
        } else if (TextUtils.equals(platformBean.getSortLetters(), "C") || TextUtils.equals(platformBean.getSortLetters(), "G") || TextUtils.equals(platformBean.getSortLetters(), "K") || TextUtils.equals(platformBean.getSortLetters(), "O") || TextUtils.equals(platformBean.getSortLetters(), "S") || TextUtils.equals(platformBean.getSortLetters(), "W") || TextUtils.equals(platformBean.getSortLetters(), "#")) {
            holder.ivPlatform.setBackgroundResource(R.drawable.bzt_img_cut_platform_green_icon);//设置图片
            holder.tvPlatform.setTextColor(ContextCompat.getColor(mContext, R.color.bzt_login_text_green));
        } else if (TextUtils.equals(platformBean.getSortLetters(), "D") || TextUtils.equals(platformBean.getSortLetters(), "H") || TextUtils.equals(platformBean.getSortLetters(), "L") || TextUtils.equals(platformBean.getSortLetters(), "P") || TextUtils.equals(platformBean.getSortLetters(), "T") || TextUtils.equals(platformBean.getSortLetters(), "X") || TextUtils.equals(platformBean.getSortLetters(), "\u8350")) {
            holder.ivPlatform.setBackgroundResource(R.drawable.bzt_img_cut_platform_purple_icon);//设置图片
            holder.tvPlatform.setTextColor(ContextCompat.getColor(mContext, R.color.bzt_login_text_purple));
        }
        // The badge shows only the first character of the platform name.
        String pre = platformBean.getPlatformname().charAt(0) + "";
        holder.tvPlatform.setText(pre);
        // 设置默认文本（defaultColor）
        String platformName = platformBean.getPlatformname();
        Spannable spannable;
        // Three spans cover the name: the default style before the first match of filterStr, the
        // highlight over the match, and the default after it. For example, "Main Portal" filtered
        // by "Portal" gets the default over 0–5, the highlight over 5–11, and the default over
        // 11–11.
        if (!TextUtils.isEmpty(filterStr)) {
            spannable = new SpannableString(platformName);
            spannable.setSpan(new TextAppearanceSpan(mContext, R.style.bzt_portal_text_default_color), 0, platformName.indexOf(filterStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置高亮文本（highLightColor）
            spannable.setSpan(new TextAppearanceSpan(mContext, R.style.bzt_portal_text_change_color), platformName.indexOf(filterStr), platformName.indexOf(filterStr) + filterStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TextAppearanceSpan(mContext, R.style.bzt_portal_text_default_color), platformName.indexOf(filterStr) + filterStr.length(), platformName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvTitle.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            holder.tvTitle.setText(platformBean.getPlatformname());
        }
        // The lambda captures the position from this bind, not the holder's position at click
        // time.
        if (mOnItemClickListener != null) {
            //为rlPlatform设置监听器
            holder.rlPlatform.setOnClickListener(v -> dispatchItemClick(position, v));
        }
    }

    /**
     * Called when RecyclerView needs a new RecyclerView.ViewHolder of the given type to represent an item.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than mContext, unattached so that RecyclerView
        // can add the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bzt_portal_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivPlatform;
        public TextView tvPlatform;
        public TextView tvTitle;
        public TextView tvLetter;
        public RelativeLayout rlPlatform;

        public ViewHolder(View itemView) {
            super(itemView);

            // The title view is found through an id from a different R class than the other four
            // views.
            tvTitle = (TextView) itemView.findViewById(com.quaralia.appboot.R.id.title);
            tvLetter = (TextView) itemView.findViewById(R.id.catalog);
            rlPlatform = (RelativeLayout) itemView.findViewById(R.id.rl_platform);
            ivPlatform = (ImageView) itemView.findViewById(R.id.iv_platform);
            tvPlatform = (TextView) itemView.findViewById(R.id.tv_platform);
        }
    }
}
