/*
 * Shows account names as RecyclerView rows inflated from wpl_account_item, one row per array
 * entry, so the row count equals the array length. The array is kept as passed, so changing its
 * contents needs a refresh from the caller. A row tap goes to the optional OnItemClickListener
 * with this adapter, the row view and the row position.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import app.filing.OnItemClickListener;

/**
 * 登录页历史账号列表
 */
public class LoginAccountAdapter extends RecyclerView.Adapter<LoginAccountAdapter.ViewHolder> {

    public final Context context;
    public final String[] accounts;
    public OnItemClickListener itemClickListener;

    public LoginAccountAdapter(Context context, String[] accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.wpl_account_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(accounts[position]);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read when the row is tapped rather than captured at bind time,
                // so a row that has moved since binding still reports where it is shown.
                itemClickListener.onItemClick(this, v, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
