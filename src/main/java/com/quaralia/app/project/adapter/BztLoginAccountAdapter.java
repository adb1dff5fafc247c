/*
 * Shows a list of account strings in a RecyclerView, one row per account with a text label and a
 * delete icon. The adapter keeps the caller's list as given, so the item count and binding read
 * whatever that list holds at the time. A tap on a row or on its delete icon goes to the matching
 * listener with the row's current layout position. Nothing happens when that listener is not set.
 */
package com.quaralia.app.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.mobileframenew.mshield.jiangxi.R;

import app.filing.OnItemClickListener;
import app.filing.OnItemLongClickListener;

import java.util.List;

public class BztLoginAccountAdapter extends RecyclerView.Adapter<BztLoginAccountAdapter.ViewHolder> {

    public List<String> accounts;
    public Context context;

    public BztLoginAccountAdapter(Context context, List<String> accountList) {
        this.context = context;
        this.accounts = accountList;
    }

    private OnItemClickListener listener;

    /**
     * The position is read when the click happens, not when the row was bound, so a row that has
     * moved reports where it sits now.
     */
    private void dispatchItemClick(ViewHolder holder, View v) {
        if (listener != null) {
            listener.onItemClick(this, v, holder.getLayoutPosition());
        }
    }

    private OnItemLongClickListener deleteListener;

    /**
     * Delete taps use the long-click listener type, but a plain click on the delete icon fires
     * them, not a long press.
     */
    private void dispatchDeleteClick(ViewHolder holder, View v) {
        if (deleteListener != null) {
            deleteListener.onItemLongClick(this, v, holder.getLayoutPosition());
        }
    }

    public List<String> getAccounts() {
        return accounts;
    }

    public Context getContext() {
        return context;
    }

    public OnItemLongClickListener getDeleteListener() {
        return deleteListener;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemDeleteListener(OnItemLongClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvAccount.setText(accounts.get(position));
        // Both handlers are set again on every bind. The lambdas look up the position only at
        // click time, so they stay correct if the row moves without being rebound.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(holder, v));

        holder.ivDelete.setOnClickListener(v -> dispatchDeleteClick(holder, v));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the item layout's params while
        // leaving RecyclerView to attach the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.bzt_account_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvAccount;
        public ImageView ivDelete;

        public ViewHolder(View view) {
            super(view);
            tvAccount = (TextView) view.findViewById(R.id.tv_login_account);
            ivDelete = (ImageView) view.findViewById(R.id.iv_account_delete);
        }
    }

}
