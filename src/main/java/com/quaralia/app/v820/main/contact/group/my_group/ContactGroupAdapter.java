/*
 * A RecyclerView adapter over a list of string maps, one per group, read through the keys
 * "groupguid", "groupname" and "addresscount". Each map becomes one row with an avatar, a name and
 * a member count, and taps are passed to an OnItemClickListener together with the row's position
 * and map. The adapter keeps the caller's list itself, so the owner changes that list and then
 * calls notifyDataSetChanged.
 */
package com.quaralia.app.v820.main.contact.group.my_group;

import com.quaralia.app.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


import app.contact.mygroup.item.ContactGroupViewHolder;
import app.main.tool.common.AvatarImageLoader;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 组列表Adapter
 */
public class ContactGroupAdapter extends RecyclerView.Adapter<ContactGroupViewHolder> {

    /**
     * The callback receives the tapped row's position and its whole map, so the receiver can read
     * any key.
     */
    public interface OnItemClickListener {

        /**
         * 点击事件
         * @param position
         * @param map
         */
        void onItemClick(int position, Map<String, String> map);
    }

    /**
     * This is the list passed in by the owner, not a copy; getItemCount reads its size directly.
     */
    public final List<Map<String, String>> groups;
    public final Context context;

    /**
     * While this is null, taps on rows do nothing.
     */
    public OnItemClickListener itemClickListener;

    /**
     * 构造函数
     * @param context
     * @param contacters
     */
    public ContactGroupAdapter(Context context, List<Map<String, String>> contacters) {
        // Because the owner's list is stored as is, clearing or refilling it changes what this
        // adapter shows once it is notified.
        this.groups = contacters;
        this.context = context;
    }


    @NotNull
    @Override
    public ContactGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_contact_my_group_item, parent, false);

        return new ContactGroupViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ContactGroupViewHolder holder, int position) {
        Map<String, String> data = groups.get(position);

        // A null map is still counted as a row but is not bound; otherwise refresh fills the row,
        // for example an addresscount of "5" shows as 共5人, and a missing count shows as 共人.
        if (data != null) {
            refresh(holder, data, position);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }


    /**
     * 刷新界面
     * @param holder
     * @param map
     * @param position
     */
    private void refresh(ContactGroupViewHolder holder, Map<String, String> map, int position) {
        // The tag holds the group id, so code that has only the view can find out which group it
        // shows.
        holder.itemView.setTag(map.get("groupguid"));

        // 设置字母，区域
        holder.getLetterView().setVisibility(View.GONE);
        // The letter header is always hidden, so group rows have no alphabetical sections.
        holder.getContentView().setVisibility(View.VISIBLE);

        // 设置头像
        AvatarImageLoader.loadAvatar(holder.getAvatarView(), holder.getInitialView(), map.get("groupname"), "", null, null, false);

        // 设置用户名称
        holder.getNameView().setText(map.get("groupname") == null ? "" : map.get("groupname"));

        // 团队成员数
        holder.getCountView().setText("共" + (map.get("addresscount") != null ? map.get("addresscount") : "") + "人");

        // 设置数据监听器
        holder.getContentView().setOnClickListener(v -> dispatchItemClick(position, map, v));
    }

    /**
     * The clicked view is not used; only the position and map go to the listener.
     */
    private void dispatchItemClick(int position, Map<String, String> map, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, map);
        }
    }

    /**
     * 设置点击监听器
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Setting a listener replaces any earlier one, and passing null turns off tap handling.
        this.itemClickListener = listener;
    }
}
