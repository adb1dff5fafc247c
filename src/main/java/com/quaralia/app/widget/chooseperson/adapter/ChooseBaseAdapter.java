/*
 * Base adapter for chooser lists. It holds the context, a single-choice flag that subclasses read
 * when binding, and one listener. Subclasses report row clicks through dispatchChecked.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 选人列表的基类：行被点击（勾选）时通知监听者
 */
public abstract class ChooseBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * @param listIndex 行在其所在列表中的位置
     * @param section   0 = 部门，1 = 人员
     * @param isChecked 点击后的勾选状态（部门行为 false）
     */
    public interface OnItemCheckedListener {
        void onItemChecked(int listIndex, int section, boolean isChecked);
    }

    public final Context context;
    public OnItemCheckedListener onItemCheckedListener;
    /**
     * Set through setSingleChoose. ChoosePersonAdapter hides row checkboxes while it is true.
     */
    public boolean singleChoose;

    public ChooseBaseAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.onItemCheckedListener = listener;
    }

    public void setSingleChoose(boolean singleChoose) {
        this.singleChoose = singleChoose;
    }

    /**
     * Does nothing when no listener is set, so subclasses can call it without their own null
     * check.
     */
    public void dispatchChecked(int listIndex, int section, boolean isChecked) {
        if (onItemCheckedListener != null) {
            onItemCheckedListener.onItemChecked(listIndex, section, isChecked);
        }
    }
}
