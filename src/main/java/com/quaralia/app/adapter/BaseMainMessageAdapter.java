/*
 * Holds the message rows, the click listeners and the context that subclasses bind from. The row
 * list is never null, because both the constructor and setData replace a null argument with an
 * empty list.
 */
package com.quaralia.app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.filing.OnItemClickListener;
import app.filing.OnItemLongClickListener;

/**
 * 消息列表Adapter的基类：数据为 String-Object 的消息行（见 MainMessagePresenter.MessageDataUtil），
 * 点击与长按回调带上 adapter、view 和位置。context 取自所在的 RecyclerView。
 */
public abstract class BaseMainMessageAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Null until the adapter is attached to a RecyclerView.
     */
    public Context context;
    public List<Map<String, Object>> sourceList;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    public BaseMainMessageAdapter(List<Map<String, Object>> dataList) {
        this.sourceList = dataList == null ? new ArrayList<>() : dataList;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    /**
     * Replaces the list reference as given, without copying it; nothing here calls a notify
     * method.
     */
    public void setData(List<Map<String, Object>> dataList) {
        this.sourceList = dataList == null ? new ArrayList<>() : dataList;
    }

    /**
     * Returns null for any position outside the list, for example -1 or sourceList.size().
     */
    public Map<String, Object> getItem(int position) {
        return position >= 0 && position < sourceList.size() ? sourceList.get(position) : null;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }
}
