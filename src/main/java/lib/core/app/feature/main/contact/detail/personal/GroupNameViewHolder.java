/*
 * Holds the row container, title text and divider of one group-name row. They are found by id once
 * when the holder is built, and the getters hand these same instances to the binding code on every
 * rebind.
 */
package lib.core.app.feature.main.contact.detail.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

/**
 * 所在分组名称行（wpl_text_simple_adapter）
 */
public class GroupNameViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout layout;
    private final TextView nameView;
    private final View dividerView;

    public GroupNameViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.ll_simple_item);
        nameView = itemView.findViewById(R.id.tv_simple_title);
        dividerView = itemView.findViewById(R.id.simple_line);
    }

    /**
     * Exposes the whole row container, not only its text.
     */
    public LinearLayout getLayout() {
        return layout;
    }

    public TextView getNameView() {
        return nameView;
    }

    public View getDividerView() {
        return dividerView;
    }
}
