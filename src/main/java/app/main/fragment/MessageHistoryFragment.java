/*
 * Message history list that creates the presenter under the key "MessageHistory2Presenter" and
 * reloads on resume and on event-bus results. The parent's onActivityCreated sets the layout,
 * finds the views and runs this class's initList; only afterwards does this class register for
 * events and hide the navigation bar. Each resume resets the page index to 1 and reloads. A result
 * event with code 16640 also reloads, resetting the page only when the data's "init" value reads
 * "1".
 */
package app.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.impl.IMessageHistory;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.net.model.ResultEvent;
import app.factory.ComponentFactory;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/fragment/messagehistory2")
public class MessageHistoryFragment
        extends MessageHistoryFragment2 {


    /**
     * 构建实例
     */
    public static MessageHistoryFragment newInstance(int type, String typeName, String typeId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("typename", typeName);
        args.putString("typeid", typeId);
        // The cast holds only while this route path resolves to this class.
        return (MessageHistoryFragment) PageRouter.getsInstance()
                .build("/fragment/messagehistory2")
                .withBundle(args)
                .navigation();
    }

    @Override
    public void initList() {
        // Same refresh wiring as the parent; only the presenter key differs.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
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


        // The presenter must exist before showLoading and start, and before the refresh callbacks
        // can fire.
        presenter = (IMessageHistory.IPresenter) ComponentFactory.presenterPool.create("MessageHistory2Presenter", pageHost, this);
        showLoading();
        presenter.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }
        pageHost.getSearchModel().hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault()
                .unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent event) {
        if (16640 == event.code) {
            Map<String, Object> data = event.data;
            // String.valueOf makes an Integer 1 and a String "1" match alike. Null data or a
            // missing key reloads without changing the page index.
            if (data != null && TextUtils.equals("1", String.valueOf(data.get("init")))) {
                presenter.setPageIndex(1);
            }
            presenter.updateList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume always follows onActivityCreated, so presenter is already set here.
        presenter.setPageIndex(1);
        presenter.updateList();
    }
}
