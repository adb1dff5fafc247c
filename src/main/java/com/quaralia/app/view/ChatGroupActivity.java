/*
 * Shows the user's group chats in two tabs, each a ChatGroupListFragment page in a ViewPager, with
 * a search bar above them and, when the user has IM authorisation, a create-group icon in the
 * navigation bar. onCreate registers with EventBus, builds the views and tabs, and only then gets
 * the presenter from ComponentFactory.presenterPool, so the views exist before the presenter is
 * made. The presenter reports back through showGroupList and stopRefreshing, and the activity
 * turns each of these into an EventBus ResultEvent rather than calling the fragments. Incoming
 * ResultEvents are routed by their code to presenter methods in onReceiveMsg.
 */
package com.quaralia.app.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.app.R;
import com.quaralia.app.adapter.ChatGroupPagerAdapter;
import app.factory.ComponentFactory;
import app.view.ListRefreshView;
import com.quaralia.app.databinding.ChatGroupBinding;
import app.main.fragment.ChatGroupListFragment;
import app.contact.util.ContactUtil;
import com.quaralia.app.impl.IChatGroup;
import app.util.UserSession;
import app.util.ViewBackgroundUtils;
import app.net.model.ResultEvent;
import app.core.AppContext;
import app.core.device.DensityUtil;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import app.plugin.PageRouter2;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import app.search.ui.SearchBarView;
import app.core.ui.util.ViewUtil;
import com.quaralia.ui.widget.NbImageView;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ChatGroup界面
 */
@Route(path = "/activity/chatgroup")
public class ChatGroupActivity extends FrmBaseActivity implements ListRefreshView {
    /**
     * Made by initPresenter under the key "ChatGroupPresenter", so it is null until onCreate has
     * finished; onReceiveMsg dereferences it for every handled code.
     */
    public IChatGroup.IPresenter presenter;
    /**
     * Tab labels; its length of two sets how many fragments are created and the pager's offscreen
     * limit.
     */
    public String[] titles;
    /**
     * Filled once in setupTabs, where index i holds ChatGroupListFragment.newInstance(i); the same
     * list is handed to the pager adapter.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public ChatGroupPagerAdapter pagerAdapter;
    public ChatGroupBinding binding;
    public SearchBarView searchBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding = ChatGroupBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.contact_my_group));
        initView();
        initPresenter();
    }

    /**
     * Passes pageControl and this activity, as its view, to the pooled factory, then casts the
     * result to the presenter interface.
     */
    public final void initPresenter() {
        presenter = (IChatGroup.IPresenter) ComponentFactory.presenterPool.create("ChatGroupPresenter", pageControl, this);
    }

    /**
     * ContactUtil.setupPage runs before the search model's line is hidden and the nav icon is set
     * up. The search bar gets 20 of margin on each side, a grey background with white, and a click
     * handler. Tabs are built last.
     */
    public void initView() {
        ContactUtil.setupPage(pageControl);
        pageControl.getSearchModel().hideLine();
        showNewGroupButton();
        searchBar = new SearchBarView(pageControl);
        LinearLayout llSearch = searchBar.searchLayout.findViewById(R.id.llSearch);
        ViewUtil.applyMargin(llSearch, 20, Gravity.START);
        ViewUtil.applyMargin(llSearch, 20, Gravity.END);
        ViewBackgroundUtils.resetSearchBar(searchBar);
        ViewBackgroundUtils.setBarBackground(
                searchBar,
                ContextCompat.getColor(AppContext.getApplication(), R.color.main_fragment_grey_background),
                Color.WHITE
        );
        searchBar.keywordInput.setHint(getString(R.string.search_group_hint));
        searchBar.setClickListener(this::onSearchClick);
        setupTabs();
    }

