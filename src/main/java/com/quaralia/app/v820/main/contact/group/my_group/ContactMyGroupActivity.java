/*
 * Lists the user's groups. onCreate inflates the binding and sets up the page host, the nav
 * buttons and the adapter. Each onResume gets or makes a presenter, sets its scope to "" and
 * reloads, so the list is fetched again on every return to this screen. The presenter answers
 * through showGroups, which refills the shared list and notifies the adapter, or shows a
 * placeholder. Tapping a row opens the group display screen; the nav buttons open search and group
 * management.
 */
package com.quaralia.app.v820.main.contact.group.my_group;

import com.quaralia.app.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.widget.NbImageView;

import app.factory.ComponentFactory;
import app.contact.util.ContactUtil;
import app.databinding.ContactMyGroupBinding;
import app.search.ui.RecyclerViewBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的组列表
 */
@Route(path = "/activity/contactMyGroupActivity")
public class ContactMyGroupActivity extends FrmBaseActivity {

    /**
     * 界面数据
     */
    public ArrayList<Map<String, String>> groups = new ArrayList<>();

    /**
     * DataBinding
     */
    public ContactMyGroupBinding binding;
    /**
     * Adapter
     */
    public ContactGroupAdapter groupAdapter;
    /**
     * Presenter
     */
    public ContactMyGroupPresenter presenter;

    /**
     * The binding must exist before setLayout and initView, because both use its views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContactMyGroupBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
    }

    /**
     * Releasing the presenter nulls its activity reference, so a group-list reply that arrives
     * after destruction does not call showGroups.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (groupAdapter != null) {
            groupAdapter = null;
        }
        if (groups != null) {
            groups.clear();
            groups = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume this creates the presenter; after that the same one is reused.
        presenter = getPresenter();
        // The presenter puts "public" in place of a null scope only, so this "" is sent as it is.
        presenter.setScope("");
        presenter.refresh();
    }

    /**
     * The adapter gets the same groups list that showGroups later refills, which is why showGroups
     * only has to notify it.
     */
    public void initView() {
        setTitle(getString(R.string.contact_my_group1));

        // The header binder must be in place before setupPage and before showGroups uses
        // getHeaderView().
        pageControl.setHeaderView(new RecyclerViewBinder(pageControl, binding.contentLayout, binding.recyclerView));

        //设置绑定
        ContactUtil.setupPage(this.pageControl);
        //导航
        initNavButtons();

        // 设置适配器
        groupAdapter = (ContactGroupAdapter)ComponentFactory.adapterPool.create("ContactGroupAdapter", pageControl.getContext(), groups);
        // 设置点击监听器
        groupAdapter.setOnItemClickListener((position, map) -> openGroupDisplay(position, map));

        // 设置布局管理器
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(pageControl.getContext()));

        // 适配
        binding.recyclerView.setAdapter(groupAdapter);
    }


    /**
     * Index 1 of the right nav icons becomes search and index 0 becomes settings;
     * pageControl.refresh runs after both are set up.
     */
    public void initNavButtons() {
        //搜索
        NbImageView searchView = getNavButton(1, R.mipmap.nav_btn_search);
        searchView.setOnClickListener(v -> onSearchClick(v));

        //设置
        NbImageView settingsView = getNavButton(0, R.mipmap.all_btn_settings);
        settingsView.setOnClickListener(this::onSettingsClick);
        pageControl.refresh();
    }


    /**
     * 搜索按钮
     */
    private void onSearchClick(View v) {
        // fromSearchPage is true only when this context is a CommonSearchActivity, and TAG is
        // always -1 here.
        PageRouter.getsInstance().build("/activity/search")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity)
                .withInt("TAG", -1)
                .navigation(getContext());
    }

    /**
     * 设置按钮点击
     * @param v
     */
    private void onSettingsClick(View v) {
        // Group management opens as a separate screen; when the user comes back, onResume reloads
        // the list and shows any changes.
        PageRouter.getsInstance().build("/activity/contactGroupManagementActivity")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .navigation(getContext());
    }


    /**
     * 打开组空间
     * @param position
     * @param map
     */
    private void openGroupDisplay(int position, Map<String, String> map) {
        // The keys written here are what the display screen reads, for example "groupguid" in
        // ContactMyGroupDisplayPresenter.readGroupGuid.
        PageRouter.getsInstance().build("/activity/contactMyGroupDisplayActivity")
                .withString("groupguid", map.get("groupguid"))
                .withString("title", map.get("groupname"))
                .withString("isdefault", map.get("isdefault"))
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .navigation(getContext());
    }


    /**
     * 获取并显示导航按钮
     *
     * @param position
     * @param resid
     */
    public NbImageView getNavButton(int position, int resid) {
        // position indexes nbRightIvs directly, so it must fall within that array; the button is
        // made visible before it is returned.
        NbImageView nbImageView = getNbViewHolder().nbRightIvs[position];
        nbImageView.setVisibility(View.VISIBLE);
        nbImageView.setImageResource(resid);
        return nbImageView;
    }

    /**
     * 获取Presenter
     */
    public ContactMyGroupPresenter getPresenter() {
        // A new presenter is only returned here; onResume stores it in the field.
        return presenter == null ? new ContactMyGroupPresenter(pageControl, this) : presenter;
    }

    /**
     * 显示组列表
     * @param maps
     */
    public void showGroups(List<Map<String, String>> maps) {
        // A null list (request failed) and an empty list both show the same empty-group icon and
        // text.
        if (maps != null) {
            if (maps.size() > 0) {
                //显示数据
                pageControl.getHeaderView().dismiss();
                groups.clear();
                groups.addAll(maps);
                // The adapter holds this same list, so clearing and refilling it and then
                // notifying is enough to redraw every row.
                groupAdapter.notifyDataSetChanged();
            } else {
                //显示占位符
                pageControl.getHeaderView().setIconAndLabel(R.mipmap.load_icon_zwlxr, getString(R.string.contact_group_empty));
            }
        } else {
            //显示占位符
            pageControl.getHeaderView().setIconAndLabel(R.mipmap.load_icon_zwlxr, getString(R.string.contact_group_empty));
        }
    }
}
