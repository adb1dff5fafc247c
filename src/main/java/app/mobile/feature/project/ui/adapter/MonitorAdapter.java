/*
 * Builds each row in code as a vertically centred TextView, 60dp tall with 16dp side padding. It
 * binds the monitor's name and enabled state and passes taps to one optional listener with the
 * row's current adapter position.
 */
package app.mobile.feature.project.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.project.bjm.bean.BjmMonitorBean;

import java.util.List;

/**
 * Monitor list: one row per monitor, its name (greyed when not enabled); a tap reports the row.
 */
public class MonitorAdapter extends RecyclerView.Adapter<MonitorAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Kept by reference, not copied; changes to the caller's list show only after the adapter is
     * notified.
     */
    private final List<BjmMonitorBean> monitors;
    private OnItemClickListener listener;

    public MonitorAdapter(List<BjmMonitorBean> monitors) {
        this.monitors = monitors;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Converts dp to pixels; e.g. at density 2.0 a row is 120px tall with 32px padding on each
        // side.
        float density = parent.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * density)));
        view.setGravity(android.view.Gravity.CENTER_VERTICAL);
        view.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BjmMonitorBean monitor = monitors.get(position);
        holder.name.setText(monitor.getMonitorName());
        // A disabled view does not deliver clicks, so the listener fires only for rows whose
        // monitor is enabled.
        holder.name.setEnabled(monitor.isEnabled());
        holder.name.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time so it stays correct after inserts or removals;
                // it can be NO_POSITION (-1) during a layout change.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return monitors.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView view) {
            super(view);
            name = view;
        }
    }
}
