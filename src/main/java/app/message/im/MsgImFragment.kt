/*
 * Shows the instant-messaging conversation list together with a status header that reports the IM
 * connection state and whether the account is also logged in on a desktop client. The presenter is
 * borrowed from a parent MainMessageFragment in onViewCreated, so every presenter call does
 * nothing when the fragment is hosted elsewhere. The presenter drives the screen by calling
 * refreshList, updateItem and the show*Status methods. The view passes taps on items, swipe menus,
 * the relogin row and the desktop-login bar back to the presenter or the router. Bindings, the
 * adapter and the loading animation must exist before those callbacks arrive, so onCreateView and
 * initView have to run first.
 */
package app.message.im

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaralia.app.R
import com.quaralia.app.adapter.BaseMainMessageAdapter
import com.quaralia.app.impl.IMainMessage
import com.quaralia.app.v820.main.message.SwipeMessageListAdapter
import com.quaralia.pagerouter.annotation.Route
import com.google.gson.JsonObject
import app.factory.ComponentFactory
import app.util.UserSession
import app.core.AppContext
import app.message.main.MainMessageFragment
import app.net.api.ResponseCallback
import app.search.ui.RecyclerViewBinder
import app.databinding.MsgImBinding
import app.databinding.MsgStatusBinding
import app.plugin.PageRouter2
import app.search.FrmBasePage
import frame.widget.recycler.SpaceItemDecoration
import org.greenrobot.eventbus.EventBus

/**
 * Registered under this path so the page router can create the fragment by path.
 */
@Route(path = "/fragment/msg_im")
open class MsgImFragment : FrmBasePage() {

    /**
     * Both bindings wrap the same root view; the status binding reaches the header views inside
     * the IM layout.
     */
    lateinit var binding: MsgImBinding
    lateinit var messageStatusBinding: MsgStatusBinding
    /**
     * Stays null until initList runs, or if the factory returns null.
     */
    var adapter: SwipeMessageListAdapter? = null
        private set
    var presenter: IMainMessage.IPresenter? = null
        private set

