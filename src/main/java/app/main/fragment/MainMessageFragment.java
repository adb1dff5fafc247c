/*
 * Runs the message tab: a five-column grid of pinned conversations, a chat list below it, a header
 * row for IM and PC login state, a drop-down panel for filtering by message type, and
 * pull-to-refresh. onActivityCreated inflates the binding, creates the presenter, builds every
 * view and adapter in applyBackground, and only then starts the presenter. The presenter pushes
 * data back through the MainMessageView callbacks. EventBus events are routed by code to view
 * methods or to the presenter. The current filter type is stored in messageAdapter, and the
 * nav-bar tag, the type panel's highlight and the list filter all read it from there.
 */
package app.main.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.BaseMainMessageAdapter;
import com.quaralia.app.adapter.MainMessageAdapter;
import com.quaralia.app.adapter.MainMessageTopAdapter;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMainMessage;
import com.quaralia.app.presenter.MainMessagePresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import app.net.api.ResponseCallback;
import app.net.model.ResultEvent;
import app.core.AppContext;
import app.common.util.NumberUtil;
import app.core.device.DensityUtil;
import app.core.main.databinding.MainMessageBinding;
import app.factory.ComponentFactory;
import app.util.UserSession;
import app.core.main.view.MainMessageView;
import app.view.MainView;
import app.plugin.PageRouter2;
import app.search.ui.RecyclerViewBinder;
import app.search.ui.SearchController;
import app.filing.OnItemClickListener;
import app.filing.OnItemLongClickListener;
import frame.widget.recycler.SpaceItemDecoration;
import app.core.ui.util.ViewUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own MainMessageView, so the presenter it creates calls back into the list,
 * login and refresh methods below.
 */
