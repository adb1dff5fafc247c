/*
 * Binds a list of DimensionBean.ouList entries to RecyclerView rows, one row per entry, showing
 * its ouname and, when ismyou equals "1", an extra label taken from the choose_person_mydept
 * string. Each bind stores the row position as a tag on the row's root layout. The click listener
 * created in onCreateViewHolder reads that tag back and passes it to the OnItemClickListener set through
 * setItemClickListener. The list reference is kept as given, so later changes by the caller appear
 * once the adapter is notified.
 */
package com.quaralia.app.v820.main.contact.address_book.address_book;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.DimensionBean;

import shared.kit.app.ui.main.contact.addressbook.dimension.DimensionViewHolder;
import app.filing.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DimensionAdapter extends RecyclerView.Adapter<DimensionViewHolder> {

    /**
     * Never null: a null constructor argument is replaced by an empty list, so getItemCount then
     * returns 0.
     */
    public final List<DimensionBean.ouList> ous;
    public final Context context;

    public OnItemClickListener clickListener;

    public DimensionAdapter(Context context, List<DimensionBean.ouList> ous) {
        if (ous != null) {
            this.ous = ous;
        } else {
            this.ous = new ArrayList<>();
        }
        this.context = context;
    }

    @Override
    public void onBindViewHolder(DimensionViewHolder holder, int position) {
        // Stored at bind time so the listener attached once per holder can learn which position it
        // currently shows; rebinding a recycled holder overwrites it.
        holder.getRootLayout().setTag(position);
        // The last item shows no divider line
        if (position == ous.size() - 1) {
            holder.getDividerLine().setVisibility(View.INVISIBLE);
        } else {
            holder.getDividerLine().setVisibility(View.VISIBLE);
        }
        DimensionBean.ouList bean = ous.get(position);
        String str_name = bean.getOuname();
        holder.getNameView().setText(str_name);
        // TextUtils.equals treats a null ismyou as not equal, so such rows hide the label. The
        // else branch resets holders that last showed it.
        if (TextUtils.equals(bean.getIsmyou(), "1")) {
            holder.getMyDeptView().setVisibility(View.VISIBLE);
            holder.getMyDeptView().setText(context.getResources().getString(R.string.choose_person_mydept));
        } else {
            holder.getMyDeptView().setVisibility(View.GONE);
        }
    }

    @NotNull
    @Override
    public DimensionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_layout_organization_item, parent, false);
        DimensionViewHolder viewHolder = new DimensionViewHolder(view);
        // Created before any bind, so it reads the position from the tag only at click time.
        // Clicks made before a listener is set are ignored.
        viewHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(DimensionAdapter.this, v, (Integer) v.getTag());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return ous.size();
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
