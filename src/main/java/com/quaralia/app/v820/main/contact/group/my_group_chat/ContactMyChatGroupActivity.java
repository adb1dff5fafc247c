/*
 * Shows the user's group chats as an expandable list whose sections stay expanded, with
 * pull-to-refresh, and hands loading, clicks and refreshes to a presenter. onCreate inflates the
 * binding, wires the views in initView, registers with EventBus, then creates and starts the
 * presenter, passing this activity as its view. The presenter renders through showGroupList and
 * stops the refresh spinner through stopRefreshing. EventBus result events are routed by code to
 * presenter calls for deletes, creates, updates, load completion and reloads. The two header icons
 * open the search page and the create-group page through the routers.
 */
package com.quaralia.app.v820.main.contact.group.my_group_chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import androidx.annotation.DrawableRes;

import com.quaralia.app.R;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.NbImageView;

import lib.base.app.databinding.ContactMyChatGroupBinding;
import app.factory.ComponentFactory;
import app.contact.util.ContactUtil;
import app.util.UserSession;
import app.view.ListRefreshView;
import app.net.model.ResultEvent;
import app.search.ui.RecyclerViewBinder;
import app.plugin.PageRouter2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的群聊界面
 */
@Route(path = "/activity/contactMyChatGroupActivity")
public class ContactMyChatGroupActivity extends FrmBaseActivity implements ListRefreshView, ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener, OnRefreshListener {
    /**
     * Assigned in onCreate before initView runs, so every view access here goes through it.
     */
    public ContactMyChatGroupBinding binding;
    /**
     * Created after the views are wired, and set to null in onDestroy; the event, click and
     * refresh handlers all call into it.
     */
    public IChatGroup.IPresenter presenter;
    /**
     * Built on the first showGroupList call and reused after that.
     */
    public NewChatGroupExpandableAdapter adapter;

    /**
     * 初始化界面
     */
    public void initView() {
        setTitle(getString(R.string.contact_my_group));
        ContactUtil.setupPage(pageControl);
        // Index 1 is the outer right header slot; getHeadImageView also makes the icon visible.
        NbImageView searchHeadImage = getHeadImageView(1, R.mipmap.nav_btn_search);
        searchHeadImage.setOnClickListener(this::openSearch);
        NbImageView addHeadImage = getHeadImageView(0, R.mipmap.create_my_group);
        addHeadImage.setOnClickListener(this::openCreateGroup);
        binding.groupListView.setOnChildClickListener(this);
        //滚动到顶部时才允许下拉刷新
        binding.groupListView.setOnScrollListener(this);
        // Returning true consumes header clicks, so sections never collapse. They are all expanded
        // in showGroupList.
        binding.groupListView.setOnGroupClickListener((expandableListView, view, i, l) -> true);

        //下拉刷新设置
        binding.refreshLayout.setEnabled(false);
        // Refresh starts disabled and onScroll turns it on only at the top; a pull calls
        // onRefresh, and the spinner ends in stopRefreshing.
        binding.refreshLayout.setOnRefreshListener(this);

        // The binder gets the page control, the container and the list, and is installed as the
        // page header view.
        RecyclerViewBinder recyclerViewBinder = new RecyclerViewBinder(pageControl, binding.listContainer, binding.groupListView);
        pageControl.setHeaderView(recyclerViewBinder);
    }

    /**
     * 打开搜索界面
     *
     * @param view 点击控件
     */
    private void openSearch(View view) {
        // Opens the search page with a slide transition and passes TAG as -1.
        PageRouter.getsInstance().build("/activity/search")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .withInt("TAG", -1)
                .navigation(getContext());
    }

    /**
     * 创建群聊
     *
     * @param addHeadImageView 创建群图标
     */
    private void openCreateGroup(View addHeadImageView) {
        // The IM type picks the parameters. Any of the three listed values sends only
        // method=goCreateGroup. Any other value, including null, also sends chattype=2 with
        // goCreateGroupOrRoom. Only the third comparison ignores case, so "RONGY" matches but
        // "QIM" does not.
        String packName = UserSession.getInstance().getImType();
        Map<String, String> params = new HashMap<>(2);
        if ("qim".equals(packName) || "ccim".equals(packName) || "rongy".equalsIgnoreCase(packName)) {
            params.put("method", "goCreateGroup");
        } else {
            params.put("method", "goCreateGroupOrRoom");
            params.put("chattype", "2");
        }
        // Asks the IM type's "provider" to run openNewPage with these parameters and a null last
        // argument.
        PageRouter2.getInstance().invoke(pageControl.getContext(), packName, "provider", "openNewPage", params, null);
    }

