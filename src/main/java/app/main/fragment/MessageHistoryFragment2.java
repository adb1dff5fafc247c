/*
 * Message history screen: cards from the presenter are shown in a RecyclerView inside a refresh
 * layout, with a status page for empty results. onActivityCreated sets the layout, initViews finds
 * the views and registers the status binder, and initList wires the refresh callbacks and creates
 * and starts the presenter. Each step uses fields the previous one set, so the order matters. The
 * presenter answers through showFilteredCards, while item taps, long presses and the right
 * navigation button are passed back to the presenter.
 */
package app.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MessageHistoryAdapter;
import com.quaralia.app.impl.IMessageHistory;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

import app.factory.ComponentFactory;
import app.view.CardFilterView;
import app.search.FrmBasePage;
import app.search.ui.RecyclerViewBinder;
import app.filing.OnItemClickListener;
import app.filing.OnItemLongClickListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Map;

public class MessageHistoryFragment2 extends FrmBasePage implements CardFilterView, OnItemClickListener, OnItemLongClickListener {

    public RecyclerView recyclerView;

    public CustomRefreshLayout refreshLayout;

    public MessageHistoryAdapter adapter;

    /**
     * Created in initList. onActivityResult, onDestroy and the click handlers use it without a
     * null check, so they rely on initList having run.
     */
    public IMessageHistory.IPresenter presenter;

    public void finishRefresh() {
        // The null check lets the presenter call this before initViews has found the layout.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public void initList() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // onLoadMore asks the presenter for the next page. onRefresh starts a swipe refresh; when
        // swipeRefresh returns false, the refresh state is ended here at once.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshEvent) {
                presenter.getMoreMsgList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshEvent) {
                if (!presenter.swipeRefresh()) {
                    finishRefresh();
                }
            }
        });

        presenter = (IMessageHistory.IPresenter) ComponentFactory.presenterPool.create("MessageHistoryPresenter", pageHost, this);
        showLoading();
        presenter.start();
    }

    public void initViews() {
        // Slot 0 of the right navigation buttons gets a settings icon; taps on it reach onNbRight
        // with index 0.
        pageHost.getSearchModel().getViews().nbRightIvs[0].setImageResource(R.mipmap.img_setting_nav_btn);
        pageHost.getSearchModel().getViews().nbRightIvs[0].setVisibility(View.VISIBLE);

        refreshLayout = (CustomRefreshLayout) findViewById(R.id.customRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        FrameLayout fl_status = (FrameLayout) findViewById(R.id.fl_status);

        // The binder pairs the status container with the list, and the activity's status page uses
        // it to show or hide empty-state messages.
        RecyclerViewBinder recyclerViewBinder = new RecyclerViewBinder(pageHost, fl_status, recyclerView);
        pageHost.setHeaderView(recyclerViewBinder);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_messagehistory_activity);
        initViews();
        initList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK clears the data, refreshes the adapter and shows the
        // no-history status without reloading from the presenter.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            presenter.clearData();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageHost.getHeaderView().setIconAndLabel(R.mipmap.load_icon_zwsj, getContext().getString(R.string.msg_no_history));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * 导航栏右侧点击
     */
    @Override
    public void onNbRight(View v, int index) {
        if (index == 0) {
            presenter.onClickNbRight();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Taps arriving while the activity is finishing are dropped, so the presenter never acts
        // on a closing screen.
        if (getActivity().isFinishing()) {
            return;
        }
        presenter.onMsgItemClick(position);
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, View view, int position) {
        if (getActivity().isFinishing()) {
            return;
        }
        presenter.onMsgItemLongClick(position);
    }

    @Override
    public void showFilteredCards(boolean isClearAll, boolean isNeedInsertRecent, List<Map<String, Object>> allfilterItemCards, int pageIndex) {
        if (getActivity() == null) {
            return;

        }
        if (getActivity().isFinishing()) {
            return;
        }
        // Loading and refresh state stop before the recyclerView check, so the spinners end even
        // when the list view is missing.
        hideLoading();
        finishRefresh();

        if (recyclerView == null) {
            return;
        }

        // The adapter is built once, with the first list and pageIndex it receives. Later calls
        // only notify it, so it keeps showing the list object it was created with.
        if (adapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = (MessageHistoryAdapter) ComponentFactory.adapterPool.create("MessageHistoryAdapter", getContext(), allfilterItemCards, pageIndex);
            adapter.setItemClickListener(this);
            adapter.setItemLongClickListener(this);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();

        refreshLayout.setNoMoreData(!isNeedInsertRecent);


        if (allfilterItemCards.isEmpty()) {
            // For an empty result, page 1 shows msg_no_unread_history and any other page, say 2,
            // shows msg_no_history.
            if (pageIndex == 1) {
                pageHost.getHeaderView().setIconAndLabel(R.mipmap.load_icon_zwsj, getContext().getString(R.string.msg_no_unread_history));
            } else {
                pageHost.getHeaderView().setIconAndLabel(R.mipmap.load_icon_zwsj, getContext().getString(R.string.msg_no_history));
            }
        } else {
            pageHost.getHeaderView().dismiss();
        }
    }
}
