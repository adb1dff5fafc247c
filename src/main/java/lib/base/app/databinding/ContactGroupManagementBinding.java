/*
 * Inflates or binds the contact_group_management layout and holds its TabLayout, ViewPager and two
 * LinearLayouts named external and no-external. bind resolves all four through find, so each one
 * is non-null in a built binding. Which of the two layouts is shown is left to callers. The tab
 * and pager are only referenced here, not connected to each other.
 */
package lib.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.quaralia.app.R;

/**
 * View binding of layout contact_group_management.xml
 */
public final class ContactGroupManagementBinding {
    private final LinearLayout rootView;

    public final TabLayout tabLayout;

    /**
     * Any pairing with tabLayout, such as setupWithViewPager, has to be done by the caller.
     */
    public final ViewPager viewPager;

    public final LinearLayout externalLayout;

    public final LinearLayout noExternalLayout;

    private ContactGroupManagementBinding(LinearLayout rootView, TabLayout tabLayout, ViewPager viewPager, LinearLayout externalLayout, LinearLayout noExternalLayout) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.externalLayout = externalLayout;
        this.noExternalLayout = noExternalLayout;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ContactGroupManagementBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent for LayoutParams, adds the root to parent only when attachToParent
     * is true, then binds; parent may be null only in the detached case.
     */
    public static ContactGroupManagementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_group_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContactGroupManagementBinding bind(View rootView) {
        TabLayout tabLayout = find(rootView, R.id.tab_layout);
        ViewPager viewPager = find(rootView, R.id.view_pager);
        LinearLayout externalLayout = find(rootView, R.id.external_layout);
        LinearLayout noExternalLayout = find(rootView, R.id.no_external_layout);
        return new ContactGroupManagementBinding((LinearLayout) rootView, tabLayout, viewPager, externalLayout, noExternalLayout);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
