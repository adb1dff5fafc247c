/*
 * Hosts the message tab: it builds the IM, notice and optional pin sub-tabs, puts a grid of top
 * messages above the tab content, and lays a drag panel over both that shows the full list when
 * the grid's "more" item is tapped. Both top adapters send clicks to onClickItem, which either
 * toggles the drag panel or opens a chat or message-history page. The drag panel's own item
 * trigger hands the message to the matching child fragment through dispatchMessage. Badge counts
 * live in tabBadges, which createTabs sizes and event-bus results fill, and their sum is pushed to
 * the main activity. Push registration runs at once after login or one minute later otherwise, and
 * onDestroy disposes that pending delay.
 */
package app.message.separate

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.R
import com.quaralia.app.bean.TabsBean
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import com.quaralia.app.v820.main.message_refactor.DragView
import com.quaralia.app.v820.main.message_refactor.adapter.RefactorMessageTopAdapter
import com.quaralia.app.view.MainActivity
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.baseactivity.FrmFragmentActivity
import com.google.gson.JsonObject
import com.quaralia.app.launch.RecentContactLoader
import com.platform.app.databinding.MoreMenuBinding
import app.factory.ComponentFactory
import app.main.fragment.MessageHistoryFragment
import app.util.PasswordPolicyKeys
import app.util.UserSession
import app.main.MainTabFragment
import app.msg.fragment.refactor.im.MsgImStatusFragment
import app.msg.fragment.refactor.notice.MsgNoticeFragment
import app.core.device.DensityUtil
import app.net.model.ResultEvent
import app.net.api.ResponseCallback
import app.core.AppContext
import app.core.ConfigStore
import app.common.util.NumberUtil
import app.service.ServiceLocator
import app.plugin.PageRouter2
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

@Route(path = "/fragment/separateMessage")
class SeparateMessageFragment : MainTabFragment() {
    /**
     * Built by initMorePopup; stays null until then, so the click handlers use safe calls.
     */
    private var moreMenuPopup: QMUIPopup? = null
    /**
     * Adapter of the top grid; assigned inside addTopLayout while the grid RecyclerView is built,
     * and released in onDestroy.
     */
    var topAdapter: RefactorMessageTopAdapter? = null
    /**
     * Adapter shown inside the drag panel; created in initViews before dragView, which reads it
     * with a non-null assertion.
     */
    var circleAdapter: RefactorMessageTopAdapter? = null
        private set
    /**
     * One badge string per tab, index-aligned with the list from createTabs; accessing it before
     * createTabs runs throws UninitializedPropertyAccessException.
     */
    lateinit var tabBadges: Array<String?>
    /**
     * Holds the delayed push registration scheduled in onViewCreated, so onDestroy can cancel it
     * before it fires.
     */
    private var refreshDisposable: Disposable? = null
    /**
     * Created in initViews before addTopLayout adds it to the layout; calling addTopLayout or
     * showDragView earlier throws because the property is lateinit.
     */
    lateinit var dragView: DragView

    fun onScanClick(v: View) {
        moreMenuPopup?.dismiss()
        PageRouter.getsInstance().build("/func/scan").withTarget(this).navigation()
    }

    fun onCreateGroupClick(v: View) {
        moreMenuPopup?.dismiss()
        PageRouter.getsInstance().build("/func/createGroup").withTarget(this).navigation()
    }

    private fun onNoticeSettingClick(v: View) {
        moreMenuPopup?.dismiss()
        PageRouter.getsInstance().build("/activity/notice_setting")
            .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
            .navigation(activity)
    }

    fun onSearchClick(v: View) {
        // Routes to the search page with this fragment as target, so results can come back here.
        openSearch()
    }

    fun onMoreClick(v: View) {
        // Anchors the popup to the toolbar's more button.
        moreMenuPopup?.show(binding.btnMore)
        moreMenuPopup?.dimAmount(0.3f)
    }

    /**
     * Receives the value emitted by the delayed observable in onViewCreated; the value itself is
     * ignored.
     */
    fun onDelayedRegister(t: Int) {
        registerPush()
    }

    /**
     * 平台广播：更新消息tips
     */
    fun updateTabTips(tabName: String, tips: String) {
        val index = tabData.titles.indexOf(tabName)
        if (index in 0 until tabBadges.size) {
            tabBadges[index] = tips
        }
    }

