/*
 * Drives the IM message tab, which puts the shared message layout inside a pull-to-refresh
 * container. The base class calls onImStatusChanged and onPcLoginState, and these show or hide a
 * connection banner (loading, error, retry) and a notice that another PC is logged in. They also
 * switch the IM tab title in a SeparateMessageFragment parent. The retry button stays unclickable
 * until an error status arrives, and each tap disables it again while reconnecting. initViews must
 * run before initListeners or any status callback, because the bindings and the refresh layout are
 * lateinit fields set there.
 */
package app.msg.fragment.refactor.im

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.quaralia.app.R
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.ui.widget.refresh.CustomRefreshLayout
import com.google.gson.JsonObject
import e.e.a.m.MsgFragmentBinding
import e.e.a.m.MsgImStatusBinding
import app.util.UserSession
import app.message.separate.MsgBaseFragment
import app.message.separate.SeparateMessageFragment
import app.net.api.ResponseCallback
import app.log.LogFormatter
import app.log.LogTag
import app.plugin.PageRouter2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.LinkedList
import java.util.concurrent.TimeUnit

@Route(path = "/fragment/refactor_msg_im")
open class MsgImStatusFragment : MsgBaseFragment() {

    /**
     * Bound in initViews to the same root as the base binding, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var messageStatusBinding: MsgImStatusBinding
    /**
     * Loaded in initViews and started by showReloginLoading; only this class can replace it.
     */
    var loadingAnimation: Animation? = null
        private set
    lateinit var customRefreshLayout: CustomRefreshLayout

    /**
     * Returns 1 for this IM page; the notice page returns 0.
     */
    override fun getPageType(): Int {
        return 1
    }

    // Lets the parent refresh its tabs, then finishes the pull-to-refresh after a short delay.
    private fun onRefresh(it: RefreshLayout) {
        // The subscribeOn nearest the source wins, so the map runs on the main thread. After about
        // one second finishRefresh runs on the main thread. Adding to compositeDisposable lets the
        // base class cancel a pending finish.
        compositeDisposable.add(
            Observable
                .just(1)
                .map {
                    // The emitted 1 goes to notifyParentRefresh, and the map's value is Unit.
                    notifyParentRefresh(it)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .delay(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    finishRefresh()
                }, { throwable ->
                    logError(throwable)
                })
        )
    }

    /**
     * Does nothing unless the parent is a SeparateMessageFragment.
     */
    private fun notifyParentRefresh(it: Int) {
        parentFragment?.let {
            if (it is SeparateMessageFragment) {
                it.refreshUnreadCount()
            }
        }
    }

    private fun finishRefresh() {
        customRefreshLayout.finishRefresh()
    }

    private fun logError(throwable: Throwable) {
        Timber.tag(LogTag.tag()).d(LogFormatter.format(throwable.message))
    }

    override fun initViews() {
        val baseBinding = MsgFragmentBinding.inflate(layoutInflater)
        // The base class gets the binding, but the view it shows is the refresh layout that wraps
        // this root.
        binding = baseBinding
        customRefreshLayout = CustomRefreshLayout(context).apply {
            setBackgroundResource(R.color.base_bg)
            addView(baseBinding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            setOnRefreshListener {
                onRefresh(it)
            }
        }
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.frm_loading_animation)
        messageStatusBinding = MsgImStatusBinding.bind(baseBinding.root)
        setLayout(customRefreshLayout)
    }

    override fun initListeners() {
        super.initListeners()
        // Retry is only enabled by an error status (2) in onImStatusChanged, which blocks taps
        // before a failure is known.
        messageStatusBinding.retryButton.isClickable = false
        messageStatusBinding.retryButton.setOnClickListener { v -> onRetryClick(v) }
        messageStatusBinding.logoutPcButton.setOnClickListener { v -> onLogoutPcClick(v) }
    }

    private fun onRetryClick(v: View?) {
        // Disabling before reconnecting prevents repeated retries until the next error enables it
        // again.
        messageStatusBinding.retryButton.isClickable = false
        reconnect()
    }

    private fun onLogoutPcClick(v: View?) {
        logoutOtherPc()
    }

    override fun onPcLoginState(state: String, device: String, mutmobilenoti: String) {
        // State "1" shows the notice and any other state hides it. If mutmobilenoti is "0", the
        // text gets a full-width comma and the mobile-notify string, giving wpl_im_multi_pc +
        // ccim_login_pc + "，" + ccim_mobile_notify.
        if (TextUtils.equals(state, "1")) {
            val tvText = getString(R.string.ccim_login_pc)
            showMultiPcNotice(
                device,
                tvText,
                if ("0" == mutmobilenoti) "，" + getString(R.string.ccim_mobile_notify) else ""
            )
        } else {
            hideMultiPcNotice()
        }
    }

