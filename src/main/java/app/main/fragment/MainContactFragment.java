/*
 * Builds and drives the contacts home tab. When the activity is created, the fragment inflates its
 * binding, registers with the event bus, takes a presenter from the component pool, configures the
 * views and then starts the presenter. The presenter sends recent contacts back through
 * updateRecentUsers or onRecentLoadError, and each resume or refresh asks it for them again. Taps
 * and long presses on recent rows are passed to the presenter by position, while the fixed entry
 * rows open other pages directly. The binding must exist before applyBackground runs, because
 * almost every method uses it.
 */
package app.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.ContactRecentUserAdapter;
import com.quaralia.app.presenter.MainContactPresenter;
import com.quaralia.app.view.ContactActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;
import com.quaralia.ui.component.search.CommonSearchActivity;

import app.core.main.databinding.ContactMainBinding;
import app.util.UserSession;
import app.util.ViewBackgroundUtils;
import app.net.model.ResultEvent;
import app.common.util.NumberUtil;
import app.search.ui.SearchBarView;
import app.factory.ComponentFactory;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录->首页
 */
@Deprecated
@Route(path = "/fragment/maincontact")
public class MainContactFragment extends HomeFragment {

    public ContactRecentUserAdapter recentUserAdapter;

    public MainContactPresenter presenter;

    /**
     * Holds the last IM type value seen by updateContactVisibility, so visibility is only
     * recomputed when that value changes. It is reset to empty when the value is empty.
     */
    public String lastUserId;

    public SearchBarView searchBar;

    public ContactMainBinding binding;

