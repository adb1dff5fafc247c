package com.quaralia.app.v820.main.message_refactor.adapter;

import android.content.Context;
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
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.common.util.NumberUtil;
import app.filing.OnItemClickListener;
import app.message.cache.store.MessageCache;
import app.net.model.ResultEvent;

/**
 * 置顶消息宫格（分栏消息页）：数据为本地消息缓存中的置顶消息，子页每次加载后（事件 3006）重读。
 * showType 0 为消息页顶部（一行，超出的收进“更多”），1 为拖拽面板中（全部）；showMore 时最后一格为“更多”。
 */
public class RefactorMessageTopAdapter extends RecyclerView.Adapter<RefactorMessageTopAdapter.ViewHolder> {
    private static final int SPAN_COUNT = 5;

    public Context context;
    public int showType;
    public boolean showUnread;
    public boolean showMore;
    public OnItemClickListener onItemClick;
    public final List<Object> dataList = new ArrayList<>();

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

    public RefactorMessageTopAdapter(Context context, int showType) {
        this.context = context;
        this.showType = showType;
        EventBus.getDefault().register(this);
        reload();
    }

    public void setShowUnread(boolean showUnread) {
        this.showUnread = showUnread;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public int getSpanCount() {
        return SPAN_COUNT;
    }

    public int getShowType() {
        return showType;
    }

    public List<Object> getDataList() {
        return dataList;
    }

    /**
     * 显示的消息格数：顶部最多一行（留一格给“更多”），面板中为全部
     */
    private int shownCount() {
        if (showType == 0 && showMore) {
            return Math.min(dataList.size(), SPAN_COUNT - 1);
        }
        return dataList.size();
    }

    public boolean isMoreItem(int position) {
        return showMore && position == shownCount();
    }

    public void reload() {
        dataList.clear();
        dataList.addAll(MessageCache.getCachedMessages(0));
        notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent event) {
        if (event.code == 3006) {
            reload();
        }
    }

    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wpl_message_top_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            if (onItemClick != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClick.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (isMoreItem(position)) {
            holder.ivIcon.setImageResource(showType == 1 ? R.mipmap.msg_btn_shrink : R.drawable.msg_btn_expand);
            holder.tvTitle.setText(showType == 1 ? R.string.wpl_msg_top_up : R.string.wpl_msg_top_open);
            holder.tvTips.setVisibility(View.GONE);
            return;
        }
        BaseMessageBean bean = (BaseMessageBean) dataList.get(position);
        holder.tvTitle.setText(bean.getEmsgType() == 1 ? bean.getMsgTitle() : bean.getTypeName());
        int tips = NumberUtil.parseInt(bean.getTips(), 0);
        holder.tvTips.setVisibility(showUnread && tips > 0 ? View.VISIBLE : View.GONE);
        holder.tvTips.setText(tips > 99 ? "99+" : String.valueOf(tips));
        if (TextUtils.isEmpty(bean.getIconUrl())) {
            holder.ivIcon.setImageResource(bean.getEmsgType() == 1 ? R.mipmap.img_group_head_bg : R.mipmap.img_apply_normal);
        } else {
            Glide.with(holder.ivIcon).load(bean.getIconUrl()).into(holder.ivIcon);
        }
    }

    @Override
    public int getItemCount() {
        return shownCount() + (showMore ? 1 : 0);
    }
}
