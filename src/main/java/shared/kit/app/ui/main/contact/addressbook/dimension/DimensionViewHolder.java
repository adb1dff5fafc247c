/*
 * Holds the views of one department row in an address-book dimension: the row layout, a divider
 * line, the name and a my-department marker. They are found once when the holder is created and
 * handed out through getters.
 */
package shared.kit.app.ui.main.contact.addressbook.dimension;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

/**
 * 通讯录维度下的部门行（wpl_layout_organization_item）
 */
public class DimensionViewHolder extends RecyclerView.ViewHolder {
    private final View rootLayout;
    /**
     * Separate view so the adapter can hide the divider, for example on the last row.
     */
    private final View dividerLine;
    private final TextView nameView;
    private final TextView myDeptView;

    public DimensionViewHolder(View itemView) {
        super(itemView);
        // Gives null if the item layout lacks this id; the getter then returns null.
        rootLayout = itemView.findViewById(R.id.ll_org_item);
        dividerLine = itemView.findViewById(R.id.org_item_line);
        nameView = itemView.findViewById(R.id.tv_org_name);
        myDeptView = itemView.findViewById(R.id.tv_org_mydept);
    }

    public View getRootLayout() {
        return rootLayout;
    }

    public View getDividerLine() {
        return dividerLine;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getMyDeptView() {
        return myDeptView;
    }
}
