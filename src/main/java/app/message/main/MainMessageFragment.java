/*
 * Builds the message center: a five-column grid of pinned messages above a ViewPager holding the
 * IM page and the notice page, with two tab labels kept in step with the pager. It creates
 * MessageCenterPresenter with itself as view; the presenter calls the public methods here, which
 * route items to the page for their kind through MessageDataUtil.isImMessage and keep the pinned
 * grid and its visibility current. EventBus ResultEvent messages are passed to the presenter on
 * the main thread, and the presenter starts only after the pages and the subscription exist.
 */
package app.message.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.adapter.MainContactPagerAdapter;
import com.quaralia.app.adapter.MainMessageTopAdapter;
import com.quaralia.app.impl.IMainMessage;
import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil;
import com.quaralia.app.v820.main.message.MessageCenterPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.message.im.MsgImFragment;
import app.net.model.ResultEvent;
import app.search.FrmBasePage;
import work.platform.app.v820.main.message.notice.MsgNoticeFragment;

/**
 * 消息中心：顶部为置顶消息宫格，下面两个标签页——即时消息（MsgImFragment）与通知（MsgNoticeFragment），
 * 两页都用本页的 MessageCenterPresenter。Presenter 的结果按 IM / 通知分给对应的页；页面每次回到前台时刷新通知
 * （即时消息由 IM 页校验登录后加载），消息事件交给 Presenter。
 */
public class MainMessageFragment extends FrmBasePage {
    /**
     * Created in onActivityCreated; onResume and onDestroy call it directly, so they assume that
     * method has run.
     */
    public IMainMessage.IPresenter presenter;
    public MsgImFragment imFragment;
    public MsgNoticeFragment noticeFragment;
    public MainMessageTopAdapter topAdapter;
    public ViewPager viewPager;
    public TextView[] tabs;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_message_center);
        pageHost.setTitle(getString(R.string.tab_message));
        presenter = new MessageCenterPresenter(pageHost, this);

        RecyclerView topList = (RecyclerView) findViewById(R.id.rv_top);
        topAdapter = new MainMessageTopAdapter(new ArrayList<>());
        topAdapter.setCollapsedCount(5);
        // position is looked up in topAdapter itself, so the click reports the item as currently
        // shown in the grid.
        topAdapter.setItemClickListener((adapter, view, position) -> presenter.onClickMessageItem(topAdapter.getItem(position)));
        topList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        topList.setAdapter(topAdapter);

        imFragment = new MsgImFragment();
        noticeFragment = new MsgNoticeFragment();
        List<Fragment> pages = new ArrayList<>();
        pages.add(imFragment);
        pages.add(noticeFragment);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // With a limit of 1 the page that is not shown is kept alive, so both pages stay created
        // whichever one is visible.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new MainContactPagerAdapter(getChildFragmentManager(), pages));
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_first), (TextView) findViewById(R.id.tv_tab_second)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied because the lambda needs an effectively final value.
            int index = i;
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(index, false));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }
        });
        // onPageSelected does not fire for the initial page, so page 0 is highlighted by hand.
        highlightTab(0);
        // EventBus throws when the same subscriber registers twice, which this check avoids when
        // the view is recreated on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Started last so its results can reach both pages and the grid.
        presenter.start();
    }

    public void highlightTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.text_blue : R.color.text_grey));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first one right after creation.
        presenter.updateTipMsg();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered with the view while the presenter lives until onDestroy, so events arriving
        // between the two are not passed on.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent event) {
        presenter.dealReceivedMessage(event);
    }

    private MsgImFragment pageOf(Map<String, Object> item) {
        return MessageDataUtil.isImMessage(item) ? imFragment : noticeFragment;
    }

    /**
     * isIm picks the target page, whose list is replaced with the given one.
     */
    public void setListData(List<Map<String, Object>> list, boolean isIm) {
        (isIm ? imFragment : noticeFragment).refreshList(list);
    }

    public void setTopList(List<Map<String, Object>> topList) {
        topAdapter.setDataFiltered(topList, false);
        topAdapter.notifyDataSetChanged();
        // The grid is hidden while there are no pinned messages.
        findViewById(R.id.rv_top).setVisibility(topList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void finishRefresh() {
        pageHost.hideLoading();
    }

    public void deleteItem(Map<String, Object> item) {
        pageOf(item).addItem(item);
        topAdapter.updateItem(item, false);
    }

    public void updateItem(Map<String, Object> item) {
        pageOf(item).updateItem(item);
    }

    public void updateTopItem(Map<String, Object> item) {
        topAdapter.notifyDataSetChanged();
    }

    public void updateTopItemState(Map<String, Object> item, boolean isTop) {
        topAdapter.updateItem(item, isTop);
        // Visibility is based on the adapter data after the update; e.g. unpinning the last pinned
        // item hides the grid.
        findViewById(R.id.rv_top).setVisibility(topAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void applyJsonObject(JsonObject json) {
        // A null json is ignored; otherwise it goes to the IM page as a PC status.
        if (json != null) {
            imFragment.onPcStatusReceived(json);
        }
    }

    public void refreshImState() {
        imFragment.checkPcStatus();
    }

    public void reloadIm() {
        imFragment.showLoginError();
    }

    public void syncIm() {
        imFragment.showConnecting();
    }

    public void refreshAdapters() {
        // Redraws both pages' lists without passing new data.
        imFragment.refreshAdapter();
        noticeFragment.refreshAdapter();
    }
}
