/*
 * Resolves a group row's container, title, count, arrow and one more view once from itemView and
 * exposes them by getter. It does no null checks, so an ID missing from the layout yields a null
 * getter.
 */
package lib.base.app.module.contact.group.mine.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;

/**
 * 文字行（wpl_text_simple_adapter）作分组标题：标题、数目、箭头
 */
public class GroupViewHolder {
    private final LinearLayout containerView;
    private final TextView titleView;
    private final TextView countView;
    private final ImageView arrowView;
    /**
     * Filled from the simple_line ID under the name hiddenView; the holder neither hides nor shows
     * it.
     */
    private final View hiddenView;

    public GroupViewHolder(View itemView) {
        containerView = itemView.findViewById(R.id.ll_simple_item);
        titleView = itemView.findViewById(R.id.tv_simple_title);
        countView = itemView.findViewById(R.id.tv_simple_count);
        arrowView = itemView.findViewById(R.id.iv_simple_arrow);
        hiddenView = itemView.findViewById(R.id.simple_line);
    }

    public LinearLayout getContainerView() {
        return containerView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getCountView() {
        return countView;
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    public View getHiddenView() {
        return hiddenView;
    }
}
