/*
 * Shows one level of an organisation tree as a list of sub-departments followed by people, with a
 * tappable breadcrumb above it. A presenter built in load fetches the data, and showOUList fills
 * the page: it records the current level, replaces the breadcrumb path, marks each person's
 * selected and selectable state from the host ChoosePersonActivity, and redraws. Tapping a
 * department asks the presenter for that department's level, and tapping a person is passed to the
 * host. Back presses and breadcrumb taps trim path and show a level already held, without a new
 * request.
 */
package work.platform.app.widget.chooseperson.view.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.presenter.ChoosePersonModulePresenter;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.pagerouter.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import app.search.FrmBasePage;

/**
 * 选人-组织架构页：面包屑 + 下级部门（点击进入）+ 人员（点击勾选）。
 * 参数 type 为 ChoosePersonModulePresenter 的类型（1 全部组织，2 本部门，4 维度，5 星标联系人），默认 1。
 * 其它选人页继承它，改写 load / onOuClick / onUserClick。
 */
@Route(path = "/fragment/chooseperson")
public class ChoosePersonFragment extends FrmBasePage {

    public ChoosePersonAdapter adapter;
    /**
     * Level now shown. It stays null until showOUList first runs, which is what isDataLoaded
     * tests.
     */
    public OUBean currentBean;
    /**
     * Breadcrumb from the top level down to currentBean, whose last entry is the current level. It
     * is final, so it is refilled in place rather than replaced.
     */
    public final List<OUBean> path = new ArrayList<>();
    public ChoosePersonModulePresenter presenter;
    public HorizontalScrollView pathScroll;
    public LinearLayout pathLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_choose_person_fragment);
        pathScroll = (HorizontalScrollView) findViewById(R.id.hsv_choose_path);
        pathLayout = (LinearLayout) findViewById(R.id.ll_choose_path);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_choose);
        adapter = new ChoosePersonAdapter(getContext(), new OUBean(), "{ouname} {title}");
        adapter.setSingleChoose(getChooser().chooseBuilder.isSingleChoose());
        // Section 0 of the adapter holds departments and any other section holds people, so the
        // listener routes by section. listIndex is the position within that section's list.
        adapter.setOnItemCheckedListener((listIndex, section, isChecked) -> {
            if (section == 0) {
                onOuClick(listIndex);
            } else {
                onUserClick(listIndex, isChecked);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // A page created hidden puts off its first load until a later refresh call.
        if (!isHidden()) {
            refresh();
        }
    }

    public ChoosePersonActivity getChooser() {
        // Casts the host, so any other host activity fails with ClassCastException. Before the
        // fragment is attached this returns null.
        return (ChoosePersonActivity) getActivity();
    }

    public boolean isDataLoaded() {
        return currentBean != null;
    }

    /**
     * 页显示或所选人员变化时调用：未加载过数据时加载，否则刷新勾选状态
     */
    public void refresh() {
        // Called before onActivityCreated has built the adapter, so there is nothing to draw yet.
        if (adapter == null) {
            return;
        }
        if (!isDataLoaded()) {
            load();
        } else {
            updateSelectState();
            adapter.notifyDataSetChanged();
        }
    }

    public void load() {
        // Builds a fresh presenter for each load, tied to the host and its page control. The type
        // falls back to 1 when there are no arguments or no "type" key.
        presenter = new ChoosePersonModulePresenter(getChooser(), getChooser().pageControl);
        presenter.setType(getArguments() == null ? 1 : getArguments().getInt("type", 1));
        presenter.start();
    }

    public void onOuClick(int index) {
        // Ignores taps that come before any level is shown, and indexes outside the department
        // list.
        if (presenter != null && currentBean != null && index < currentBean.oulist.size()) {
            presenter.requestOUBeanData(currentBean.oulist.get(index));
        }
    }

    public void onUserClick(int index, boolean checked) {
        // There is no null check here: it relies on a level being shown, since people are listed
        // only after showOUList.
        getChooser().setUserChecked(currentBean.userlist.get(index), checked);
    }

    /**
     * 显示 bean 的下级部门和人员，parents 为从顶层到 bean 的路径
     */
    public void showOUList(OUBean bean, List<OUBean> parents) {
        currentBean = bean;
        // Compares by identity, not equality. backTo passes path itself, and clearing it before
        // addAll would copy from the list just emptied, leaving the breadcrumb blank. Any other
        // list is copied, so later changes to the caller's list do not reach path.
        if (parents != path) {
            path.clear();
            path.addAll(parents);
        }
        adapter.setOuBean(bean);
        updateSelectState();
        adapter.notifyDataSetChanged();
        showPath();
    }

    public void updateSelectState() {
        if (currentBean == null) {
            return;
        }
        ChoosePersonActivity chooser = getChooser();
        for (UserBean user : currentBean.userlist) {
            // Selection is found with contains on the chosen list, so it depends on UserBean
            // equality. Selectability is matched by userguid.
            user.selected = chooser.choosedUsers.contains(user);
            user.canSelect = !chooser.unableUserguids.contains(user.userguid);
        }
    }

    public void showPath() {
        pathLayout.removeAllViews();
        for (int i = 0; i < path.size(); i++) {
            final int index = i;
            boolean last = i == path.size() - 1;
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            // Example with path [A, B, C]: the items read "A  >  ", "B  >  " and "C". Only A and B
            // get click handlers, and tapping A leads to backTo(0).
            item.setText(last ? path.get(i).ouname : path.get(i).ouname + "  >  ");
            item.setTextColor(ContextCompat.getColor(getContext(), last ? R.color.black_8a8f99 : R.color.blue_2464E0));
            if (!last) {
                item.setOnClickListener(v -> backTo(index));
            }
            pathLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Posted so the scroll runs after the new items are laid out, keeping the deepest level in
        // view.
        pathScroll.post(() -> pathScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT));
    }

    /**
     * 回到路径中第 index 级
     */
    public void backTo(int index) {
        // Trims the path to index + 1 entries. With four entries and index 1, two are removed and
        // the second entry becomes current. index must be below path.size(), or get throws.
        while (path.size() > index + 1) {
            path.remove(path.size() - 1);
        }
        showOUList(path.get(index), path);
    }

    /**
     * 返回键：先回到上一级部门
     */
    public boolean onBack() {
        // Returns true when it stepped up a level. At the top level, with one entry or none, it
        // returns false so the caller handles back itself.
        if (path.size() > 1) {
            backTo(path.size() - 2);
            return true;
        }
        return false;
    }
}