    fun showDragView() {
        (activity as? MainActivity)?.let { it.binding.tabContainer.visibility = View.GONE }
        dragView.visibility = View.VISIBLE
        // Slides the content panel up from 100 px below its resting place to 0 over 300 ms.
        ObjectAnimator.ofFloat(
            dragView.binding.contentPanel,
            "translationY",
            100f,
            0f
        ).apply {
            duration = 300
            start()
        }
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Order matters: tab indices here are the indices of tabBadges. IM comes first only with IM
     * auth, notice is always present, and pin comes last only when enabled. With IM enabled and
     * pin disabled, this gives two tabs and a two-slot badge array.
     */
    override fun createTabs(): List<TabsBean> {
        val tabList = mutableListOf<TabsBean>()

        // 1. 即时消息
        if (UserSession.getInstance().isIMAuth) {
            val item = TabsBean().apply {
                type = "0"
                name = getString(R.string.msg_im_title)
                // The guid is the localized title, so it changes with the app language.
                tabguid = name
                android = "/fragment/refactor_msg_im"
            }
            tabList.add(item)
        }

        // 2. 通知
        val item = TabsBean().apply {
            type = "0"
            name = getString(R.string.msg_notic_title)
            tabguid = name
            android = "/fragment/refactor_msg_notice"
        }
        tabList.add(item)

        // 3. 置顶
        if (UserSession.getInstance().isPinEnabled) {
            val item = TabsBean().apply {
                type = "0"
                name = getString(R.string.msg_pin_title)
                tabguid = name
                android = "/fragment/pinmessage"
            }
            tabList.add(item)
        }

        tabBadges = arrayOfNulls(tabList.size)
        return tabList
    }

    /**
     * Rebuilds the root as a FrameLayout whose first child is a vertical stack of the top grid and
     * the original content. The drag panel is added last so it draws above both and fills the
     * frame.
     */
    fun addTopLayout() {
        // 内容布局移到顶部消息列表下方，并在其上叠加拖拽界面
        binding.root.run {
            // A view that still has a parent cannot be added elsewhere, so the content layout is
            // detached before it is re-added under the grid.
            removeView(binding.contentLayout)
            val homeLayout = FrameLayout(this@SeparateMessageFragment.context!!).apply {
                val topLayout =
                    LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL
                        val recyclerView = RecyclerView(context).apply {
                            id = R.id.message_top_scale_container
                            // With clipping and padding clipping off, grid items can draw into the
                            // padding area.
                            clipToPadding = false
                            clipChildren = false
                            overScrollMode = View.OVER_SCROLL_NEVER
                            setPadding(
                                DensityUtil.dp2px(24.5f), DensityUtil.dp2px(16.5f),
                                DensityUtil.dp2px(24.5f), 0
                            )
                            setHasFixedSize(true)
                            isNestedScrollingEnabled = false
                            adapter = (ComponentFactory.adapterPool.create(
                                "RefactorMessageTopAdapter",
                                context,
                                0
                            ) as RefactorMessageTopAdapter)
                                .apply {
                                    setShowUnread(true)
                                    setShowMore(true)
                                    setOnItemClick(::onClickItem)
                                    // Stored here so the layout manager below can read the span
                                    // count from the same instance.
                                    topAdapter = this
                                }
                            // The fallback of one column applies only if topAdapter were null,
                            // which the preceding assignment prevents.
                            layoutManager = GridLayoutManager(context, topAdapter?.getSpanCount() ?: 1)
                        }
                        addView(
                            recyclerView,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        )
                        addView(
                            binding.contentLayout,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        )
                    }
                addView(
                    topLayout,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
                addView(
                    dragView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
            addView(
                homeLayout,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    fun hideDragView() {
        (activity as? MainActivity)?.let { it.binding.tabContainer.visibility = View.VISIBLE }
        this.dragView.visibility = View.GONE
    }

    fun initMorePopup() {
        // The menu is fixed at 120 dp wide and wraps its height.
        val moreBinding = MoreMenuBinding.inflate(layoutInflater).apply {
            root.layoutParams = FrameLayout.LayoutParams(
                DensityUtil.dp2px(root.context, 120f),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            scanButton.setOnClickListener(::onScanClick)
            // Without IM auth the create-group entry is hidden, although its listener is still
            // attached below.
            if (!UserSession.getInstance().isIMAuth) {
                createGroupButton.visibility = View.GONE
            }
            createGroupButton.setOnClickListener(::onCreateGroupClick)
            noticeSettingButton.setOnClickListener(::onNoticeSettingClick)
        }
        moreMenuPopup = QMUIPopup(pageHost.context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
            // Raises the popup by 10 dp relative to its anchor.
            offsetYIfBottom(DensityUtil.dp2px(-10f))
            view(moreBinding.root)
        }

    }

    /**
     * Order is needed: the popup must exist before the more button is used, and circleAdapter and
     * dragView must exist before addTopLayout inserts dragView into the tree.
     */
    fun initViews() {
        initMorePopup()

        binding.btnSearch.setImageResource(R.drawable.msg_btn_search)
        binding.btnMore.setImageResource(R.drawable.msg_btn_more)
        binding.btnSearch.setOnClickListener(::onSearchClick)
        binding.btnMore.setOnClickListener(::onMoreClick)

        circleAdapter = (ComponentFactory.adapterPool.create(
            "RefactorMessageTopAdapter",
            context,
            1
        ) as RefactorMessageTopAdapter)
            .run {
                setShowUnread(true)
                setShowMore(true)
                this.setOnItemClick(::onClickItem)
                this
            }

        dragView = DragView(context!!).apply {
            setBackgroundColor(Color.parseColor("#aa000000"))
            adapter = this@SeparateMessageFragment.circleAdapter!!
            // Caps the panel's list at half the screen height, so a 2000 px screen allows 1000 px.
            rvMaxHeight = DensityUtil.getScreenHeight(activity) * 1 / 2
            // A tap on the panel's background closes it.
            binding.root.setOnClickListener {
                // 点击拖拽界面根布局时关闭
                hideDragView()
            }
            // 打开具体信息
            triggerEvent = { clickItem ->
                val baseMessageBean =
                    circleAdapter!!.getDataList()[clickItem] as BaseMessageBean
                dispatchMessage(
                    MessageTypeHelper.isCcimBean(baseMessageBean), baseMessageBean
                )
            }
        }
        // Starts closed, which also makes sure the main tab bar is visible.
        hideDragView()
        addTopLayout()
    }

    /**
     * Only the first child fragment of the matching kind gets the message; if none is attached,
     * nothing happens.
     */
    fun dispatchMessage(isCcimBean: Boolean, baseMessageBean: BaseMessageBean) {
        for (fragment in childFragmentManager.fragments) {
            if (isCcimBean && fragment is MsgImStatusFragment) {
                fragment.openMessage(baseMessageBean)
                break
            }
            if (!isCcimBean && fragment is MsgNoticeFragment) {
                fragment.openMessage(baseMessageBean)
                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        topAdapter?.release()
        // Cancels a push registration still waiting on its one-minute delay, so it does not run
        // after the fragment is gone.
        refreshDisposable?.dispose()
        refreshDisposable = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(event: ResultEvent) {
        when (event.code) {
            // Applies only when the event targets this fragment's route path; a non-zero
            // bartxtcolor switches the host bar to dark text, and a missing or unparseable value
            // defaults to 0, which means light text.
            4097 -> {
                val data = event.data
                if (data != null) {
                    if (TextUtils.equals(
                            event.data["android"].toString(),
                            "/fragment/separateMessage"
                        )
                    ) {
                        pageHost?.setStatusBarFontDark(
                            NumberUtil.parseInt(
                                event.data["bartxtcolor"],
                                0
                            ) != 0
                        )
                    }
                }
            }
            // Stores the badge for the named tab, then recomputes the on-screen and total unread
            // counts.
            3006 -> {
                updateTabTips(
                    event.data["tabname"].toString(),
                    event.data["num"].toString()
                )
                refreshUnreadCount()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Registered after initViews, so events handled on the main thread find the views already
        // built.
        registerEventBus()
        var fromLogin = 0
        activity?.let {
            it.intent?.let { intent ->
                fromLogin = intent.getIntExtra("fromlogin", 0)
            }
        }

        // Fresh logins register for push at once; any other start waits one minute on the main
        // thread.
        if (fromLogin == 1) {
            registerPush()
        } else {
            // 1分钟后再注册
            refreshDisposable = Observable.just(1).delay(1, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onDelayedRegister(it) }
        }

    }

    fun openChatPage(item: BaseMessageBean) {
        // Arguments for the IM provider's goChatting call, which is resolved by the user's IM
        // type.
        val cause =
            mapOf(
                "method" to "goChatting",
                "sequenceid" to item.msgId,
                "name" to item.msgTitle,
                "usertype" to item.msgType
            )
        PageRouter2.getInstance().invoke(
            context,
            UserSession.getInstance().imType,
            "provider",
            "openNewPage",
            cause,
            null
        )

        // Messages of type "1" also trigger a message-center request after the chat page is
        // opened.
        if (item.msgType == "1") {
            val mcApiUtils = RecentContactLoader(AppContext.getApplication(), "", item.msgId, false)
            mcApiUtils.load(object : ResponseCallback<JsonObject> {
                override fun onResponse(bean: JsonObject?) {
                    mcApiUtils.addRecentContact()
                }

                override fun onFailure(errorCode: Int, errorMsg: String?, errorData: JsonObject?) {
                    Log.w("SeparateMessageFragment", "onFailure: $errorCode $errorMsg")
                }
            })
        }
    }

    fun onClickItem(
        baseQuickAdapter: RecyclerView.Adapter<*>,
        view: View,
        position: Int
    ) {
        // Clicks from any other adapter type are ignored.
        val adapter = baseQuickAdapter as? RefactorMessageTopAdapter
        adapter?.let {
            // The "more" item toggles the drag panel: an adapter with show type 1 (inside the
            // panel) closes it, and any other opens it.
            if (adapter.isMoreItem(position)) {
                // 点击“更多”：在顶部列表中打开拖拽界面，在拖拽界面中关闭
                if (adapter.getShowType() == 1) {
                    // 关闭dragview
                    hideDragView()
                } else {
                    showDragView()
                }
            } else {
                val item = it.getDataList()[position] as BaseMessageBean
                if (!MessageTypeHelper.isCcimBean(item)) {
                    // 普通消息打开消息历史页
                    openMessageHistory(item)
                } else {
                    // 即时消息打开聊天页
                    openChatPage(item)
                }
            }
        }
    }

    fun openMessageHistory(item: BaseMessageBean) {
        val loginStyle = ConfigStore.getString(PasswordPolicyKeys.loginStyle)
        // With a configured login style, the fragment page is used only when that value is "0".
        // Without one, the result depends on the message_show string resource.
        val hasFs = if (TextUtils.isEmpty(loginStyle)) {
            "0".contains(getString(R.string.message_show))
        } else {
            "0".contains(loginStyle)
        }
        if (hasFs) {
            // Both paths pass the same typeid and typename; only the host differs.
            val bundle = Bundle()
            bundle.putString("typeid", item.typeId)
            bundle.putString("typename", item.typeName)
            FrmFragmentActivity.go(context, MessageHistoryFragment::class.java, bundle)
        } else {
            PageRouter.getsInstance().build("/activity/messagehistory")
                .withString("typeid", item.typeId)
                .withString("typename", item.typeName)
                .navigation(context)
        }
    }

    fun openSearch() {
        PageRouter.getsInstance().build("/func/search")
            .withTarget(this).navigation(activity)
    }

    fun refreshUnreadCount() {
        // Pushes the badges to this fragment's tabs, then sends their sum to the main activity.
        // For example, badges "3" and "5" give a total of 8.
        updateRedDots(tabBadges)
        val activity = activity
        if (activity is MainActivity) {
            activity.showFragment(this, tabBadges.sumOf { NumberUtil.parseInt(it) })
        }
    }

    /**
     * 刷新通知子页面
     */
    fun refreshChildFragments() {
        // Only the first notice child is refreshed.
        for (fragment in childFragmentManager.fragments) {
            if (fragment is MsgNoticeFragment) {
                fragment.reloadNotices()
                break
            }
        }
    }

    fun registerEventBus() {
        // The guard makes repeated calls harmless, since EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun registerPush() {
        val pushProvider = ServiceLocator.get(ICommonInfoProvider::class.java)
        // When push is unavailable, neither channel is registered.
        if (!pushProvider.isPluginEnabled("epointpush|push")) return

        // Channels are checked in order and only the first enabled one is registered, each with
        // its own method name. If neither is enabled, nothing is sent.
        if (pushProvider.isPluginEnabled("epointpush")) {
            val pushForm = HashMap<String, String>()
            pushForm["method"] = "registerPush"
            PageRouter2.getInstance().invoke(
                AppContext.getApplication(),
                "epointpush" + ".provider.operation",
                pushForm,
                null
            )
        } else if (pushProvider.isPluginEnabled("push")) {
            val pushForm = HashMap<String, String>()
            pushForm["method"] = "registerXG"
            PageRouter2.getInstance().invoke(
                AppContext.getApplication(),
                "push" + ".provider.operation",
                pushForm,
                null
            )
        }
    }
}
