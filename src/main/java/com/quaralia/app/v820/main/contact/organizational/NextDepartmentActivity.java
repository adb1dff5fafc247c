/*
 * Shows one level of the organization tree and lets the user walk down and back up it. The
 * activity owns the user and department lists that the adapter reads through the shared
 * organization bean. When showOrganization receives a level, it refills those lists, redraws the
 * breadcrumb from clickList and takes a snapshot of it in savedClickList. Moving down through a
 * department row, up through a breadcrumb or back with the back key each edits clickList first,
 * then points the presenter at the new ouguid and calls getDepartment, so the path already names
 * the target level when the result arrives. restoreClickList puts the last snapshot back.
 */
package com.quaralia.app.v820.main.contact.organizational;

import com.quaralia.app.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.v820.main.contact.bean.OrganizationBean;
import com.quaralia.app.v820.main.contact.bean.OuClickBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.widget.NbImageView;

import app.factory.ComponentFactory;
import shared.core.app.databinding.ActivityBinding;
import shared.core.app.feature.main.contact.organization.DepartmentView;
import app.contact.util.ContactUtil;
import app.util.Tracker;
import app.common.util.InputChecker;
import app.search.ui.RecyclerViewBinder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Route(path = "/activity/nextDepartmentActivity")
public class NextDepartmentActivity extends FrmBaseActivity implements DepartmentView {
    /**
     * Breadcrumb path from the top shown level down to the current one; the last entry is the
     * current department and is not clickable. It starts from the mClickList intent extra.
     */
    public ArrayList<OuClickBean> clickList = new ArrayList<>();
    /**
     * Copy of clickList taken after each displayed result; restoreClickList copies it back.
     */
    public final LinkedList<OuClickBean> savedClickList = new LinkedList<>();
    public INextDepartment.IPresenter presenter;
    public NextDepartmenAdapter adapter;
    /**
     * The adapter holds this same bean, whose lists initView sets to userList and ouList, so
     * refilling those lists changes what the adapter shows.
     */
    public final OrganizationBean organization = new OrganizationBean();//实体
    public final List<OrganizationBean.UserlistBean> userList = new ArrayList<>();//用户
    public final List<OrganizationBean.OulistBean> ouList = new ArrayList<>();//下级部门
    public String ouGuid;
    public String dimensionGuid;
    public ActivityBinding binding;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        ContactUtil.setupPage(pageControl);

        // The first right-hand title icon opens the search page.
        createNavIcon(0, R.mipmap.nav_btn_search).setOnClickListener(this::openSearch);

