package app.search.ui;

import android.view.View;

/**
 * Header view contract: icon, icon with label, click action, its View and dismissal.
 */
public interface SearchHeaderView {

    void setIconResource(int status);

    void setIconAndLabel(int icon, String label);

    void setActionListener(View.OnClickListener listener);

    View getView();

    void dismiss();
}
