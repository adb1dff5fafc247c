package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import java.util.List;
import java.util.Map;

import app.filing.OnItemClickListener;
import app.filing.OnItemLongClickListener;
import app.main.tool.common.AvatarImageLoader;

/**
 * 通讯录首页的最近联系人：头像、姓名、部门。列表按引用保存，调用方改动后 notify 即可。
 */
public class ContactRecentUserAdapter extends RecyclerView.Adapter<ContactRecentUserAdapter.ViewHolder> {
    public Context context;
    public List<Map<String, String>> dataList;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHead;
        public TextView tvHead;
        public TextView tvName;
        public TextView tvDept;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_contact_avatar);
            tvHead = itemView.findViewById(R.id.tv_contact_avatar);
            tvName = itemView.findViewById(R.id.tv_contact_name);
            tvDept = itemView.findViewById(R.id.tv_contact_dept);
        }
    }

    public ContactRecentUserAdapter(Context context, List<Map<String, String>> dataList) {
        this.context = context;
        this.dataList = dataList;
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
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_contact_recent_user_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        view.setOnLongClickListener(v -> {
            if (itemLongClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemLongClickListener.onItemLongClick(this, v, holder.getAdapterPosition());
            }
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Map<String, String> user = dataList.get(position);
        String name = user.get("displayname");
        AvatarImageLoader.loadAvatar(holder.ivHead, holder.tvHead, name, user.get("photourl"),
                user.get("backgroundcolor"), user.get("userguid"), "1".equals(user.get("photoexist")));
        holder.tvName.setText(name);
        holder.tvDept.setText(user.get("ouname"));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
