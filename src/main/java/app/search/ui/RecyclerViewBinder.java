/*
 * A status view whose setIconAndLabel shows contentView (the same nbParent passed to StatusView)
 * and hides loadingView, while dismiss does the reverse. The constructor calls dismiss, so the
 * view starts with contentView gone and loadingView, if any, visible.
 */
package app.search.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * 显示状态页时隐藏另一视图，关闭状态页时再显示该视图
 *
 */

public class RecyclerViewBinder extends StatusView {

    public RecyclerViewBinder(SearchHost host, ViewGroup nbParent, View loading) {
        super(host, nbParent);
        contentView = nbParent;
        loadingView = loading;
        dismiss();
    }

    public View contentView, loadingView;

    @Override
    public void setIconAndLabel(int res, String desc) {
        setImage(res);
        setStatusText(desc);
        contentView.setVisibility(View.VISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        contentView.setVisibility(View.GONE);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }
}
