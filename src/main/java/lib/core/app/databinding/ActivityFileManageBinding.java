/*
 * Gives typed access to the file manager screen's views: a nested search bar binding, four tab
 * labels with an indicator, a selection header, an order panel with its list, a pager and bottom
 * actions, all under a LinearLayout root. inflate builds the layout and forwards its root to bind.
 * bind resolves each ID under that root and throws with the resource name on the first missing
 * one, so the object it returns never holds a null view.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.SlidableViewPager;

/**
 * View binding of layout activity_file_manage.xml
 */
public final class ActivityFileManageBinding {
    private final LinearLayout rootView;

    public final FileManageSearchBarBinding searchBar;

    public final TextView tabFirst;

    public final TextView tabSecond;

    public final TextView tabThird;

    public final TextView tabFourth;

    public final View tabIndicator;

    public final LinearLayout selectHeader;

    public final TextView selectedCountText;

    public final DrawableText selectAllButton;

    public final LinearLayout orderPanel;

    public final RecyclerView orderList;

    public final SlidableViewPager viewPager;

    public final LinearLayout bottomActions;

    public final TextView deleteButton;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded.
     */
    private ActivityFileManageBinding(LinearLayout rootView, FileManageSearchBarBinding searchBar, TextView tabFirst, TextView tabSecond, TextView tabThird, TextView tabFourth, View tabIndicator, LinearLayout selectHeader, TextView selectedCountText, DrawableText selectAllButton, LinearLayout orderPanel, RecyclerView orderList, SlidableViewPager viewPager, LinearLayout bottomActions, TextView deleteButton) {
        this.rootView = rootView;
        this.searchBar = searchBar;
        this.tabFirst = tabFirst;
        this.tabSecond = tabSecond;
        this.tabThird = tabThird;
        this.tabFourth = tabFourth;
        this.tabIndicator = tabIndicator;
        this.selectHeader = selectHeader;
        this.selectedCountText = selectedCountText;
        this.selectAllButton = selectAllButton;
        this.orderPanel = orderPanel;
        this.orderList = orderList;
        this.viewPager = viewPager;
        this.bottomActions = bottomActions;
        this.deleteButton = deleteButton;
    }

    /**
     * Returns the LinearLayout that bind received; every other field comes from a lookup starting
     * at it.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent, the root gets no layout params from one and is left unattached.
     */
    public static ActivityFileManageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFileManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout's own root rather than the parent,
        // while a non-null parent still supplies matching layout params; attaching is then done by
        // hand.
        View root = inflater.inflate(R.layout.activity_file_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityFileManageBinding bind(View rootView) {
        // The included search bar is found by its own ID and handed to the nested binding, which
        // casts it to LinearLayout and resolves its three children beneath it. Because this runs
        // first, a broken search bar throws before any tab view is checked.
        FileManageSearchBarBinding searchBar = FileManageSearchBarBinding.bind(find(rootView, R.id.search_bar));
        TextView tabFirst = find(rootView, R.id.tab_first);
        TextView tabSecond = find(rootView, R.id.tab_second);
        TextView tabThird = find(rootView, R.id.tab_third);
        TextView tabFourth = find(rootView, R.id.tab_fourth);
        View tabIndicator = find(rootView, R.id.tab_indicator);
        LinearLayout selectHeader = find(rootView, R.id.select_header);
        TextView selectedCountText = find(rootView, R.id.selected_count_text);
        DrawableText selectAllButton = find(rootView, R.id.select_all_button);
        LinearLayout orderPanel = find(rootView, R.id.order_panel);
        RecyclerView orderList = find(rootView, R.id.order_list);
        SlidableViewPager viewPager = find(rootView, R.id.view_pager);
        LinearLayout bottomActions = find(rootView, R.id.bottom_actions);
        TextView deleteButton = find(rootView, R.id.delete_button);
        // The cast requires the layout root to be a LinearLayout; any other root throws
        // ClassCastException here, after all lookups have passed.
        return new ActivityFileManageBinding((LinearLayout) rootView, searchBar, tabFirst, tabSecond, tabThird, tabFourth, tabIndicator, selectHeader, selectedCountText, selectAllButton, orderPanel, orderList, viewPager, bottomActions, deleteButton);
    }

    /**
     * T is inferred from each assignment, so a view whose class does not match its declared field
     * fails with ClassCastException at the caller, not inside this method.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName turns the int ID into its readable package:type/entry form for the
            // message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