    /**
     * MAIN thread mode makes every presenter call below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent resultEvent) {
        // These two codes mean a delete. id and type are turned into Strings, with null becoming
        // "", so the casts below always succeed.
        if (8194 == resultEvent.code || 8195 == resultEvent.code) {
            Object id = resultEvent.data.get("id");
            id = id == null ? "" : id.toString();
            Object type = resultEvent.data.get("type");
            type = (type == null ? "" : type.toString());
            presenter.onDelete((String) id, (String) type);
        } else if (8197 == resultEvent.code || 8198 == resultEvent.code) {
            // Create codes forward "info" only when it is a Map. Any other payload is ignored.
            if (resultEvent.data.get("info") instanceof Map && resultEvent.data.get("info") instanceof Map) {
                presenter.onCreateSuccess((Map<String, String>) resultEvent.data.get("info"));
            }
        } else if (8196 == resultEvent.code) {
            // The update code follows the same rule: a non-Map "info" is dropped.
            if (resultEvent.data.get("info") instanceof Map)
                presenter.onUpdate((Map<String, String>) resultEvent.data.get("info"));
        } else if (8448 == resultEvent.code) {
            // A null action compares as "", which never matches, so the presenter is not told.
            Object action = resultEvent.data.get("action");
            if ("com.qim.im.getAllGroupsDone".equals(action != null ? action.toString() : "")) {
                presenter.onGetAllGroupsDone();
            }
        } else if (3002 == resultEvent.code) {
            // Both of these codes just reload the list.
            presenter.updateData();
        } else if (8449 == resultEvent.code) {
            presenter.updateData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list counts as at the top only when position 0 is the first visible row and its top
        // edge sits at 0, or when there are no rows. For example, position 0 with a top of -12 is
        // still scrolled, so refresh stays disabled.
        View firstView = view.getChildAt(0);
        boolean isTop = firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0);
        binding.refreshLayout.setEnabled(isTop);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        presenter.clickItem(groupPosition, childPosition);
        // Returning false leaves the click unconsumed, so the list's own child-click handling
        // still runs.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContactMyChatGroupBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The views are wired before the presenter starts, so the presenter can render into them.
        presenter = createPresenter();
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        // Unregistering here stops events from reaching the presenter after it has been destroyed
        // and cleared.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showGroupList(List<Map<String, String>> parents, List<List<Map<String, String>>> childs) {
        // The first call builds the adapter from the given lists. Later calls do not pass the new
        // parents and childs to it: they reattach it if needed and notify it. Only the expand loop
        // uses the new parents size.
        if (adapter == null) {
            adapter = (NewChatGroupExpandableAdapter) ComponentFactory.adapterPool.create("NewChatGroupExpandableAdapter", getContext(), parents, childs);
            if (binding.groupListView != null) {
                binding.groupListView.setAdapter(adapter);
            }
        } else {
            // Puts the adapter back if the list is holding a different one.
            if (binding.groupListView.getExpandableListAdapter() != adapter) {
                binding.groupListView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
        // Expands every section. Header clicks are consumed, so the sections can never be
        // collapsed.
        for (int i = 0; i < parents.size(); i++) {
            binding.groupListView.expandGroup(i);
        }
    }

    @Override
    public void stopRefreshing() {
        // Ends the pull-to-refresh animation that onRefresh started.
        binding.refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        presenter.updateData();
    }

    /**
     * Picks a right-hand header icon by slot index (0 and 1 are used here) and gives it the
     * drawable.
     */
    public final NbImageView getHeadImageView(int index, @DrawableRes int resid) {
        NbImageView imageview = getNbViewHolder().nbRightIvs[index];
        imageview.setVisibility(View.VISIBLE);
        imageview.setImageResource(resid);
        return imageview;
    }

    public IChatGroup.IPresenter createPresenter() {
        // The presenter is created by name from the pool, with the page control and this activity
        // as its view.
        return (IChatGroup.IPresenter) ComponentFactory.presenterPool.create("ChatGroupPresenter", pageControl, this);
    }
}