@Route(path = "/fragment/mainmessage")
public class MainMessageFragment
        extends HomeFragment
        implements MainMessageView {
    
    /**
     * Assigned in onActivityCreated, and the view methods below read it without a null check, so
     * they only work after that call.
     */
    public MainMessageBinding binding;
    
    /**
     * Built in initTypeTag and added to the nav bar. It shows the selected type's name and is
     * hidden while the filter type is 0.
     */
    public TextView tagTextView;
    
    /**
     * One button in the type panel. The holder is built on the wrapper FrameLayout, and
     * findViewById reaches the inflated layout's qbtn_tag button inside it.
     */
    public static class MessageTagHolder
            extends RecyclerView.ViewHolder {
        public QMUIRoundButton tagButton;
        
        public MessageTagHolder(View itemView) {
            super(itemView);
            tagButton = itemView.findViewById(R.id.qbtn_tag);
        }
    }
    
    /**
     * Created lazily by setupTypeTagList. onDestroyView resets it to null so the next view gets a
     * new adapter attached to its own type list.
     */
    public RecyclerView.Adapter<MessageTagHolder> typeAdapter;
    
    public IMainMessage.IPresenter presenter;
    
    /**
     * Lets refreshMessageState skip updateIMMsg on the first resume only. It is set to false after
     * that and stays false.
     */
    public boolean firstResume = true;
    
    /**
     * Created in initAdapters. The presenter callbacks null-check both adapters because they can
     * arrive before that call.
     */
    public MainMessageTopAdapter topAdapter;
    
    public MainMessageAdapter messageAdapter;
    
    /**
     * Loaded in applyBackground and started on the status icon by showLoginStart and
     * showLoginLoading. showLoginError clears it.
     */
    public Animation loadingAnimation;
    
    /**
     * These three keys are read both from EventBus payloads and from the JSON passed to
     * onPcStatus.
     */
    public String stateKey = "state";
    
    public String deviceStringKey = "devicestring";
    
    public String mutMobileNotiKey = "mutmobilenoti";
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws when an already registered subscriber registers again, so the check
        // keeps a second onActivityCreated from failing.
        if (!EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }
        // The binding has to exist before setLayout and before applyBackground, which reaches into
        // its child bindings.
        binding = MainMessageBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        // The presenter must exist before applyBackground, because initTypeTag calls
        // presenter.getTypePair.
        presenter = createPresenter();
        applyBackground();
        // Started last, so the data callbacks it triggers find the adapters already attached.
        presenter.start();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here keeps events from reaching views that have been destroyed.
        // onActivityCreated registers again.
        EventBus.getDefault()
                .unregister(this);
        typeAdapter = null;
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onReceiveMsg(ResultEvent event) {
        super.onReceiveMsg(event);
        if (4097 == event.code) {
            if (event.data != null) {
                // String.valueOf turns a missing entry into "null", so a payload without "android"
                // takes the else branch.
                boolean isMainModuleFragment = TextUtils.equals(String.valueOf(event.data.get("android")),
                        "/fragment/mainmodule");
                if (isMainModuleFragment) {
                    // A missing or unparsable "bartxtcolor" defaults to 0, giving false (light
                    // font). For example "1" gives true and sets the font dark.
                    pageHost.setStatusBarFontDark(NumberUtil.parseInt(event.data.get("bartxtcolor"), 0) != 0);
                } else {
                    FrameLayout typePanel = binding.tagPanel.typePanel;
                    if (typePanel != null && typePanel.getVisibility() == View.VISIBLE) {
                        // Any other page reported by this event closes an open type panel at once,
                        // without the slide animation.
                        hideTypePanel(false);
                    }
                }
            }
        } else if (16642 == event.code) {
            View view = getView();
            if (view != null) {
                // Posting defers the quick-start refresh to the view's message queue. It is
                // skipped when the fragment has no view.
                view.post(() -> onAppQuickStartRefresh());
            }
        } else if (event.code == 3001) {
            // 收到登录PC状态
            if (event.data != null && TextUtils.equals(String.valueOf(event.data.get(stateKey)), "1")) {
                // Example: devicestring "mac" and mutmobilenoti "0" give the text "Mac <login_pc>
                // ,<mobile_notify>". Any other mutmobilenoti value leaves the last part empty.
                showPcLoginStatus(event.data.get(deviceStringKey)
                        .toString(),
                        getString(R.string.ccim_login_pc),
                        "0".equals(event.data.get(mutMobileNotiKey)
                                .toString())
                                ? "," + getString(R.string.ccim_mobile_notify)
                                : "");
            } else {
                hidePcLoginStatus();
            }
        } else if (event.code == 3002) {
            // Same as onPcStatusRefresh: hide the IM status row, then ask for the PC state again.
            hidePcStatus();
            presenter.getPCStatus();
        } else if (event.code == 3003) {
            showLoginError();
        } else if (24577 == event.code) {
            presenter.onImAuthChange();
        } else {
            presenter.dealReceivedMessage(event);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Every resume refreshes the tips and head photo. After the first resume it also refreshes
        // IM messages.
        refreshMessageState();
    }
    
    @Override
    public void onPcStatusRefresh() {
        hidePcStatus();
        presenter.getPCStatus();
    }
    
    @Override
    public void refreshAdapters() {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        if (topAdapter != null) {
            topAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onMessageListLoaded(List<Map<String, Object>> messages) {
        if (messageAdapter != null) {
            // On an empty list the adapter data is cleared as well. The content is pushed down by
            // the login header's current height, so the empty view is not covered. The tip count
            // is sent in both branches.
            if (messages.isEmpty()) {
                messageAdapter.setData(messages);
                messageAdapter.notifyDataSetChanged();
                // Example: if the login header is 48px tall, the content layout's top margin
                // becomes 48px. This only applies when the params support margins.
                ViewGroup.LayoutParams params = binding.contentLayout.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = binding.loginStatus.headerView.getHeight();
                }
                // The header view set in applyBackground shows the empty-list icon and label.
                pageHost.getHeaderView().setIconAndLabel(R.mipmap.img_msg_none_bg, getString(R.string.msg_empty));
            } else {
                // A non-empty list removes the empty header before the rows are bound.
                pageHost.getHeaderView().dismiss();
                messageAdapter.setData(messages);
                messageAdapter.notifyDataSetChanged();
            }
            notifyTipsChanged(presenter.getTips());
        }
    }
    
    @Override
    public void onTopListUpdated(List<Map<String, Object>> topMessages) {
        if (topAdapter != null) {
            updateTopTipVisibility(topMessages.size());
            topAdapter.setDataFiltered(topMessages, false);
            topAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onNewMessage(Map<String, Object> newMessage) {
        if (messageAdapter != null) {
            messageAdapter.refreshItem(newMessage);
            notifyTipsChanged(presenter.getTips());
        }
    }
    
    @Override
    public void onMessageUpdated(Map<String, Object> updatedMessage) {
        if (messageAdapter != null) {
            messageAdapter.removeItem(updatedMessage);
            notifyTipsChanged(presenter.getTips());
        }
    }
    
    @Override
    public void onTopDataLoaded(Map<String, Object> topMessage, boolean isTop) {
        if (topAdapter != null) {
            topAdapter.updateItem(topMessage, isTop);
            updateTopTipVisibility(topAdapter.getData()
                    .size());
        }
    }
    
    @Override
    public void onQuickStartLoaded(List<QuickBean> resultList) {
        if (resultList == null) {
            return;
        }
        bindQuickItems(resultList);
    }
    
    @Override
    public void onRefreshComplete() {
        CustomRefreshLayout refreshLayout = binding.refreshLayout;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
    
    /**
     * Both lists share one click handler. Only the chat list gets a long-click handler.
     */
    public void initAdapters() {
        
        OnItemClickListener onItemClickListener = (adapter, view, position) -> onTopItemClick(adapter, view, position);
        
        OnItemLongClickListener onItemLongClickListener = (adapter, view, position) -> onTopItemLongClick(adapter,
                view,
                position);
        
        // Both adapters start with this one empty list and are filled later by the presenter
        // callbacks.
        List<Map<String, Object>> emptyList = new ArrayList<>();
        
        // 初始化顶部消息群列表 Adapter
        topAdapter = (MainMessageTopAdapter) ComponentFactory.adapterPool.create("MainMessageTopAdapter", emptyList);
        // The collapsed count of 5 matches the five grid columns set two lines below.
        topAdapter.setCollapsedCount(5);
        topAdapter.setItemClickListener(onItemClickListener);
        binding.messageGroup.topList.setAdapter(topAdapter);
        binding.messageGroup.topList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        binding.messageGroup.topList.setHasFixedSize(true);
        // Nested scrolling is turned off on both lists, so neither starts nested scrolling of its
        // own.
        binding.messageGroup.topList.setNestedScrollingEnabled(false);
        
        // 初始化聊天消息群列表 Adapter
        messageAdapter = (MainMessageAdapter) ComponentFactory.adapterPool.create("MainMessageAdapter", emptyList);
        messageAdapter.setItemClickListener(onItemClickListener);
        messageAdapter.setItemLongClickListener(onItemLongClickListener);
        binding.messageGroup.messageList.setAdapter(messageAdapter);
        binding.messageGroup.messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.messageGroup.messageList.setHasFixedSize(true);
        binding.messageGroup.messageList.setNestedScrollingEnabled(false);
        
        // 处理 RecyclerView 动画效果
        DefaultItemAnimator topItemAnimator = new DefaultItemAnimator();
        topItemAnimator.setSupportsChangeAnimations(false);
        topItemAnimator.setAddDuration(0);
        topItemAnimator.setChangeDuration(0);
        topItemAnimator.setRemoveDuration(0);
        binding.messageGroup.topList.setItemAnimator(topItemAnimator);
        binding.messageGroup.topList.addItemDecoration(new SpaceItemDecoration());
        
        // Same settings for the chat list as for the top grid.
        DefaultItemAnimator messageItemAnimator = new DefaultItemAnimator();
        messageItemAnimator.setSupportsChangeAnimations(false);
        messageItemAnimator.setAddDuration(0);
        messageItemAnimator.setChangeDuration(0);
        messageItemAnimator.setRemoveDuration(0);
        binding.messageGroup.messageList.setItemAnimator(messageItemAnimator);
        binding.messageGroup.messageList.addItemDecoration(new SpaceItemDecoration());
    }
    
    @Override
    public void applyBackground() {
        super.applyBackground();
        bindUserHead();
        setTitle(getString(R.string.tab_message));
        
        // The binder ties the content layout and this list's empty view to pageHost.
        RecyclerViewBinder binder = new RecyclerViewBinder(pageHost,
                binding.contentLayout,
                binding.messageGroup.emptyView);
        pageHost.setHeaderView(binder);
        
        binding.tagPanel.typePanel.setOnClickListener(view -> onToggleTypePanelClick(view));
        initAdapters();
        initTypeTag();
        binding.refreshLayout.setBackgroundColor(ContextCompat.getColor(AppContext.getApplication(),
                R.color.main_fragment_grey_background));
        // Pull-to-refresh requests tips and the head photo. onRefreshComplete stops the spinner.
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> onRefreshLayoutRefresh(refreshLayout));
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.frm_loading_animation);
        showQuickBar();
        bindLoginClicks();
    }
    
    // 点击事件处理方法
    private void onToggleTypePanelClick(View v) {
        toggleTypePanel();
    }
    
    /**
     * The title, the arrow and the nav-bar tag all route to setupTypeTagList, so any of them
     * toggles the type panel.
     */
    private void onTypeActionClick(View v) {
        setupTypeTagList();
    }
    
    private void onRefreshTypesClick(View v) {
        setupTypeTagList();
    }
    
    private void onTagViewClick(View v) {
        setupTypeTagList();
    }
    
    /**
     * Used for clicks in both the top grid and the chat list. The item is looked up by position in
     * whichever adapter fired, and a null item is ignored.
     */
    private void onTopItemClick(RecyclerView.Adapter adapter, View view, int position) {
        Map<String, Object> item = null;
        if (adapter instanceof BaseMainMessageAdapter) {
            item = ((BaseMainMessageAdapter) adapter).getItem(position);
        }
        if (item != null) {
            presenter.onClickMessageItem(item);
        }
    }
    
    /**
     * Only the chat list registers this handler. A found item is passed to the presenter's
     * long-click handling.
     */
    private void onTopItemLongClick(RecyclerView.Adapter adapter, View view, int position) {
        Map<String, Object> item = null;
        if (adapter instanceof BaseMainMessageAdapter) {
            item = ((MainMessageAdapter) adapter).getItem(position);
        }
        if (item != null) {
            presenter.onLongClickMessageItem(item);
        }
    }
    
    private void onLoginIMClick(View v) {
        startIMLogin();
    }
    
    private void onLogoutClick(View v) {
        logoutPc();
    }
    
    /**
     * Passes true to updateHeadPhoto, where the resume path in refreshMessageState passes false.
     */
    private void onRefreshLayoutRefresh(RefreshLayout refreshLayout) {
        presenter.updateTipMsg();
        presenter.updateHeadPhoto(true);
    }
    
    private void onAppQuickStartRefresh() {
        presenter.updateAppQuickStart();
    }
    
    /**
     * Builds the small filter-type tag next to the nav-bar title and wires the nav-bar clicks that
     * open the type panel.
     */
    public void initTypeTag() {
        SearchController.NavBarViews searchViews = getNbViewHolder();
        // The tag starts with the display name of the adapter's current filter type.
        Pair<Integer, String> typePair = presenter.getTypePair(messageAdapter.getFilterType());
        tagTextView = new TextView(getContext());
        // Reuses the qbtn_tag id, which is also passed to setupHeaderIcon below.
        tagTextView.setId(R.id.qbtn_tag);
        tagTextView.setText(typePair.second);
        tagTextView.setTextSize(12f);
        tagTextView.setVisibility(View.GONE);
        tagTextView.setGravity(Gravity.CENTER);
        tagTextView.setBackgroundResource(R.mipmap.contacts_bg_group_type);
        tagTextView.setTextColor(ContextCompat.getColor(AppContext.getApplication(),
                R.color.message_tag_blue_text));
        // The tag goes into the nav bar's root, or into its first child when that child is a
        // RelativeLayout.
        View searchContainer = searchViews.nbRoot;
        if (searchContainer instanceof ViewParent) {
            RelativeLayout targetLayout = (RelativeLayout) searchContainer;
            if (targetLayout.getChildCount() >= 1) {
                View child = targetLayout.getChildAt(0);
                if (child instanceof RelativeLayout) {
                    targetLayout = (RelativeLayout) child;
                }
            }
            
            int typeButtonId = searchViews.titleLayout.getId();
            // Example: at density 3, 10dp is 30px, so the tag is 120×60px (40dp×20dp), placed
            // right of the title with a 30px left gap and centered vertically.
            int dp = DensityUtil.dp2px(targetLayout.getContext(), 10);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp * 4, dp * 2);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, typeButtonId);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = dp;
            targetLayout.addView(tagTextView, layoutParams);
        }
        setupHeaderIcon(tagTextView.getId());
        
        // 设置点击事件
        tagTextView.setOnClickListener(view -> onTagViewClick(view));
        searchViews.arrowIv.setOnClickListener(view -> onRefreshTypesClick(view));
        searchViews.titleLayout.setOnClickListener(view -> onTypeActionClick(view));
    }
    
    public void setupTypeTagList() {
        // The adapter is built and attached once per view. Later calls only toggle the panel.
        if (typeAdapter == null) {
            typeAdapter = new RecyclerView.Adapter<MessageTagHolder>() {
                @NonNull
                @Override
                public MessageTagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    // Each item is the wpl_message_tag layout, held as a 73dp×24dp button centered
                    // in an FrmFrameLayout that fills the row's width.
                    Context context = parent.getContext();
                    View view = LayoutInflater.from(context)
                            .inflate(R.layout.wpl_message_tag, parent, false);
                    int dp = DensityUtil.dp2px(24);
                    FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(73),
                            dp);
                    buttonParams.gravity = Gravity.CENTER;
                    FrameLayout wrapper = new FrmFrameLayout(context);
                    wrapper.setPadding(0, DensityUtil.dp2px(15.5f), 0, 0);
                    wrapper.addView(view, buttonParams);
                    // The 15.5dp top padding spaces the rows.
                    wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    MessageTagHolder holder = new MessageTagHolder(wrapper);
                    // The corner radius equals the 24dp button height, which is at least half the
                    // height, so both ends are fully rounded. A null background skips this.
                    GradientDrawable background = ViewUtil.getGradientBackground(holder.tagButton);
                    if (background != null) {
                        background.setCornerRadius(dp);
                    }
                    return holder;
                }
                
                @Override
                public void onBindViewHolder(@NonNull MessageTagHolder holder, int position) {
                    // The type list is fetched from the presenter on every bind, and position
                    // indexes into it.
                    List<Pair<Integer, String>> typeList = presenter.getMessageTypes();
                    holder.tagButton.setText(typeList.get(position).second);
                    // The entry whose id equals the current filter type gets blue text and
                    // background. All other entries are grey.
                    if ((typeList.get(position).first).intValue() == messageAdapter.getFilterType()) {
                        holder.tagButton.setTextColor(ContextCompat.getColor(AppContext.getApplication(),
                                R.color.message_tag_type_text));
                        ViewUtil.setBackgroundColor(holder.tagButton,
                                ContextCompat.getColor(AppContext.getApplication(),
                                        R.color.message_tag_type_blue_bg));
                    } else {
                        holder.tagButton.setTextColor(ContextCompat.getColor(AppContext.getApplication(),
                                R.color.message_tag_type_grey_text));
                        ViewUtil.setBackgroundColor(holder.tagButton,
                                ContextCompat.getColor(AppContext.getApplication(),
                                        R.color.message_tag_type_grey_bg));
                    }
                    holder.tagButton.setTextSize(14.0f);
                    // The listener keeps the list and position from bind time. onTypeSelected
                    // later calls notifyDataSetChanged, which rebinds the listeners.
                    holder.tagButton.setOnClickListener(view -> typeBtnOnClick(typeList, position, view));
                }
                
                private void typeBtnOnClick(List<Pair<Integer, String>> typeList, int position, View view) {
                    Pair<Integer, String> type = typeList.get(position);
                    onTypeSelected(type);
                }
                
                @Override
                public int getItemCount() {
                    // The panel's row count always follows the presenter's current type list.
                    return presenter.getMessageTypes()
                            .size();
                }
            };
            binding.tagPanel.typeList.setAdapter(typeAdapter);
        }
        toggleTypePanel();
    }
    
    // 绑定登录相关的点击事件
    public void bindLoginClicks() {
        // Retry starts a new IM login. The logout button asks to sign out the PC or web session.
        binding.loginStatus.loginRetry.setOnClickListener(view -> onLoginIMClick(view));
        binding.loginStatus.pcLogout.setOnClickListener(view -> onLogoutClick(view));
    }
    
    /**
     * Example: the first resume calls updateTipMsg and updateHeadPhoto(false). Each later resume
     * also calls updateIMMsg between them.
     */
    public void refreshMessageState() {
        presenter.updateTipMsg();
        if (!firstResume) {
            presenter.updateIMMsg();
        }
        firstResume = false;
        presenter.updateHeadPhoto(false);
    }
    
    @Override
    public void showLoginStart() {
        binding.loginStatus.statusIcon.startAnimation(loadingAnimation);
        binding.loginStatus.statusIcon.setImageResource(R.mipmap.img_loading_footer);
        binding.loginStatus.statusIcon.setColorFilter(Color.GRAY);
        binding.loginStatus.statusText.setText(R.string.ccim_login);
        binding.loginStatus.loginRetry.setVisibility(View.VISIBLE);
        binding.loginStatus.statusGroup.setVisibility(View.VISIBLE);
    }
    
    public void showLoginLoading() {
        binding.loginStatus.statusIcon.startAnimation(loadingAnimation);
        binding.loginStatus.statusIcon.setImageResource(R.mipmap.img_loading_footer);
        binding.loginStatus.statusIcon.setColorFilter(Color.GRAY);
        binding.loginStatus.statusText.setText(R.string.ccim_relogin);
        binding.loginStatus.loginRetry.setVisibility(View.VISIBLE);
        binding.loginStatus.statusGroup.setVisibility(View.VISIBLE);
    }
    
    /**
     * Stops the spin and removes the grey filter, so the error icon shows in its own colors.
     */
    public void showLoginError() {
        binding.loginStatus.statusIcon.clearAnimation();
        binding.loginStatus.statusIcon.setImageResource(R.mipmap.img_im_status_error);
        binding.loginStatus.statusIcon.clearColorFilter();
        binding.loginStatus.statusText.setText(R.string.ccim_login_error);
        binding.loginStatus.loginRetry.setVisibility(View.VISIBLE);
        binding.loginStatus.statusGroup.setVisibility(View.VISIBLE);
    }
    
    /**
     * Hides the IM status row and retry button, leaving the PC row alone, and asks the presenter
     * to refresh IM messages.
     */
    public void hidePcStatus() {
        binding.loginStatus.loginRetry.setVisibility(View.GONE);
        binding.loginStatus.statusGroup.setVisibility(View.GONE);
        presenter.updateIMMsg();
    }
    
    /**
     * The known platform codes "mac", "web" and "pc" get display labels. Any other value is shown
     * as it came. The three parts are joined with single spaces, so an empty notification leaves a
     * trailing space.
     */
    public void showPcLoginStatus(String platform, String status, String notification) {
        String displayPlatform = platform;
        if ("mac".equals(displayPlatform)) {
            displayPlatform = "Mac";
        }
        if ("web".equals(displayPlatform)) {
            displayPlatform = "Web";
        }
        if ("pc".equals(displayPlatform)) {
            displayPlatform = "电脑端";
        }
        binding.loginStatus.pcStatusText.setText(displayPlatform + " " + status + " " + notification);
        binding.loginStatus.pcLogout.setVisibility(View.VISIBLE);
        binding.loginStatus.pcStatusGroup.setVisibility(View.VISIBLE);
    }
    
    public void hidePcLoginStatus() {
        binding.loginStatus.pcLogout.setVisibility(View.GONE);
        binding.loginStatus.pcStatusGroup.setVisibility(View.GONE);
    }
    
    /**
     * The pinned-tip header is always hidden. The top grid is shown only when topCount is above 0.
     */
    public void updateTopTipVisibility(int topCount) {
        // 隐藏置顶提示头
        binding.messageGroup.topTipHeader.setVisibility(View.GONE);
        if (topCount == 0) {
            binding.messageGroup.topList.setVisibility(View.GONE);
        } else {
            binding.messageGroup.topList.setVisibility(View.VISIBLE);
        }
    }
    
    public void toggleTypePanel() {
        AnimatorSet animatorSet;
        FrameLayout typePanel = binding.tagPanel.typePanel;
        ImageView imageView = getNbViewHolder().arrowIv;
        // When the panel is open this acts as a close with animation.
        if (typePanel.getVisibility() == View.VISIBLE) {
            hideTypePanel(true);
            return;
        }
        binding.tagPanel.typePanel.setVisibility(View.VISIBLE);
        imageView.setRotation(180f);
        (animatorSet = new AnimatorSet()).playTogether(ObjectAnimator.ofFloat(binding.tagPanel.typeContent,
                "alpha",
                new float[] {0.0f, 0.7f, 1.0f}),
                ObjectAnimator.ofFloat(binding.tagPanel.typeContent, "translationY", new float[] {-100.0f, 0.0f}));
        animatorSet.setDuration(200L)
                .start();
    }
    
    public void hideTypePanel(boolean withAnimation) {
        AnimatorSet animatorSet;
        // The animated path reverses the open animation and only sets the panel INVISIBLE when the
        // animation ends. The immediate path also resets alpha to 0.
        if (withAnimation) {
            (animatorSet = new AnimatorSet()).playTogether(ObjectAnimator.ofFloat(binding.tagPanel.typeContent,
                    "alpha",
                    new float[] {1.0f, 0.7f, 0.0f}),
                    ObjectAnimator.ofFloat(binding.tagPanel.typeContent, "translationY", new float[] {0.0f, -100.0f}));
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    binding.tagPanel.typePanel.setVisibility(View.INVISIBLE);
                }
            });
            animatorSet.setDuration(200L)
                    .start();
        } else {
            binding.tagPanel.typePanel.setVisibility(View.INVISIBLE);
            binding.tagPanel.typeContent.setAlpha(0.0f);
        }
        // The arrow resets at once in both cases, before any hide animation has finished.
        getNbViewHolder().arrowIv.setRotation(0f);
    }
    
    /**
     * Called from a panel button, while the panel is open, so the first toggle closes it. Picking
     * the type already active changes nothing else.
     */
    public void onTypeSelected(Pair<Integer, String> typePair) {
        toggleTypePanel();
        if (messageAdapter.getFilterType() == typePair.first) {
            return;
        }
        int filterType = typePair.first;
        String typeName = typePair.second;
        tagTextView.setText(typeName);
        // Type 0 hides the nav-bar tag. Any other type shows it with the new name.
        if ((typePair.first).intValue() == 0) {
            tagTextView.setVisibility(View.GONE);
        } else {
            tagTextView.setVisibility(View.VISIBLE);
        }
        // Rebinding the panel moves the highlight to the new type. The chat list is then
        // refiltered by the new type.
        typeAdapter.notifyDataSetChanged();
        messageAdapter.setFilterType(filterType);
        messageAdapter.notifyDataSetChanged();
    }
    
    /**
     * The unread count only reaches the host when the presenter exists and the activity is a
     * MainView.
     */
    public void notifyTipsChanged(int tipNum) {
        if (presenter != null && getActivity() instanceof MainView) {
            ((MainView) getActivity()).showFragment(this, tipNum);
        }
    }
    
    public void startIMLogin() {
        // The loading state is shown before the request. A failure comes back through
        // onImLoginError.
        showLoginLoading();
        presenter.loginIM();
    }
    
    @Override
    public void onImLoginError() {
        showLoginError();
    }
    
    /**
     * 注销登录PC端 | WEB端
     */
    public void logoutPc() {
        // Runs only with an IM plugin that has PC login. Both callbacks are empty, so the outcome of the logout
        // request is not shown here.
        if (UserSession.getInstance()
                .isMessageEnabled()) {
            // The single query entry names the method. The call goes to the component for the
            // current IM type, with "provider" and "openNewPage" as its arguments.
            Map<String, String> query = new HashMap<>(1);
            query.put("method", "goLogoutPC");
            PageRouter2.getInstance()
                    .invoke(getContext(),
                            UserSession.getInstance()
                                    .getImType(),
                            "provider",
                            "openNewPage",
                            query,
                            new ResponseCallback<JsonObject>() {
                                @Override
                                public void onResponse(JsonObject response) {
                                }
                                
                                @Override
                                public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                                }
                            });
        }
    }
    
    @Override
    public void onPcStatus(JsonObject jsonObject) {
        String status = getString(R.string.ccim_login_pc);
        String state = jsonObject.get(stateKey)
                .getAsString();
        String devicestring = jsonObject.get(deviceStringKey)
                .getAsString();
        String mutmobilenoti = TextUtils.equals(jsonObject.get(mutMobileNotiKey)
                .getAsString(), "0")
                        ? "," + getString(R.string.ccim_mobile_notify)
                        : "";
        // Only state "1" shows the PC row. Any other value hides it.
        if (TextUtils.equals(state, "1")) {
            showPcLoginStatus(devicestring, status, mutmobilenoti);
        } else {
            hidePcLoginStatus();
        }
    }
    
    /**
     * Called once, from onActivityCreated. The presenter gets the page host and this fragment as
     * its view.
     */
    public IMainMessage.IPresenter createPresenter() {
        return new MainMessagePresenter(pageHost, this);
    }
    
    /**
     * Writes the title into the nav-bar title view of the page host's search model.
     */
    public void setTitle(String title) {
        setTitle2(pageHost.getSearchModel()
                .getViews().nbTitle, title);
    }
}