    override fun onImStatusChanged(status: Int, msg: String) {
        // Statuses 0 and 1 update the title and hide the banner, 2 updates the title and shows the
        // error, and any other value is ignored.
        when (status) {
            0, 1 -> {
                updateTabTitle(status)
                hideLoadingStatus()
            }
            2 -> {
                updateTabTitle(status)
                messageStatusBinding.retryButton.isClickable = true
                showLoginError()
            }
        }
    }

    open fun reconnect() {
        // The loading banner shows first; with a null presenter nothing retries and loading stays
        // visible.
        showReloginLoading()
        presenter?.retryConnect()
    }

    // Switches the IM tab title between its normal and its loading text.
    open fun updateTabTitle(status: Int) {
        // With status 0 the normal IM title becomes the loading text, and with status 1 the
        // loading text goes back to normal. Status 2 keeps every title, so dataChanged stays false
        // and the tab layout is not redrawn. Other titles keep their order. A null tabData or a
        // non-SeparateMessageFragment parent leaves everything untouched.
        when (val parnet = parentFragment) {
            is SeparateMessageFragment -> {
                var dataChanged = false
                val newTitles = LinkedList<String>()
                val tabData = parnet.tabData
                tabData?.titles?.forEach {
                    when (it) {
                        getString(R.string.msg_im_title) -> {
                            when (status) {
                                0 -> {
                                    newTitles.add(getString(R.string.msg_im_title_loading))
                                    dataChanged = true
                                }
                                else -> {
                                    newTitles.add(it)
                                }
                            }
                        }
                        getString(R.string.msg_im_title_loading) -> {
                            when (status) {
                                1 -> {
                                    newTitles.add(getString(R.string.msg_im_title))
                                    dataChanged = true
                                }
                                else -> {
                                    newTitles.add(it)
                                }
                            }
                        }
                        else -> {
                            newTitles.add(it)
                        }
                    }
                }
                if (dataChanged) {
                    tabData?.titles = newTitles
                    parnet.binding.tabLayout.setTabData(tabData)
                    parnet.binding.tabLayout.refreshTabViews()
                }
            }
        }
    }

    open fun showLoginError() {
        messageStatusBinding.apply {
            // The loading animation and gray tint from showReloginLoading are undone so the error
            // icon shows plainly.
            statusIcon.clearAnimation()
            statusIcon.setImageResource(R.mipmap.img_im_status_error)
            statusIcon.clearColorFilter()
            statusText.setText(R.string.ccim_login_error)
            retryButton.visibility = View.VISIBLE
            loadingStatusView.visibility = View.VISIBLE
        }
    }

    open fun showReloginLoading() {
        messageStatusBinding.apply {
            // Needs initViews to have loaded loadingAnimation. The retry button shows here but
            // stays unclickable after a tap.
            statusIcon.startAnimation(loadingAnimation)
            statusIcon.setImageResource(R.mipmap.img_loading_footer)
            statusIcon.setColorFilter(Color.GRAY)
            statusText.setText(R.string.ccim_relogin)
            retryButton.visibility = View.VISIBLE
            loadingStatusView.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    open fun showMultiPcNotice(deskdev: String, tvText: String, mobileNotfy: String) {
        val tvhintPre = getString(R.string.wpl_im_multi_pc)
        val tvhint = "$tvhintPre$tvText$mobileNotfy"

        messageStatusBinding.apply {
            multiPcNoticeText.text = tvhint

            logoutPcButton.visibility = View.VISIBLE
            multiPcNoticeView.visibility = View.VISIBLE
        }
    }

    open fun logoutOtherPc() {
        val current = UserSession.getInstance().isMessageEnabled
        if (current) {
            // Sent only when UserSession reports messaging enabled, to the provider named by its
            // imType.
            val param = mapOf("method" to "goLogoutPC")
            // The result of the logout request is not handled.
            PageRouter2.getInstance().invoke(context, UserSession.getInstance().imType, "provider", "openNewPage", param, object : ResponseCallback<JsonObject> {
                override fun onResponse(data: JsonObject?) {

                }

                override fun onFailure(errCode: Int, errorMsg: String?, data: JsonObject?) {

                }

            })
        }

    }

    open fun hideLoadingStatus() {
        messageStatusBinding.apply {
            // Hides retry and banner together; the multi-PC notice keeps its own visibility.
            retryButton.visibility = View.GONE
            loadingStatusView.visibility = View.GONE
        }
    }

    open fun hideMultiPcNotice() {
        messageStatusBinding.apply {
            logoutPcButton.visibility = View.GONE
            multiPcNoticeView.visibility = View.GONE
        }
    }
}
