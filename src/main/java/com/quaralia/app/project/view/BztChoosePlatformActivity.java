/*
 * Lets the user pick a platform from a list grouped by sort letter, with a side letter bar and a
 * text search. The presenter delivers platforms to showPlatforms. That method keeps a full copy in
 * allPlatforms and the displayed subset in platformList. The adapter renders platformList, and
 * filtering rewrites that list in place. A tap passes the row's position and code to the
 * presenter, whose answer arrives in showSelectedIndex. That method saves the chosen name and code
 * to ConfigStore, asks for the tab list and closes the page.
 */
package com.quaralia.app.project.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.ConfigStore;
import app.api.contract.PlatformView;
import app.search.ui.SearchPage;
import app.frame.views.databinding.BztChoosePlatformBinding;

import com.quaralia.app.project.adapter.BztPortalAdapter;
import com.quaralia.app.project.bean.PlatformBean;
import com.quaralia.app.project.impl.IBztChoosePlatform;
import com.quaralia.app.project.presenter.BztChoosePlatformPresenter;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.component.search.CommonSearchActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/activity/choosePlatform")
public class BztChoosePlatformActivity extends CommonSearchActivity implements PlatformView {

    public IBztChoosePlatform.IPresenter presenter;
    /**
     * Positions from clicks and the index given to showSelectedIndex both refer to this list as it
     * is currently filtered.
     */
    public List<PlatformBean> platformList = new ArrayList<>();
    public List<PlatformBean> allPlatforms = new ArrayList<>();
    public BztPortalAdapter adapter;
    public String tabGuid = "";
    public BztChoosePlatformBinding binding;

    public void initViews() {
        getNbViewHolder().nbLeftIv1.setImageResource(R.drawable.bzt_img_nav_btn_closed_icon);
        ((SearchPage) pageControl.getSearchModel()).conditionLayout.setVisibility(View.GONE);
        // tabGuid stays empty unless the launch intent carries it; the platform request below then
        // receives it.
        if (getIntent().hasExtra("tabGuid")) {
            tabGuid = getIntent().getStringExtra("tabGuid");
        }
        binding.sideBar.setOnTouchingLetterChangedListener(s -> scrollToSection(s));
        presenter.getplatforms(0.0, 0.0, tabGuid);
        ((SearchPage) pageControl.getSearchModel()).searchEdit.setOnEditorActionListener(
                (view, actionId, keyEvent) -> {

                    // An empty query is consumed with a toast, so the search action does not run.
                    // Any other text returns false and lets normal handling continue.
                    if (view.getText().length() == 0) {
                        toast(getResources().getString(R.string.bzt_portal_please_input_portal));
                        return true;
                    }
                    return false;
                });
    }

    /**
     * 根据按下的字母 ，去找列表中第一个以该字母开头的项目并把它滚动至顶端
     */
    private void scrollToSection(String letter) {
        // 在adapter中通过检测字母首次出现的位置，找到该字母的position，然后直接使recyclerview滚动到position的位置即可
        if (adapter == null) {
            return;
        }
        // -1 means no item starts with this letter, and the list stays where it is.
        int position = adapter.getPositionForSection((letter.charAt(0)));
        if (position != -1) {
            if (binding.recyclerView.getLayoutManager() != null) {
                binding.recyclerView.getLayoutManager().scrollToPosition(position);
            }
        }
    }

    @Override
    public void onNbSearch(String content) {
        super.onNbSearch(content);
        // Filters by the inherited searchText field, not by the content argument.
        filterPlatforms(searchText);
    }

    @Override
    public void onNbSearchClear() {
        // filterPlatforms hides the side bar, so it is shown again only after that call.
        filterPlatforms("");
        ((SearchPage) pageControl.getSearchModel()).conditionLayout.setVisibility(View.GONE);
        binding.sideBar.setVisibility(View.VISIBLE);
    }

    public final void filterPlatforms(String searchText) {
        platformList.clear();
        if (TextUtils.isEmpty(searchText)) {
            // 如果搜索内容为空，恢复完整列表
            platformList.addAll(allPlatforms);
        } else {
            for (PlatformBean item : allPlatforms) {
                String platformname = item.getPlatformname(); // 获取组织名称
                String sortLetter = item.getSortLetters(); // 获取索引名称
                // During a search, items whose sort letter is the recommend heading are left out.
                // An empty query restores the full list, including them.
                if (!TextUtils.equals(getString(R.string.bzt_portal_recommend), sortLetter)) {
                    // Matching is a case-sensitive substring test. For example, the query "ab"
                    // matches "Xabc" but not "XAbc".
                    if (platformname.contains(searchText)) { // 判断是否包含搜索内容
                        platformList.add(item);
                    }
                }
            }
        }

        // 更新UI
        adapter.updateListView(platformList, searchText);
        if (platformList.size() > 0) {
            binding.emptyView.setVisibility(View.GONE);
        } else {
            binding.emptyView.setVisibility(View.VISIBLE);
        }
        // The side bar is hidden after every filter, including an empty query; onNbSearchClear
        // shows it again.
        binding.sideBar.setVisibility(View.GONE);
    }

    @Override
    public void showPlatforms(List<PlatformBean> platformBeans) {

        hideLoading();
        if (platformBeans != null) {
            platformList.clear();
            allPlatforms.addAll(platformBeans);
            platformList.addAll(platformBeans);
            // 加载适配器
            // 使用线性排列的recyclerview
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            binding.recyclerView.setLayoutManager(linearLayoutManager);
            // The first load creates the adapter on platformList; later loads only notify the
            // existing adapter.
            if (adapter == null) {
                adapter = new BztPortalAdapter(getContext(), platformList);
            } else {
                adapter.notifyDataSetChanged();
            }
            binding.recyclerView.setAdapter(adapter);
            //也可以像recyclerview适配器一样定义点击方法
            adapter.setOnItemClickLitener((view, position) -> {

                if (presenter != null) {
                    // position indexes the filtered platformList, so during a search it refers to
                    // the row shown, not to allPlatforms.
                    presenter.selectplatform(position, platformList.get(position).getPlatformcode());
                }


            });
        }
    }

    @Override
    public void showSelectedIndex(int index) {

        // -1 means no selection, and the page stays open.
        if (index != -1 && platformList != null) {
            ConfigStore.INSTANCE.putString("ejs_last_platform_name", platformList.get(index).getPlatformname());
            ConfigStore.INSTANCE.putString("ejs_platformcode", platformList.get(index).getPlatformcode());
            presenter.getTabList();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BztChoosePlatformBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        presenter = new BztChoosePlatformPresenter(pageControl, this, tabGuid);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter = null;
        }
        // Both lists are nulled here, which is why showSelectedIndex checks platformList for null.
        if (platformList != null) {
            platformList.clear();
            platformList = null;
        }
        if (allPlatforms != null) {
            allPlatforms.clear();
            allPlatforms = null;
        }
    }
}
