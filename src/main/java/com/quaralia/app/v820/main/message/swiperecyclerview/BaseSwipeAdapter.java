package com.quaralia.app.v820.main.message.swiperecyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.BaseMainMessageAdapter;

import java.util.List;
import java.util.Map;

/**
 * 可左滑出菜单的消息列表Adapter。每行的布局含 swipe_content（随手指左移的内容）和其后的 swipe_menu（菜单容器）；
 * 绑定时菜单按 getSwipeMenuViews(position) 重建，点菜单项回调 OnMenuClickListener（菜单项、行位置、菜单序号）。
 * 左滑由 SwipeRecyclerView 处理。
 */
public abstract class BaseSwipeAdapter<VH extends BaseSwipeAdapter.SwipeViewHolder> extends BaseMainMessageAdapter<VH> {

    public interface OnMenuClickListener {
        void onMenuClick(View view, int position, int menuIndex);
    }

    public static class SwipeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout swipeMenu;
        public View swipeContent;

        public SwipeViewHolder(@NonNull View itemView) {
            super(itemView);
            swipeMenu = itemView.findViewById(R.id.swipe_menu);
            swipeContent = itemView.findViewById(R.id.swipe_content);
        }
    }

    public OnMenuClickListener menuClickListener;
    /**
     * 免打扰的会话有未读时只显示红点（不显示数字）
     */
    public boolean showDotWhenMuted;
    /**
     * 是否按筛选类型显示
     */
    public boolean filterEnabled;

    public BaseSwipeAdapter(List<Map<String, Object>> dataList) {
        super(dataList);
        setData(sourceList);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public abstract VH onCreateSwipeViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindSwipeViewHolder(@NonNull VH holder, int position, LinearLayout swipeView);

    public abstract List<View> getSwipeMenuViews(int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateSwipeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        LinearLayout menu = holder.swipeMenu;
        if (holder.swipeContent != null) {
            holder.swipeContent.setTranslationX(0);
        }
        if (menu != null) {
            menu.removeAllViews();
            List<View> views = getSwipeMenuViews(position);
            for (int i = 0; i < views.size(); i++) {
                View item = views.get(i);
                int menuIndex = i;
                item.setOnClickListener(v -> {
                    if (menuClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        menuClickListener.onMenuClick(v, holder.getAdapterPosition(), menuIndex);
                    }
                });
                menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        onBindSwipeViewHolder(holder, position, menu);
    }
}