    var loadingAnimation: Animation? = null
        private set
    /**
     * Lets the first onResume skip the refresh, because onViewCreated has just started validateIm.
     */
    private var firstResume: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base fragment's view is returned, while the inflated binding root is handed to it
        // through setRootView.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        binding = MsgImBinding.inflate(layoutInflater)
        messageStatusBinding = MsgStatusBinding.bind(binding.root)
        setLayout(binding.root)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        refreshOnResume()
    }

    open fun refreshOnResume() {
        // For example, the resume right after creation triggers no update, but resuming after
        // returning from another screen calls updateIMMsg.
        if (!firstResume) {
            presenter?.updateIMMsg()
        }
        firstResume = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = parentFragment
        // Only a MainMessageFragment parent supplies a presenter; otherwise it stays null.
        if (fragment is MainMessageFragment) {
            presenter = fragment.presenter
        }
        // initView runs before validateIm so the status views and the adapter exist when the
        // presenter answers.
        initView()
        presenter?.validateIm()
    }

    open fun showConnecting() {
        with(messageStatusBinding) {
            // Returns early when the title already shows the connecting text, so the animation is
            // not restarted.
            if (TextUtils.equals(tvTitle.text, getString(R.string.im_connecting))) {
                return
            }
            ivLoading.startAnimation(loadingAnimation)
            ivLoading.setImageResource(R.mipmap.img_loading_footer)
            ivLoading.setColorFilter(Color.GRAY)
            tvTitle.setText(R.string.im_connecting)
            llReLogin.visibility = View.VISIBLE
            threeLogin.visibility = View.VISIBLE
        }
    }

    open fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    open fun checkPcStatus() {
        // Hides the relogin rows and refreshes messages before the desktop query, whose answer
        // comes back through onPcStatusReceived.
        checkDesktopStatus()
        presenter?.getPCStatus()
    }

    open fun onPcStatusReceived(json: JsonObject) {
        val deviceTypeStr = getString(R.string.ccim_login_pc)
        // Expects the keys state, devicestring and mutmobilenoti to be present as primitive
        // values.
        val status = json["state"].asString
        val deskDev = json["devicestring"].asString
        var mobileNoti = ""

        // mutmobilenoti "0" appends a comma and the mobile-notification text to the label; any
        // other value adds nothing.
        if (TextUtils.equals(json["mutmobilenoti"].asString, "0")) {
            mobileNoti = "," + getString(R.string.ccim_mobile_notify)
        }

        // State "1" shows the desktop-login bar; any other value hides it.
        if (TextUtils.equals(status, "1")) {
            //电脑登陆
            showDesktopLogin(deskDev, deviceTypeStr, mobileNoti)
        } else {
            //电脑退出
            hideDesktopNotice()
        }
    }

    /**
     * @param mobileNotfy 接收手机通知
     */
    @SuppressLint("SetTextI18n")
    open fun showDesktopLogin(deskdev: String, tvText: String, mobileNotfy: String) {
        with(messageStatusBinding) {
            tvLogin.text = "电脑端 " + tvText + " " + mobileNotfy
            llPcLogin.visibility = View.VISIBLE
            llPcLoginCancel.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the presenter's result, which is null when no presenter is attached.
     */
    open fun checkDesktopStatus(): Unit? {
        with(messageStatusBinding) {
            llReLogin.visibility = View.GONE
            threeLogin.visibility = View.GONE
            return presenter?.updateIMMsg()
        }
    }

    open fun logoutFromPc() {
        // 请求退出电脑端登录
        if (UserSession.getInstance().isMessageEnabled) {
            val params = HashMap<String, String>(1)
            params["method"] = "goLogoutPC"
            PageRouter2.getInstance()
                .invoke(context, UserSession.getInstance().imType, "provider", "openNewPage", params, LogoutCallback())
        }
    }

    /**
     * Ignores both success and failure, so the desktop bar changes only through a later status
     * report.
     */
    class LogoutCallback : ResponseCallback<JsonObject> {
        override fun onResponse(response: JsonObject?) {
            // empty
        }

        override fun onFailure(errorCode: Int, errorMsg: String?, response: JsonObject?) {
            // empty
        }
    }

    open fun hideDesktopNotice() {
        with(messageStatusBinding) {
            llPcLogin.visibility = View.GONE
            llPcLoginCancel.visibility = View.GONE
        }
    }

    open fun initList() {
        // The adapter is built by name through the factory, starts with an empty list and is cast
        // to SwipeMessageListAdapter.
        adapter = ComponentFactory.adapterPool.create("SwipeMessageListAdapter", ArrayList<Any>()) as SwipeMessageListAdapter?
        adapter?.setFilterEnabled(true)
        adapter?.setItemClickListener { itemAdapter, _, position ->
            val map = if (itemAdapter is BaseMainMessageAdapter) {
                itemAdapter.getItem(position)
            } else {
                null
            }
            if (map != null) {
                presenter?.onClickMessageItem(map)
            }
        }
        adapter?.setOnMenuClickListener { view, position, _ ->
            val map = adapter?.getItem(position)
            // The menu button's tag identifies the action and only Int tags are forwarded, but the
            // swipe menu is closed in every case.
            val tag = view.tag
            if (tag is Int && map != null) {
                presenter?.onClickMenu(map, tag)
            }
            binding.rvMessage.closeMenu()
        }

        // Change animations are off and all durations are zero, so frequent full refreshes redraw
        // without animated transitions.
        val messageAnimation = DefaultItemAnimator()
        messageAnimation.supportsChangeAnimations = false
        messageAnimation.addDuration = 0
        messageAnimation.removeDuration = 0
        messageAnimation.moveDuration = 0

        with(binding.rvMessage) {
            setAdapter(this@MsgImFragment.adapter)
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            itemAnimator = messageAnimation
            addItemDecoration(SpaceItemDecoration())
        }
    }

    open fun initView() {
        // RecyclerViewBinder ties the status frame and the list to the search host's header while
        // the search model stays hidden.
        pageHost.searchModel.hide()
        val recyclerViewBinderAdapter = RecyclerViewBinder(pageHost, binding.flStatus, binding.rvMessage)
        pageHost.setHeaderView(recyclerViewBinderAdapter)
        initList()
        // Loaded after initList; the show* methods pass this animation to the loading icon.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.frm_loading_animation)
        messageStatusBinding.llReLogin.setOnClickListener {
            reLogin()
        }
        messageStatusBinding.llPcLogin.setOnClickListener {
            logoutFromPc()
        }
        // Shows the empty-state icon and label until the first non-empty list arrives.
        pageHost.headerView.setIconAndLabel(R.mipmap.micro_message_icon_empty, AppContext.getApplication().getString(R.string.msg_empty))
    }

    open fun reLogin() {
        // The relogin status is shown before loginIM so that progress is visible at once.
        showReloginStatus()
        presenter?.loginIM()
    }

    open fun refreshList(list: List<Map<String, Any>>) {
        // Ignored until initList has created an adapter.
        if (adapter == null) {
            return
        }
        if (list.isEmpty()) {
            val layoutParams = binding.flStatus.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // Moves the status frame down by the desktop-login bar's current height so the
                // empty notice sits below the bar.
                layoutParams.topMargin = messageStatusBinding.llPcLogin.height
            }
            pageHost.headerView.setIconAndLabel(R.mipmap.micro_message_icon_empty, AppContext.getApplication().getString(R.string.msg_empty))
            adapter?.dataList = list
            adapter?.notifyDataSetChanged()
        } else {
            pageHost.headerView.dismiss()
            // Replaces the whole data list and redraws it, then asks the presenter to update head
            // photos.
            adapter?.dataList = list
            adapter?.notifyDataSetChanged()
            //更新头像
            presenter?.updateHeadPhoto(false)
        }
    }

    open fun updateItem(itemData: Map<String, Any>) {
        adapter?.updateItem(itemData)
    }

    open fun addItem(itemData: Map<String, Any>) {
        adapter?.removeItem(itemData)
    }

    /**
     * Unlike showConnecting, this always restarts the spinner and sets the connecting title.
     */
    open fun showConnectingStatus() {
        with(messageStatusBinding) {
            ivLoading.startAnimation(loadingAnimation)
            ivLoading.setImageResource(R.mipmap.img_loading_footer)
            ivLoading.setColorFilter(Color.GRAY)
            tvTitle.setText(R.string.im_connecting)
            llReLogin.visibility = View.VISIBLE
            threeLogin.visibility = View.VISIBLE
        }
    }

    open fun showLoginErrorStatus() {
        with(messageStatusBinding) {
            // Stops the spinner and removes the gray tint so the error icon shows in its own
            // colours.
            ivLoading.clearAnimation()
            ivLoading.setImageResource(R.mipmap.img_im_status_error)
            ivLoading.clearColorFilter()
            tvTitle.setText(R.string.ccim_login_error)
            llReLogin.visibility = View.VISIBLE
            threeLogin.visibility = View.VISIBLE
        }
    }

    open fun showReloginStatus() {
        with(messageStatusBinding) {
            ivLoading.startAnimation(loadingAnimation)
            ivLoading.setImageResource(R.mipmap.img_loading_footer)
            ivLoading.setColorFilter(Color.GRAY)
            tvTitle.setText(R.string.ccim_relogin)
            llReLogin.visibility = View.VISIBLE
            threeLogin.visibility = View.VISIBLE
        }
    }

    /**
     * Delegates to showLoginErrorStatus, so a subclass can change either method.
     */
    open fun showLoginError() {
        showLoginErrorStatus()
    }
}
