package com.quaralia.app.v820.main.message_refactor.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean;

import java.util.ArrayList;
import java.util.List;

import app.common.util.DateUtils;
import app.common.util.NumberUtil;
import app.filing.OnItemClickListener;
import app.filing.OnItemLongClickListener;
import app.main.tool.common.AvatarImageLoader;
import lib.core.app.databinding.MessageItemBinding;

/**
 * 分栏消息页的消息列表（BaseMessageBean）：即时消息显示会话名，通知显示消息类型名；置顶的排在前面由数据决定。
 */
public class RefactorMessageListAdapter extends RecyclerView.Adapter<RefactorMessageListAdapter.ViewHolder> {
    public List<BaseMessageBean> dataList = new ArrayList<>();
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public MessageItemBinding binding;

        public ViewHolder(MessageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setData(List<BaseMessageBean> list) {
        dataList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public BaseMessageBean getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MessageItemBinding binding = MessageItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ViewHolder holder = new ViewHolder(binding);
        binding.getRoot().setOnClickListener(v -> {
            if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        binding.getRoot().setOnLongClickListener(v -> {
            if (itemLongClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemLongClickListener.onItemLongClick(this, v, holder.getAdapterPosition());
            }
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BaseMessageBean bean = dataList.get(position);
        boolean im = bean.getEmsgType() == 1;
        String title = im ? bean.getMsgTitle() : bean.getTypeName();
        holder.binding.title.setText(title);
        holder.binding.content.setText(Html.fromHtml(im ? bean.getMsgContent() : bean.getMsgTitle()));
        holder.binding.time.setText(TextUtils.isEmpty(bean.getMsgDateTime()) ? "" : DateUtils.formatRelativeDate(bean.getMsgDateTime()));
        holder.binding.tagView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(bean.getIconUrl()) && !im) {
            holder.binding.badge.setVisibility(View.GONE);
            holder.binding.avatar.setImageResource(R.mipmap.img_apply_normal);
        } else {
            AvatarImageLoader.loadAvatar(holder.binding.avatar, holder.binding.badge, title, bean.getIconUrl(), null);
        }
        int tips = NumberUtil.parseInt(bean.getTips(), 0);
        holder.binding.unreadDot.setVisibility(bean.isBlocked() ? View.VISIBLE : View.GONE);
        holder.binding.countDot.setVisibility(View.INVISIBLE);
        holder.binding.countBadge.setVisibility(tips > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.binding.countBadge.setText(tips > 99 ? "99+" : String.valueOf(tips));
        if (bean.isBlocked()) {
            holder.binding.countBadge.applyMutedStyle();
        } else {
            holder.binding.countBadge.applyNormalStyle();
        }
        holder.binding.getRoot().setBackgroundResource(bean.isTop() ? R.color.base_bg : R.drawable.frm_click_listitem_bg);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
