/*
 * Backs the grid of pinned messages above the message list. It works on its own copies of the
 * lists it is given, so updateItem edits never reach the caller's list. getItemCount limits the
 * grid to collapsedCount entries unless expanded. onBindViewHolder reads sourceList by position,
 * so entries past the limit are simply not bound. Rows report taps only and have no long-press
 * listener.
 */
package com.quaralia.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息页顶部的置顶消息宫格：收起时最多显示 collapsedCount 个。
 */
public class MainMessageTopAdapter extends BaseMainMessageAdapter<MainMessageTopAdapter.ViewHolder> {
    /**
     * Integer.MAX_VALUE means no limit until setCollapsedCount is called.
     */
    public int collapsedCount = Integer.MAX_VALUE;
    public boolean expanded;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle;
        public TextView tvTips;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    public MainMessageTopAdapter(List<Map<String, Object>> dataList) {
        super(new ArrayList<>(dataList));
    }

    /**
     * Nothing is notified here, so the new limit shows on the next refresh.
     */
    public void setCollapsedCount(int collapsedCount) {
        this.collapsedCount = collapsedCount;
    }

    /**
     * 置顶消息（列表为置顶项），expanded 为 false 时只显示前 collapsedCount 个
     */
    public void setDataFiltered(List<Map<String, Object>> dataList, boolean expanded) {
        this.expanded = expanded;
        setData(new ArrayList<>(dataList));
    }

    public List<Map<String, Object>> getData() {
        // Returns the backing list itself, so changes made through it alter the grid without a
        // notify.
        return sourceList;
    }

    /**
     * 某条消息置顶或取消置顶后增删宫格中的这一项
     */
    public void updateItem(Map<String, Object> item, boolean isTop) {
        // A newly pinned entry goes to the front, and one already present stays where it is.
        // Unpinning removes the entry by equality, and an absent entry leaves the list unchanged.
        if (isTop && !sourceList.contains(item)) {
            sourceList.add(0, item);
        } else if (!isTop) {
            sourceList.remove(item);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wpl_message_top_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Map<String, Object> item = sourceList.get(position);
        holder.tvTitle.setText(MessageDataUtil.getTitle(item));
        int tips = MessageDataUtil.getUnreadCount(item);
        holder.tvTips.setVisibility(tips > 0 ? View.VISIBLE : View.GONE);
        holder.tvTips.setText(tips > 99 ? "99+" : String.valueOf(tips));
        String icon = MessageDataUtil.getIcon(item);
        if (TextUtils.isEmpty(icon)) {
            holder.ivIcon.setImageResource(MessageDataUtil.getHeadIconRes(item));
        } else {
            Glide.with(holder.ivIcon).load(icon).placeholder(MessageDataUtil.getHeadIconRes(item)).into(holder.ivIcon);
        }
    }

    @Override
    public int getItemCount() {
        // For example, with 7 pinned entries and collapsedCount 4, the grid shows 4 while
        // collapsed and 7 when expanded.
        return expanded ? sourceList.size() : Math.min(sourceList.size(), collapsedCount);
    }
}
