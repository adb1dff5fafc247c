/*
 * Lists history messages held as maps with the keys title, content, sendtime and status, one row
 * per map. Every value goes through text(), so a missing key shows as blank rather than failing.
 * The list is kept as passed. Taps and long presses pass the row position, read at tap time, to
 * the optional listeners.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import java.util.List;
import java.util.Map;

import app.common.util.DateUtils;
import app.filing.OnItemClickListener;
import app.filing.OnItemLongClickListener;

/**
 * 历史消息列表：标题、内容、时间，未读消息带未读标记。type 1 为未读列表。
 */
public class MessageHistoryAdapter extends RecyclerView.Adapter<MessageHistoryAdapter.ViewHolder> {
    public Context context;
    public List<Map<String, Object>> dataList;
    public int type;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvTime;
        public View unreadDot;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            unreadDot = itemView.findViewById(R.id.v_unread);
        }
    }

    public MessageHistoryAdapter(Context context, List<Map<String, Object>> dataList, int type) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_messagehistory_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            // A pending change can make the position NO_POSITION, and the tap is then dropped.
            if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        view.setOnLongClickListener(v -> {
            if (itemLongClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemLongClickListener.onItemLongClick(this, v, holder.getAdapterPosition());
            }
            // Returning true consumes the long press even without a listener, so no click follows
            // it.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Map<String, Object> item = dataList.get(position);
        holder.tvTitle.setText(text(item, "title"));
        holder.tvContent.setText(text(item, "content"));
        String time = text(item, "sendtime");
        // An empty send time stays blank. Any other value is formatted as a relative date by
        // DateUtils.
        holder.tvTime.setText(time.isEmpty() ? "" : DateUtils.formatRelativeDate(time));
        // Only status 1 hides the dot, and INVISIBLE keeps its space so the text does not shift. A
        // missing or other status shows the dot.
        holder.unreadDot.setVisibility("1".equals(text(item, "status")) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Null or missing values become an empty string, and others use toString. So a status stored
     * as an Integer 1 still matches "1".
     */
    private static String text(Map<String, Object> item, String key) {
        Object value = item.get(key);
        return value == null ? "" : value.toString();
    }
}
