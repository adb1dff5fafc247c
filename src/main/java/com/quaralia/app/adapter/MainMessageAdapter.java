/*
 * Backs the main message list, where notification entries and IM conversations share one list of
 * maps read through MessageDataUtil. The full list lives in the inherited sourceList. applyFilter
 * copies the entries that pass filterType into dataList, and rows, counts, clicks and getItem all
 * index dataList. The constructor, setData, setFilterType, refreshItem and removeItem each run
 * applyFilter. applyFilter never notifies the RecyclerView itself, so refreshItem and removeItem
 * add their own notify calls.
 */
package com.quaralia.app.adapter;

import android.text.Html;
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
 * 消息列表：通知消息（按类型）与IM会话混排。filterType 为 MessageModel.getMessageTypes 的类型：
 * 0 全部，1 单聊（会话类型 1、7），2 群组（会话类型 2），3 有未读，4 通知。
 */
public class MainMessageAdapter extends BaseMainMessageAdapter<MainMessageAdapter.ViewHolder> {
    public List<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Values outside 1 to 4 fall to the default branch and keep every entry, the same as 0.
     */
    public int filterType = 0;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHead;
        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvTime;
        public TextView tvTips;
        public ImageView ivNoDisturb;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTips = itemView.findViewById(R.id.tv_tips);
            ivNoDisturb = itemView.findViewById(R.id.iv_nodisturb);
        }
    }

    public MainMessageAdapter(List<Map<String, Object>> dataList) {
        super(dataList);
        applyFilter();
    }

    @Override
    public void setData(List<Map<String, Object>> dataList) {
        super.setData(dataList);
        applyFilter();
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * Nothing is notified here, so the caller must refresh the RecyclerView after changing the
     * filter.
     */
    public void setFilterType(int filterType) {
        this.filterType = filterType;
        applyFilter();
    }

    public void applyFilter() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : sourceList) {
            int chatType = MessageDataUtil.getChatType(m);
            boolean keep;
            switch (filterType) {
                case 1:
                    // For example, with filter 1 an IM entry of chat type 7 is kept and one of
                    // chat type 2 is dropped. A notification entry is dropped whatever its chat
                    // type.
                    keep = MessageDataUtil.isImMessage(m) && (chatType == 1 || chatType == 7);
                    break;
                case 2:
                    keep = MessageDataUtil.isImMessage(m) && chatType == 2;
                    break;
                case 3:
                    // The unread filter has no IM check, so notifications and conversations both
                    // pass when their unread count is above zero.
                    keep = MessageDataUtil.getUnreadCount(m) > 0;
                    break;
                case 4:
                    keep = !MessageDataUtil.isImMessage(m);
                    break;
                default:
                    keep = true;
                    break;
            }
            if (keep) {
                list.add(m);
            }
        }
        // A new list replaces dataList on each pass and keeps the order of sourceList.
        dataList = list;
    }

    /**
     * 某条消息的状态变了（置顶、忽略、提醒）：重新筛选后刷新
     */
    public void refreshItem(Map<String, Object> item) {
        // Filtering first lets a changed pin, ignore or reminder state move the entry into or out
        // of the current filter before its row is looked up.
        applyFilter();
        // indexOf matches by Map equality, so an entry with the same contents counts as found. A
        // result of -1 means the entry no longer passes the filter, and a full refresh removes its
        // row.
        int index = dataList.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
        } else {
            notifyDataSetChanged();
        }
    }

    public void removeItem(Map<String, Object> item) {
        // The entry leaves the full list before the filtered view is rebuilt. Its old position is
        // not tracked, so the whole list is refreshed.
        sourceList.remove(item);
        applyFilter();
        notifyDataSetChanged();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        // Out-of-range positions, such as NO_POSITION, give null instead of throwing.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wpl_message_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at tap time. While a change is pending it can be NO_POSITION,
            // and the tap is then dropped.
            if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        view.setOnLongClickListener(v -> {
            if (itemLongClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemLongClickListener.onItemLongClick(this, v, holder.getAdapterPosition());
            }
            // Returning true consumes the long press even with no listener, so no click fires
            // after it.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Map<String, Object> item = dataList.get(position);
        holder.tvTitle.setText(MessageDataUtil.getTitle(item));
        // The content may carry HTML markup, which is shown as styled text.
        holder.tvContent.setText(Html.fromHtml(MessageDataUtil.getContent(item)));
        holder.tvTime.setText(MessageDataUtil.getFormattedSendTime(item));
        int tips = MessageDataUtil.getUnreadCount(item);
        holder.tvTips.setVisibility(tips > 0 ? View.VISIBLE : View.GONE);
        // For example, 5 unread shows 5 and 150 shows 99+. With 0 the badge is hidden, though its
        // text is still set.
        holder.tvTips.setText(tips > 99 ? "99+" : String.valueOf(tips));
        holder.ivNoDisturb.setVisibility(MessageDataUtil.isEnable(item) ? View.GONE : View.VISIBLE);
        // Pinned rows get a flat grey background, and the others keep the pressed-state drawable.
        holder.itemView.setBackgroundResource(MessageDataUtil.isTop(item) ? R.color.main_fragment_grey_background
                : R.drawable.frm_click_listitem_bg);
        String icon = MessageDataUtil.getIcon(item);
        if (TextUtils.isEmpty(icon)) {
            holder.ivHead.setImageResource(MessageDataUtil.getHeadIconRes(item));
        } else {
            // The local head icon shows until the remote icon loads. An empty icon address shows
            // the local icon directly.
            Glide.with(holder.ivHead).load(icon).placeholder(MessageDataUtil.getHeadIconRes(item)).into(holder.ivHead);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
