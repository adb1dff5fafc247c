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

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The sort orders of the file manager (label, value). The chosen row shows a check mark. A tap
 * hands the listener the tapped row's check view as it was before the tap (GONE when the order
 * changes) and the row's value, then makes that row the chosen one.
 */
public class FileOrderAdapter extends RecyclerView.Adapter<FileOrderAdapter.ViewHolder> {

    public final Context context;
    public final List<Pair<String, Integer>> items;
    public int selectedIndex;
    public Function2<View, Integer, Unit> onOrderSelectListener;

    /**
     * The last row starts chosen (the lists start newest first).
     */
    public FileOrderAdapter(Context context, List<Pair<String, Integer>> items) {
        this.context = context;
        this.items = items;
        selectedIndex = items.size() - 1;
    }

    public void setOnOrderSelectListener(Function2<View, Integer, Unit> listener) {
        onOrderSelectListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.wpl_file_order_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text.setText(items.get(position).getFirst());
        holder.check.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (onOrderSelectListener != null) {
                onOrderSelectListener.invoke(holder.check, items.get(pos).getSecond());
            }
            selectedIndex = pos;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final ImageView check;

        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.order_text);
            check = itemView.findViewById(R.id.order_check);
        }
    }
}
