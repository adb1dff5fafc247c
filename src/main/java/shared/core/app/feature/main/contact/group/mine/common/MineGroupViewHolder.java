/*
 * Holds the drag handle, the title and the action button of one group row. They are looked up once
 * when the holder is created, so binding a row does not search the view tree again.
 */
package shared.core.app.feature.main.contact.group.mine.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

/**
 * 分组管理行（wpl_contact_group_mine_common_item）：拖动把手、组名（人数）、操作按钮
 */
public class MineGroupViewHolder extends RecyclerView.ViewHolder {
    private final ImageView indicatorView;
    private final TextView titleView;
    private final ImageView actionButton;

    public MineGroupViewHolder(View itemView) {
        super(itemView);
        // findViewById gives null for an id missing from the item layout, and the getters then
        // return null.
        indicatorView = itemView.findViewById(R.id.iv_group_drag);
        titleView = itemView.findViewById(R.id.tv_group_title);
        actionButton = itemView.findViewById(R.id.iv_group_action);
    }

    public ImageView getIndicatorView() {
        return indicatorView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getActionButton() {
        return actionButton;
    }
}