        initView();
        initPresenter();

    }

    private void onOuItemClick(RecyclerView.Adapter<?> adapter, View view, int position) {
        try {
            // The adapter has already turned the row position into a department index; the bounds
            // check drops positions outside the department list.
            if (position > -1 && position < organization.getOulist().size()) {
                pageControl.showLoading();
                OuClickBean mOuClickBean = new OuClickBean();
                mOuClickBean.setOuName(organization.getOulist().get(position).getOuname());
                mOuClickBean.setOuGuid(organization.getOulist().get(position).getOuguid());
                // The new crumb is the current level, so it is added as not clickable, and
                // resetEnableClicks then makes every earlier crumb clickable.
                mOuClickBean.setEnableClick(false);
                clickList.add(mOuClickBean);
                resetEnableClicks();
                presenter.setOuGuidAndDimensionGuid(organization.getOulist().get(position).getOuguid(), dimensionGuid);
                presenter.getDepartment();
            }
        } catch (Exception ex) {
            pageControl.hideLoading();
        }
    }

    private void onUserItemClick(RecyclerView.Adapter<?> adapter, View view, int position) {
        // User rows start at position 0, so the position indexes the user list directly.
        PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity").
                withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).
                withString("userguid", organization.getUserlist().get(position).getUserguid()).
                withString("dimensionguid", dimensionGuid).
                navigation(getContext());
    }

    private void openSearch(View v) {
        PageRouter.getsInstance().build("/activity/search").
                withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).
                withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity).
                withInt("TAG", -1)
                .navigation(getContext());
    }

    private void onBreadcrumbClick(View v) {
        Object tagObject = v.getTag();
        // Tags are the Integer crumb indexes set in refreshBreadcrumb, and the numeric check
        // guards the cast.
        if (tagObject != null && InputChecker.isNumeric(tagObject.toString())) {
            int position = (int) tagObject;
            if (position < clickList.size()) {
                if (clickList.get(position).isEnableClick()) {
                    pageControl.showLoading();
                    presenter.setOuGuidAndDimensionGuid(clickList.get(position).getOuGuid(), dimensionGuid);
                    // Everything after the tapped crumb is dropped before loading. For a path A,
                    // B, C, D and a tap on B, C and D are removed, leaving B as the current,
                    // unclickable crumb.
                    List<OuClickBean> list = clickList.subList(position + 1, clickList.size());
                    clickList.removeAll(list);
                    resetEnableClicks();
                    presenter.getDepartment();
                }
            }
        }

    }

    private void scrollBreadcrumbToEnd() {
        // Keeps the rightmost, current crumb in view when the path is wider than the screen.
        binding.breadcrumbScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    public NbImageView createNavIcon(int position, int drawable) {
        // position indexes the title bar's right-hand image views; the icon is made visible and
        // returned so the caller can attach a listener.
        NbImageView navImageView = getNbViewHolder().nbRightIvs[position];
        navImageView.setVisibility(View.VISIBLE);
        navImageView.setImageResource(drawable);
        return navImageView;
    }

    @Override
    public void restoreClickList() {
        // Replaces clickList's contents with copies of the path saved after the last displayed
        // result; the breadcrumb views are not redrawn here.
        copyCrumbs(savedClickList, clickList);
    }

    public void resetEnableClicks() {
        // Marks every crumb clickable except the last, so in A, B, C the crumbs A and B become
        // clickable and C does not. An empty path is left as it is.
        for (int n = 0; n < clickList.size(); n++) {
            clickList.get(n).setEnableClick(true);
            if (n == clickList.size() - 1)
                clickList.get(n).setEnableClick(false);
        }
    }

    public void refreshBreadcrumb() {
        // The views are rebuilt from scratch on each call, so the breadcrumb always matches
        // clickList.
        binding.breadcrumbLayout.removeAllViews();
        if (clickList.size() <= 0) {
            binding.breadcrumbScroll.setVisibility(View.GONE);
        } else {
            binding.breadcrumbScroll.setVisibility(View.VISIBLE);
        }
        TextView tv;
        for (int n = 0; n < clickList.size(); n++) {
            tv = new TextView(getContext());
            // The first crumb is always disabled, so the top level of the path cannot be tapped.
            // This changes the bean held in clickList, not just the view.
            if (n == 0)
                clickList.get(n).setEnableClick(false);
            if (n != clickList.size() - 1) {
                // Every crumb except the last gets a "  >  " separator unless its name already
                // ends with ">".
                tv.setText(clickList.get(n).getOuName().endsWith(">") ? clickList.get(n).getOuName() : clickList.get(n).getOuName() + "  >  ");
            } else {
                tv.setText(clickList.get(n).getOuName());
            }
            if (clickList.get(n).isEnableClick()) {
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_2464E0));
            } else {
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.black_8a8f99));
            }
            binding.breadcrumbLayout.addView(tv);
            // The params are read after addView because the LinearLayout supplies them then;
            // before that the TextView has none.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setTag(n);
            tv.setOnClickListener(this::onBreadcrumbClick);
        }
        // Posted so that the scroll runs after the new crumbs have been laid out and the scroll
        // width is known.
        binding.breadcrumbScroll.post(this::scrollBreadcrumbToEnd);
    }

    @Override
    public void showOrganization(OrganizationBean organizationBean) {
        hideLoading();
        // A null result, or one with no users and no departments, shows the empty-state header and
        // leaves the current lists and adapter unchanged. The breadcrumb is still redrawn and
        // saved.
        if (organizationBean == null || ((organizationBean.getOulist() == null || organizationBean.getOulist().isEmpty())
                && (organizationBean.getUserlist() == null || organizationBean.getUserlist().isEmpty()))) {
            pageControl.getHeaderView().setIconAndLabel(R.mipmap.load_icon_zwlxr, pageControl.getContext().getString(R.string.contact_department_empty));
        } else {
            pageControl.getHeaderView().dismiss();
            ouList.clear();
            userList.clear();
            if (organizationBean.getUserlist() != null) {
                userList.addAll(organizationBean.getUserlist());
            }
            if (organizationBean.getOulist() != null) {
                ouList.addAll(organizationBean.getOulist());
            }
            // Jumps back to the top when the new level has departments or a specific department
            // was requested; initView sets ouGuid to "" when it is missing, so it is not null
            // here.
            if (!ouList.isEmpty() || !ouGuid.isEmpty()) {
                binding.recyclerView.scrollToPosition(0);
            }
            // subordinateTitle is the overlay copy of the department header, shown while user rows
            // are at the top. With no departments it is hidden.
            if (!ouList.isEmpty()) {
                binding.subordinateTitle.setText(getString(R.string.wpl_contact_subordinate_department) + "（" + ouList.size() + "）");
            } else {
                binding.subordinateTitle.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();

        }
        refreshBreadcrumb();
        // The snapshot is taken after the breadcrumb has been redrawn, so it includes the enable
        // flags set there.
        saveClickList();
    }

    public void saveClickList() {
        copyCrumbs(clickList, savedClickList);
    }

    private static void copyCrumbs(List<OuClickBean> from, List<OuClickBean> to) {
        to.clear();
        // Each bean is copied field by field, so later setEnableClick calls on clickList do not
        // change the saved path, nor the saved path the restored one.
        for (OuClickBean item : from) {
            OuClickBean newBean = new OuClickBean();
            newBean.setEnableClick(item.isEnableClick());
            newBean.setDimensionguid(item.getDimensionguid());
            newBean.setOuGuid(item.getOuGuid());
            newBean.setOuName(item.getOuName());
            to.add(newBean);
        }
    }

    public void initPresenter() {
        pageControl.showLoading();
        // The presenter is created by name from the shared pool, with the page control and this
        // activity as its view.
        presenter = (INextDepartment.IPresenter) ComponentFactory.presenterPool.create("NextDepartmentPresenter", pageControl, this);
        // The first load uses the ouGuid and dimensionguid from the intent.
        presenter.setOuGuidAndDimensionGuid(ouGuid, dimensionGuid);
        presenter.getDepartment();
    }

    public void initView() {
        pageControl.setHeaderView(new RecyclerViewBinder(pageControl, binding.headerView, binding.recyclerView));
        String topTitle = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(topTitle) ? getString(R.string.org_topou) : topTitle);
        Intent intent = getIntent();
        ouGuid = intent.getStringExtra("ouGuid");
        dimensionGuid = intent.getStringExtra("dimensionguid");
        // A missing ouGuid becomes an empty string, which showOrganization later tests with
        // isEmpty.
        if (ouGuid == null) {
            ouGuid = "";
        }
        List<OuClickBean> list = intent.getParcelableArrayListExtra("mClickList");
        if (list == null) {
            clickList = new ArrayList<>();
        } else {
            // The path passed in the intent becomes the starting breadcrumb; without one, the path
            // starts empty.
            clickList = (ArrayList<OuClickBean>) list;
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(pageControl.getContext());
        adapter = (NextDepartmenAdapter) ComponentFactory.adapterPool.create("NextDepartmenAdapter", pageControl.getContext(), organization);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Starts invisible; the scroll listener and showOrganization set its visibility later.
        binding.subordinateTitle.setVisibility(View.INVISIBLE);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The overlay shows while the first visible row is a user row and departments
                // exist, and hides once the header or a department row reaches the top. When users
                // are on top but there are no departments, it keeps its current state.
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstPosition < userList.size() && !ouList.isEmpty()) {
                    binding.subordinateTitle.setVisibility(View.VISIBLE);
                } else if (firstPosition >= userList.size()) {
                    binding.subordinateTitle.setVisibility(View.GONE);
                }
            }
        });
        organization.setUserlist(userList);
        organization.setOulist(ouList);

        adapter.setOuClickListener(this::onOuItemClick);
        adapter.setUserClickListener(this::onUserItemClick);
        binding.recyclerView.setAdapter(adapter);
        Tracker.track();
    }

    @Override
    public void onDestroy() {
        // References are cleared before super.onDestroy, and the adapter's release drops its
        // context.
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back with two or fewer crumbs closes the page. Otherwise it loads the second-to-last
        // crumb and pops the last, so A, B, C becomes A, B with B loading. The key is consumed in
        // both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (clickList != null && clickList.size() <= 2) {
                finish();
            } else {
                pageControl.showLoading();
                presenter.setOuGuidAndDimensionGuid(clickList.get(clickList.size() - 2).getOuGuid(), dimensionGuid);
                clickList.remove(clickList.size() - 1);
                resetEnableClicks();
                presenter.getDepartment();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
