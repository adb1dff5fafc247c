/*
 * Browses the organization one department at a time in a RecyclerView. The start department is
 * chosen from the arguments, each opened department is pushed on ouStack, and load asks
 * NextDepartmentPresenter for the department at the top of that stack. The presenter answers
 * through showOrganization, which refills the two lists that organization shares with the adapter.
 * Department clicks push a level and load it, person clicks route to the person detail page, and
 * back presses pop one level and reload, stopping at the start department.
 */
package app.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.OrganizationBean;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmenAdapter;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmentPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.search.FrmBasePage;
import app.service.ServiceLocator;
import shared.core.app.feature.main.contact.organization.DepartmentView;

/**
 * 按部门浏览通讯录：type 0 从顶层部门开始，1 从本人所在部门开始，其他（3）从参数 ouguid 指定的部门开始。
 * 点击部门进入下一级，返回键回到上一级；点击人员打开人员详情。
 */
@Route(path = "/fragment/contact")
public class ContactFragment extends FrmBasePage implements DepartmentView {

    public int type;
    public String ouguid;
    public String ouname;
    public boolean showSearch;
    /**
     * 已进入的部门（顶层为 ""），最后一项为当前部门
     */
    public final LinkedList<String> ouStack = new LinkedList<>();
    /**
     * organization holds the same userList and ouList objects that the adapter draws from (set in
     * onActivityCreated), so refilling those lists in place is how new data reaches the adapter;
     * they are final and must not be swapped for new lists.
     */
    public final OrganizationBean organization = new OrganizationBean();
    public final List<OrganizationBean.UserlistBean> userList = new ArrayList<>();
    public final List<OrganizationBean.OulistBean> ouList = new ArrayList<>();
    public NextDepartmenAdapter adapter;
    public NextDepartmentPresenter presenter;

    public static ContactFragment newInstance(int type, String ouguid, String ouname, boolean showSearch) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("ouguid", ouguid);
        args.putString("ouname", ouname);
        args.putBoolean("showSearch", showSearch);
        ContactFragment fragment = new ContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(getContext());
        setLayout(recyclerView);
        // With no arguments an empty Bundle is used, so type falls back to 0 and browsing starts
        // at the top level.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        type = args.getInt("type", 0);
        ouguid = args.getString("ouguid");
        ouname = args.getString("ouname");
        showSearch = args.getBoolean("showSearch", false);

        organization.setUserlist(userList);
        organization.setOulist(ouList);
        adapter = new NextDepartmenAdapter(getContext(), organization);
        // position is used directly as an index into ouList here and userList below, so both lists
        // must stay in step with what the adapter shows.
        adapter.setOuClickListener((a, v, position) -> open(ouList.get(position).getOuguid()));
        adapter.setUserClickListener((a, v, position) -> PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity")
                .withString("userguid", userList.get(position).getUserguid())
                .navigation(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        presenter = new NextDepartmentPresenter(pageHost, this);

        String start;
        if (type == 0) {
            start = "";
        } else if (type == 1) {
            // Starts at the department stored under ouguid in the logged-in user's info.
            start = ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("ouguid");
        } else {
            start = ouguid == null ? "" : ouguid;
        }
        // ouStack belongs to the fragment instance, so it can already hold levels when the view is
        // recreated; the department on top is then reloaded instead of pushing the start again.
        if (ouStack.isEmpty()) {
            open(start);
        } else {
            load();
        }
    }

    /**
     * The new level stays on the stack whatever the request returns, until restoreClickList or a
     * back press removes it.
     */
    public void open(String guid) {
        ouStack.add(guid);
        load();
    }

    public void load() {
        showLoading();
        // Always queries the top of ouStack, with an empty second argument; getLast throws on an
        // empty stack, so open must have run at least once before load.
        presenter.setOuGuidAndDimensionGuid(ouStack.getLast(), "");
        presenter.getDepartment();
    }

    @Override
    public void showOrganization(OrganizationBean organizationBean) {
        hideLoading();
        // Both lists are cleared even when organizationBean is null, so a null result shows an
        // empty page plus the empty-department toast.
        userList.clear();
        ouList.clear();
        if (organizationBean != null) {
            if (organizationBean.getUserlist() != null) {
                userList.addAll(organizationBean.getUserlist());
            }
            if (organizationBean.getOulist() != null) {
                ouList.addAll(organizationBean.getOulist());
            }
        }
        adapter.notifyDataSetChanged();
        if (userList.isEmpty() && ouList.isEmpty()) {
            toast(getString(R.string.contact_department_empty));
        }
    }

    @Override
    public void restoreClickList() {
        // Drops the last entered level but never the start level, and does not reload; e.g. ["",
        // "A"] becomes [""], while [""] stays as it is.
        if (ouStack.size() > 1) {
            ouStack.removeLast();
        }
    }

    /**
     * 返回键：在下级部门时回到上一级并返回 true
     */
    public boolean handleBackPressed() {
        // Example: ["", "A", "B"] pops to ["", "A"], reloads A and returns true; with only the
        // start level left it returns false so the caller handles back itself.
        if (ouStack.size() > 1) {
            ouStack.removeLast();
            load();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // presenter is still null if the fragment is destroyed before onActivityCreated ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
