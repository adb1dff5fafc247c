/*
 * View side of the choose-person screen: callers add pages and switch between them, fill the
 * current page with a unit's sub-units and people, and report load errors and selection changes.
 */
package app.lib.main.widget.chooser.contract;

import com.quaralia.app.widget.chooseperson.bean.OUBean;

import java.util.List;

import work.platform.app.widget.chooseperson.view.fragment.ChoosePersonFragment;

/**
 * 选人界面（ChoosePersonActivity 实现）
 */
public interface ChoosePersonView {
    /**
     * 加入一页（尚不显示）
     */
    void addFragment(ChoosePersonFragment fragment);

    /**
     * 显示一页，隐藏其余各页
     */
    void showFragment(ChoosePersonFragment fragment);

    /**
     * 当前显示的页
     */
    ChoosePersonFragment getFragment();

    /**
     * 在当前页显示组织 bean 的下级部门和人员，parents 为面包屑路径
     */
    void showOUList(OUBean bean, List<OUBean> parents);

    void showLoadError();

    /**
     * 已选人员或群组发生变化
     */
    void onSelectionChanged();
}
