/*
 * Extends OpenStateView with calls to show a Fragment at an index, set a TabsBean list with a key,
 * and toggle a tab by name.
 */
package app.view;

import androidx.fragment.app.Fragment;

import com.quaralia.app.bean.TabsBean;

import java.util.List;

/**
 * info ：主页
 */
public interface MainView extends OpenStateView {
    void showFragment(Fragment fragment, int index);

    void setTabs(List<TabsBean> tabsList, int key);

    void setTabVisible(String moudleName, boolean customNotice);
}
