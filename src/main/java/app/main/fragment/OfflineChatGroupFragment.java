/*
 * Chat group list shown in an ExpandableListView under a pull-to-refresh layout. onActivityCreated
 * inflates the binding, registers for event-bus results, wires the views and then creates and
 * starts the presenter. The presenter supplies data through showGroupList, and taps on children go
 * back to it. Result events with group codes are mapped to presenter calls for delete, create,
 * update, full-load completion and reload. Pull-to-refresh is enabled only while the list sits at
 * its very top.
 */
package app.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.quaralia.app.v820.main.contact.group.my_group_chat.NewChatGroupExpandableAdapter;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.net.model.ResultEvent;
import com.workspace.main.databinding.ChatGroupBinding;
import app.factory.ComponentFactory;
import app.contact.util.ContactUtil;
import app.view.ListRefreshView;
import app.search.FrmBasePage;
import app.search.ui.RecyclerViewBinder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/fragment/offlinechatgroup")
public class OfflineChatGroupFragment
        extends FrmBasePage
        implements ListRefreshView, ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener, OnRefreshListener {

    public IChatGroup.IPresenter presenter;
    public NewChatGroupExpandableAdapter adapter;

    public ChatGroupBinding binding;

    /**
     * 构建实例
     */
    public static OfflineChatGroupFragment newInstance() {
        // pageStyle -1 travels as a route argument. The cast holds only while the route path
        // resolves to this class.
        return (OfflineChatGroupFragment) PageRouter.getsInstance()
                .build("/fragment/offlinechatgroup")
                .withInt("pageStyle", -1)
                .navigation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding = ChatGroupBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        // The guard avoids a second register call, which EventBus rejects with an exception;
        // onDestroyView unregisters again.
        if (!EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }
        // Views and the status page are prepared before the presenter starts, so its first
        // callbacks find them ready.
        initViews();
        presenter = (IChatGroup.IPresenter) ComponentFactory.presenterPool.create("ChatGroupPresenter", pageHost, this);
        presenter.start();

    }

    public void initViews() {
        ContactUtil.setupPage(pageHost);

        binding.listView.setOnChildClickListener(this);
        binding.listView.setOnScrollListener(this);

        // The fragment is passed as the OnRefreshListener; its onRefresh below reloads through the
        // presenter.
        binding.refreshLayout.setOnRefreshListener(this);

        RecyclerViewBinder recyclerViewBinder = new RecyclerViewBinder(pageHost, binding.statusContainer, binding.listView);
        pageHost.setHeaderView(recyclerViewBinder);
    }

    @Override
    public void showGroupList(
            List<Map<String, String>> groupList,
            List<List<Map<String, String>>> childList) {
        if (adapter == null) {
            // Only the first call hands the lists to the adapter. Later calls ignore the lists
            // passed in, reattach the adapter if the list view lost it, and notify it of changes.
            adapter = (NewChatGroupExpandableAdapter) ComponentFactory.adapterPool.create("ChatGroupExpandableAdapter", getContext(), groupList, childList);
            if (binding.listView != null) {
                binding.listView.setAdapter(adapter);
            }
        } else {
            if (binding.listView.getExpandableListAdapter() != adapter) {
                binding.listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        presenter.clickItem(groupPosition, childPosition);
        // Returning false leaves the click unconsumed, so ExpandableListView continues its default
        // handling after clickItem.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity reference before the presenter is told to clean up.
        if (pageHost != null) {
            pageHost = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault()
                .unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent event) {
        if (8194 == event.code || 8195 == event.code) {
            // Codes 8194 and 8195 need an "id" entry, since toString is called on it directly.
            // "type" is optional and defaults to an empty string.
            String id = event.data.get("id")
                    .toString();
            String type = event.data.containsKey("type") ? event.data.get("type")
                    .toString() : "";
            presenter.onDelete(id, type);
        } else if (8197 == event.code || 8198 == event.code) {
            // The instanceof check skips events whose "info" is missing or not a Map, for codes
            // 8197, 8198 and 8196 alike.
            if (event.data.get("info") instanceof Map) {
                presenter.onCreateSuccess((Map) event.data.get("info"));
            }
        } else if (8196 == event.code) {
            if (event.data.get("info") instanceof Map) {
                presenter.onUpdate((Map) event.data.get("info"));
            }
        } else if (8448 == event.code) {
            String action = event.data.get("action") != null ? event.data.get("action")
                    .toString() : "";
            // Code 8448 reaches the presenter only for this one action string; a missing action
            // becomes an empty string and is ignored.
            if ("com.qim.im.getAllGroupsDone".equals(action)) {
                presenter.onGetAllGroupsDone();
            }
        } else if (3002 == event.code) {
            // 更新数据
            presenter.updateData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstVisibleItemView = view.getChildAt(0);
        // Refresh is allowed only when position 0 is first and its row top is 0, or no row view
        // exists yet. For example, a first row scrolled 10 px up has a top of -10, which disables
        // refresh, so the drag scrolls the list instead.
        if (firstVisibleItem == 0 && (firstVisibleItemView == null || firstVisibleItemView.getTop() == 0)) {
            binding.refreshLayout.setEnabled(true);
        } else {
            binding.refreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void stopRefreshing() {
        binding.refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshEvent) {
        // A pull-to-refresh reloads through updateData, the same call that event code 3002
        // triggers.
        presenter.updateData();
    }
}
