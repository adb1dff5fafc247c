/*
 * Shows one page of chat groups in an expandable list with one fixed section. The section title
 * and the filter depend on the index argument, and the rows come from the hosting activity's
 * presenter. show filters presenter.groups into items and redraws the list. It runs when the view
 * is built and on each 8888 event, while pull-to-refresh asks the presenter to update and 8889
 * ends the refresh animation. The EventBus registration made in onActivityCreated is removed in
 * onDestroyView.
 */
package app.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.quaralia.app.R;
import com.quaralia.app.presenter.ChatGroupPresenter;
import com.quaralia.app.v820.main.contact.group.my_group_chat.NewChatGroupExpandableAdapter;
import com.quaralia.app.view.ChatGroupActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.workspace.main.databinding.ChatGroupBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.model.ResultEvent;
import app.search.FrmBasePage;
import app.search.ui.RecyclerViewBinder;

/**
 * ChatGroupActivity 的一页：index 0 列我创建的群组（isowner 为 "1"），1 列我加入的群组。
 * 数据取自活动的 ChatGroupPresenter，活动发出 8888（数据已更新）和 8889（刷新结束）时刷新。
 */
@Route(path = "/fragment/chatgrouplist")
public class ChatGroupListFragment extends FrmBasePage {

    public ChatGroupBinding binding;
    public NewChatGroupExpandableAdapter adapter;
    /**
     * parents holds the one section header and items holds its rows. The adapter gets these same
     * lists, since singletonList wraps items without copying, so they are changed in place and
     * followed by notifyDataSetChanged.
     */
    public final List<Map<String, String>> parents = new ArrayList<>();
    public final List<Map<String, String>> items = new ArrayList<>();

    public static ChatGroupListFragment newInstance(int index) {
        // Built through PageRouter, so the index travels in the fragment arguments.
        return (ChatGroupListFragment) PageRouter.getsInstance().build("/fragment/chatgrouplist")
                .withInt("index", index)
                .withInt("pageStyle", -1)
                .navigation();
    }

    public int getIndex() {
        return getArguments() == null ? 0 : getArguments().getInt("index", 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is built here, not in onCreateView, and handed to the base page with
        // setLayout.
        binding = ChatGroupBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        pageHost.setHeaderView(new RecyclerViewBinder(pageHost, binding.statusContainer, binding.listView));
        Map<String, String> section = new HashMap<>();
        section.put("title", getString(getIndex() == 0 ? R.string.org_group_my : R.string.org_group_joined));
        parents.clear();
        parents.add(section);
        adapter = new NewChatGroupExpandableAdapter(getContext(), parents, Collections.singletonList(items));
        binding.listView.setAdapter(adapter);
        // Returning true consumes the click, so the single section cannot be collapsed.
        binding.listView.setOnGroupClickListener((listView, view, i, l) -> true);
        binding.listView.setOnChildClickListener((listView, view, group, child, id) -> {
            ChatGroupPresenter presenter = presenter();
            if (presenter != null) {
                // child indexes items, which holds only this page's filtered groups. Returning
                // false leaves the click unconsumed.
                presenter.openChat(items.get(child));
            }
            return false;
        });
        binding.refreshLayout.setOnRefreshListener(layout -> {
            ChatGroupPresenter presenter = presenter();
            if (presenter != null) {
                presenter.updateData();
            }
        });
        // The check avoids a second registration, which EventBus rejects with an exception, if
        // onActivityCreated runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        show();
    }

    private ChatGroupPresenter presenter() {
        // Null when the host is not ChatGroupActivity or its presenter has another type; clicks,
        // refresh and show then do nothing.
        if (getActivity() instanceof ChatGroupActivity && ((ChatGroupActivity) getActivity()).getPresenter() instanceof ChatGroupPresenter) {
            return (ChatGroupPresenter) ((ChatGroupActivity) getActivity()).getPresenter();
        }
        return null;
    }

    public void show() {
        ChatGroupPresenter presenter = presenter();
        if (presenter == null || adapter == null) {
            return;
        }
        items.clear();
        for (Map<String, String> group : presenter.groups) {
            // Compares two booleans. Index 0 keeps groups whose isowner is "1". Any other index
            // keeps all the rest, missing isowner included: isowner "0" on index 1 gives false ==
            // false, so the group is kept.
            if (TextUtils.equals(group.get("isowner"), "1") == (getIndex() == 0)) {
                items.add(group);
            }
        }
        adapter.notifyDataSetChanged();
        // The single section is expanded again after each redraw so its rows stay visible.
        binding.listView.expandGroup(0);
        if (items.isEmpty()) {
            // An empty page shows the empty icon and label in the header view; otherwise the
            // header view is dismissed.
            pageHost.getHeaderView().setIconAndLabel(R.mipmap.load_icon_zwsj, getString(R.string.contact_group_empty));
        } else {
            pageHost.getHeaderView().dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent event) {
        if (event.code == 8888) {
            show();
        } else if (event.code == 8889 && binding != null) {
            binding.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