    private void openSearch(View v) {
        // The search page always opens with TAG 4 and an empty keyword. fromSearchPage is true
        // only when the hosting context is a CommonSearchActivity.
        PageRouter.getsInstance().build("/activity/search").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).withInt("TAG", 4).withString("search_keyword", "").withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity).navigation(getActivity());
    }

    /**
     * Ignores its argument and asks the presenter to reload recent contacts, the same request that
     * onResume makes.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        presenter.requestRecentContact();
    }

    private void onRecentItemClick(RecyclerView.Adapter adapter, View view, int position) {
        presenter.clickRecentContact(position);
    }

    private void openContactList(View v) {
        // The second argument is the only difference from openFriendList, which passes 1.
        ContactActivity.go(getContext(), 0);
    }

    private void openFriendList(View v) {
        ContactActivity.go(getContext(), 1);
    }

    private void openChatGroup(View v) {
        PageRouter.getsInstance().build("/activity/chatgroup").navigation(getContext());
    }

    private void openMyDevice(View v) {
        presenter.goChatMyDevice();
    }

    private void onRecentItemLongClick(RecyclerView.Adapter adapter, View view, int position) {
        // A long press is not forwarded while the host activity is finishing.
        if (getActivity().isFinishing()) {
            return;
        }

        presenter.longClickRecentContact(position);
    }

    @Override
    public void applyBackground() {
        super.applyBackground();
        // Button 0 gets its icon reset and its color filter cleared after the base styling runs.
        // It is shown only when the contact_offline string resource is exactly "1".
        getNbViewHolder().nbRightIvs[0].setImageResource(R.mipmap.contact_nav_offline);
        getNbViewHolder().nbRightIvs[0].clearColorFilter();
        if (!TextUtils.equals(pageHost.getActivity().getString(R.string.contact_offline), "1")) {
            // 隐藏设置按钮
            getNbViewHolder().nbRightIvs[0].setVisibility(View.GONE);
        } else {
            getNbViewHolder().nbRightIvs[0].setVisibility(View.VISIBLE);
        }
        updateContactVisibility();
        initSearchBar();
        setTitle(getString(R.string.tab_contact));
        bindUserHead();

        // The list sits inside a scrolling layout, so nested scrolling is turned off and the list
        // is given a fixed size.
        binding.recentRecyclerView.setNestedScrollingEnabled(false);
        binding.recentRecyclerView.setHasFixedSize(true);
        binding.recentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        bindClickListeners();
        showQuickBar();
    }

    public void onRecentLoadError(String errorMsg) {
        if (binding.refreshLayout != null) {
            binding.refreshLayout.finishRefresh();
        }
        toast(errorMsg);
    }

    /**
     * 初始化标题搜索栏
     */
    public void initSearchBar() {
        searchBar = new SearchBarView(pageHost);
        ViewBackgroundUtils.resetSearchBar(searchBar);
        if (UserSession.getInstance().hasImType()) {
            searchBar.keywordInput.setHint(getString(R.string.search_contact_hint));
        } else {
            searchBar.keywordInput.setHint(getString(R.string.search_contact_hint1));
        }
        searchBar.setClickListener(this::openSearch);
    }

    public void updateRecentUsers(List<Map<String, String>> datas) {
        // INVISIBLE keeps the header's space, so the rows below do not shift when the list becomes
        // empty.
        if (datas.isEmpty()) {
            binding.recentHeader.setVisibility(View.INVISIBLE);
        } else {
            binding.recentHeader.setVisibility(View.VISIBLE);
        }

        if (binding.refreshLayout != null) {
            binding.refreshLayout.finishRefresh();
        }

        // The first call creates the adapter around the given list and attaches it. Later calls
        // pass no new list: they only reattach the adapter if the RecyclerView lost it, then
        // notify it.
        if (recentUserAdapter == null) {
            recentUserAdapter = createRecentAdapter(datas);
            recentUserAdapter.setItemLongClickListener(this::onRecentItemLongClick);
        } else {
            if (binding.recentRecyclerView.getAdapter() != recentUserAdapter) {
                binding.recentRecyclerView.setAdapter(recentUserAdapter);
            }
            recentUserAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The binding is inflated without a parent, and its root is handed to the base class as
        // the page layout.
        binding = ContactMainBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());

        // This guard prevents a second registration if the method runs again. The matching
        // unregister is in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = (MainContactPresenter) ComponentFactory.presenterPool.create("MainContactPresenter", pageHost, this);
        // The views are set up before presenter.start, so the binding is ready when the presenter
        // calls back.
        applyBackground();
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if the fragment is destroyed before onActivityCreated ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (pageHost != null) {
            pageHost = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        // Index 0 is the offline settings button that applyBackground shows or hides.
        if (index == 0) {
            //跳转设置界面
            FrmFragmentActivity.go(pageHost.getContext(), ContactSettingsPage.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onReceiveMsg(ResultEvent resultEvent) {
        super.onReceiveMsg(resultEvent);

        int code = resultEvent.code;
        // The status bar is updated only when the event's "android" entry names this fragment's
        // route. bartxtcolor "1" gives dark text, while "0", a missing value or an unparsable
        // value falls back to 0, which gives light text.
        if (4097 == code) {
            if (resultEvent.data != null && TextUtils.equals(String.valueOf(resultEvent.data.get("android")), "/fragment/maincontact")) {
                pageHost.setStatusBarFontDark(NumberUtil.parseInt(resultEvent.data.get("bartxtcolor"), 0) != 0);
            }
        } else if (24577 == code) {
            // Any event with this code rechecks the group chat and device rows.
            updateContactVisibility();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.requestRecentContact();
    }

    public ContactRecentUserAdapter createRecentAdapter(List<Map<String, String>> datas) {
        // The adapter comes from the pool by name with the item click listener already set.
        // updateRecentUsers adds the long click listener only on first creation.
        ContactRecentUserAdapter adapter = (ContactRecentUserAdapter) ComponentFactory.adapterPool.create("ContactRecentUserAdapter", getContext(), datas);
        adapter.setItemClickListener(this::onRecentItemClick);
        binding.recentRecyclerView.setAdapter(adapter);
        return adapter;
    }

    public void setTitle(String title) {
        setTitle2(pageHost.getSearchModel().getViews().nbTitle, title);
    }

    /*
    绑定事件
     */
    public void bindClickListeners() {
        binding.contactItem.setOnClickListener(this::openContactList);
        binding.friendItem.setOnClickListener(this::openFriendList);
        binding.chatGroupItem.setOnClickListener(this::openChatGroup);
        binding.myDeviceItem.setOnClickListener(this::openMyDevice);
    }

    /**
     * 更新某些元素的显示隐藏（群聊、我的设备）
     */
    public void updateContactVisibility() {
        String userId = UserSession.getInstance().getImType();
        // For example, with values "" then "a" then "a" then "b": the first hides both rows and
        // clears lastUserId, "a" recomputes from hasImType, the repeated "a" does nothing, and "b"
        // recomputes again.
        if (TextUtils.isEmpty(userId)) {
            binding.chatGroupItem.setVisibility(View.GONE);
            binding.myDeviceItem.setVisibility(View.GONE);
            lastUserId = "";
        } else if (!TextUtils.equals(lastUserId, userId)) {
            lastUserId = userId;
            if (UserSession.getInstance().hasImType()) {
                binding.chatGroupItem.setVisibility(View.VISIBLE);
                binding.myDeviceItem.setVisibility(View.VISIBLE);
            } else {
                binding.chatGroupItem.setVisibility(View.GONE);
                binding.myDeviceItem.setVisibility(View.GONE);
            }
        }
    }
}
