/*
 * Hosts a ContactFragment of type 0, which browses from the top-level department, inside a
 * container created in code, and forwards back presses to it.
 */
package app.main.fragment;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.quaralia.pagerouter.annotation.Route;

import app.search.FrmBasePage;

/**
 * 通讯录页签：从顶层部门浏览组织架构（ContactFragment type 0）
 */
@Route(path = "/fragment/offlinecontacttab")
public class OfflineContactTabFragment extends FrmBasePage {

    public ContactFragment contactFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FrameLayout container = new FrameLayout(getContext());
        // A generated id is needed because the child fragment transaction targets the container by
        // id.
        container.setId(android.view.View.generateViewId());
        setLayout(container);
        contactFragment = ContactFragment.newInstance(0, null, null, false);
        // Commits at once so contactFragment is attached when this method returns; state loss is
        // allowed if state was already saved.
        getChildFragmentManager().beginTransaction().replace(container.getId(), contactFragment).commitNowAllowingStateLoss();
    }

    /**
     * True only when the inner page went up one department level.
     */
    public boolean handleBackPressed() {
        return contactFragment != null && contactFragment.handleBackPressed();
    }
}