    /**
     * Builds both tabs from one builder, creates one fragment per title, wires the pager adapter,
     * then links the tab segment to the pager.
     */
    public void setupTabs() {
        titles = new String[]{getString(R.string.org_group_my), getString(R.string.org_group_joined)};
        // The tab colours are fixed when a tab is built: grey normally, dark when selected.
        QMUITabBuilder tabBuilder = binding.tabSegment.tabBuilder()
                .setNormalDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.segment_bg_line_grey))
                .setSelectedDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.contacts_segment_bg_line))
                .setColor(ContextCompat.getColor(getContext(), R.color.message_tag_type_grey_text),
                        ContextCompat.getColor(getContext(), R.color.login_black_2E3033))
                .setIconPosition(QMUITab.ICON_POSITION_BOTTOM);
        // The builder is reused: setText is called before each build, so each tab gets its own
        // label but the same drawables and colours.
        QMUITab tabItem1 = tabBuilder.setText(titles[0]).build(getContext());
        QMUITab tabItem2 = tabBuilder.setText(titles[1]).build(getContext());
        // 20 dp converted to pixels for the segment's left and right padding.
        int dp20 = DensityUtil.dp2px(20.0f);
        binding.tabSegment.addTab(tabItem1);
        binding.tabSegment.setPadding(dp20, 0, dp20, 0);
        binding.tabSegment.addTab(tabItem2);
        for (int i = 0; i < titles.length; i++) {
            fragments.add(ChatGroupListFragment.newInstance(i));
        }
        // titles.length - 1 = 1 keeps the other page alive, so moving between the two tabs does
        // not rebuild either list.
        binding.viewPager.setOffscreenPageLimit(titles.length - 1);
        pagerAdapter = (ChatGroupPagerAdapter) ComponentFactory.adapterPool.create("ChatGroupPagerAdapter", getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // Opens on index 0, the "my groups" tab.
        binding.viewPager.setCurrentItem(0);
        // No indicator: the selected tab shows its own drawable.
        binding.tabSegment.setIndicator(null);
        binding.tabSegment.setMode(QMUIBasicTabSegment.MODE_SCROLLABLE);
        // Only a reselect or a double tap does anything, and both just clear the count badge on
        // that tab.
        binding.tabSegment.addOnTabSelectedListener(new QMUIBasicTabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {

            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {
                binding.tabSegment.clearSignCountView(index);
            }

            @Override
            public void onDoubleTap(int index) {

                binding.tabSegment.clearSignCountView(index);
            }
        });
        // The false flag keeps the two tabs added above instead of taking titles from the adapter.
        binding.tabSegment.setupWithViewPager(binding.viewPager, false);
    }

    /**
     * Reuses the first right-hand icon of the nav bar. Without IM authorisation it does nothing,
     * so the icon keeps whatever state the base page gave it.
     */
    public void showNewGroupButton() {
        if (UserSession.getInstance().isIMAuth()) {
            NbImageView customImageView = pageControl
                    .getSearchModel().getViews().nbRightIvs[0];
            RequestBuilder<Bitmap> tempbuilder = Glide.with(this).asBitmap();
            tempbuilder.apply(RequestOptions.centerInsideTransform());
            tempbuilder.load(R.mipmap.contacts_nav_btn_newgroup);
            tempbuilder.into(customImageView);
            // Clears any tint so the loaded bitmap keeps its own colours.
            customImageView.clearColorFilter();
            customImageView.setOnClickListener(this::onCreateGroupClick);
            customImageView.setVisibility(View.VISIBLE);
        }
    }

    private void onCreateGroupClick(View view) {
        PageRouter.getsInstance().build("/func/createGroup").withTarget(this).navigation();
    }

    /**
     * Asks the provider for the current IM type to open its search page, with method goSearch and
     * type "1". No callback is given, so nothing comes back here.
     */
    private void onSearchClick(View view) {
        Map<String, String> data = new HashMap<>();
        data.put("method", "goSearch");
        data.put("type", "1");
        PageRouter2.getInstance().invoke(getContext(), UserSession.getInstance().getImType(), "provider", "openNewPage", data, null);
    }


    public IChatGroup.IPresenter getPresenter() {
        return presenter;
    }

    /**
     * The groups and createMembers arguments are not read; subscribers get only code 8888 and an
     * empty map.
     */
    @Override
    public void showGroupList(List<Map<String, String>> groups, List<List<Map<String, String>>> createMembers) {
        ResultEvent startEvent = new ResultEvent(8888, new HashMap<String, Object>());
        EventBus.getDefault().post(startEvent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Codes 8194/8195 delete, 8196 updates, 8197/8198 report a created
     * group, 8448 reports that all groups are loaded, and 3002 or 8449 reload the data. Any other
     * code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent event) {
        if (8194 == event.code || 8195 == event.code) {
            // "id" must be present, since toString is called on it without a null check.
            String id = event.data.get("id").toString();
            // A missing "type" key is passed on as an empty string.
            String type = "";
            if (event.data.containsKey("type")) {
                type = event.data.get("type").toString();
            }
            presenter.onDelete(id, type);
        } else if (8196 == event.code) {
            // instanceof also rejects a null "info", so the update is skipped instead of failing.
            if (event.data.get("info") instanceof Map) {
                presenter.onUpdate((Map) event.data.get("info"));
            }
        } else if (8197 == event.code || 8198 == event.code) {
            if (event.data.get("info") instanceof Map) {
                presenter.onCreateSuccess((Map) event.data.get("info"));
            }
        } else if (8448 == event.code) {
            // A null action becomes "", so equals returns false instead of throwing.
            if ("com.qim.im.getAllGroupsDone".equals(
                    event.data.get("action") != null ? event.data.get("action").toString() : "")) {
                presenter.onGetAllGroupsDone();
            }
        } else if (3002 == event.code) {
            presenter.updateData();
        } else if (8449 == event.code) {
            presenter.updateData();
        }
    }

    @Override
    public void stopRefreshing() {
        // Mirrors showGroupList: only code 8889 is posted, and nothing is sent to the fragments
        // directly.
        ResultEvent startEvent = new ResultEvent(8889, new HashMap<String, Object>());
        EventBus.getDefault().post(startEvent);
    }
}
