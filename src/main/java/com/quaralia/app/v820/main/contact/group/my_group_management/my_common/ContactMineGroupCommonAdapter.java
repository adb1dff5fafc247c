/*
 * Shows the user's own contact groups as a RecyclerView list, one row per map in groups, titled
 * from the map's groupname and addresscount entries. A row whose isdefault value is "1" hides its
 * indicator and action button, and binding it sets hasDefault. On every other row the action
 * button reports the row's position to the registered OnItemClickListener.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management.my_common;

import com.quaralia.app.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


import shared.core.app.feature.main.contact.group.mine.common.MineGroupViewHolder;
import app.filing.OnItemClickListener;

import java.util.List;
import java.util.Map;

public class ContactMineGroupCommonAdapter extends RecyclerView.Adapter<MineGroupViewHolder> {
    public Context context;

    public List<Map<String, String>> groups;
    public OnItemClickListener itemClickListener;
    /**
     * Turns true once a default row has been bound; nothing in this class sets it back to false.
     */
    public boolean hasDefault = false;

    public ContactMineGroupCommonAdapter(List<Map<String, String>> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    /**
     * Clicks are ignored while no listener is set.
     */
    private void dispatchItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, view, position);
        }
    }

    public boolean hasDefaultGroup() {
        return hasDefault;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final MineGroupViewHolder holder, final int position) {
        Map<String, String> stringStringMap = groups.get(position);
        // INVISIBLE rather than GONE keeps the space of the hidden views, so default rows keep the
        // same layout as the others.
        if (TextUtils.equals(stringStringMap.get("isdefault"), "1")) {
            holder.getIndicatorView().setVisibility(View.INVISIBLE);
            holder.getActionButton().setVisibility(View.INVISIBLE);
            hasDefault = true;
        } else {
            holder.getIndicatorView().setVisibility(View.VISIBLE);
            holder.getActionButton().setVisibility(View.VISIBLE);
        }
        // For groupname Sales and addresscount 12 the title reads "Sales  (12)"; a missing key
        // shows as the text null.
        holder.getTitleView().setText(stringStringMap.get("groupname") + "  (" + stringStringMap.get("addresscount") + ")");
        // The lambda captures the position passed to this bind, so it stays correct only until the
        // row is bound again.
        holder.getActionButton().setOnClickListener(view -> dispatchItemClick(position, view));
    }

    @Override
    public MineGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_contact_group_mine_common_item, parent, false);
        return new MineGroupViewHolder(view);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
