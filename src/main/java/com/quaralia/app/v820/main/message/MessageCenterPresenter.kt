/*
 * Presents the message center list, which mixes IM conversation cards with notice cards kept by a
 * card model, and turns taps, long presses and incoming events into model calls whose callbacks
 * update the view. Results flow back through ResponseCallback objects or an Rx pipeline that sorts
 * items newest first and then splits out pinned items for a fixed top area. The host (control)
 * supplies the context, loading indicator and tips, and the fragment (view) receives list changes.
 * Both are nullable and are set to null in onDestroy, so every callback reaches them through safe
 * calls and does nothing once the screen is gone.
 */
package com.quaralia.app.v820.main.message

import android.content.DialogInterface
import android.os.Bundle
import android.util.Pair
import com.quaralia.app.R
import com.quaralia.app.impl.IMainMessage
import com.quaralia.app.presenter.ContactDetailPresenter
import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.baseactivity.FrmFragmentActivity
import app.main.fragment.MessageHistoryFragment2
import com.quaralia.app.launch.RecentContactLoader
import com.quaralia.app.launch.MessageModelImpl
import app.message.main.MainMessageFragment
import app.util.PasswordPolicyKeys
import app.util.UserSession
import app.view.CardPresenter
import app.net.api.ResponseCallback
import app.core.AppContext
import app.core.ConfigStore
import app.net.model.ResultEvent
import app.plugin.PageRouter2
import app.service.ServiceLocator
import app.search.ui.SearchHost
import com.quaralia.ui.widget.dialog.AlertDialogUtil
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Both references are mutable and nullable because onDestroy clears them; any code added here must
 * use safe calls on them.
 */
class MessageCenterPresenter(
    var control: SearchHost?,
    var view: MainMessageFragment?
) :
    IMainMessage.IPresenter {

    /**
     * Single source of cards for this presenter: the cached cards are summed as IM tips, the
     * selected cards as notice tips, and both lists are merged when the pinned area is rebuilt.
     */
    val model: CardPresenter = MessageModelImpl()
    /**
     * Holds every list-refresh subscription so that onDestroy can cancel pipelines that are still
     * running.
     */
    var disposables = CompositeDisposable()
    /**
     * Resolved once at construction; start uses it to decide which push plugin to register.
     */
    private val mCommonInfoProvider: ICommonInfoProvider = ServiceLocator.get(ICommonInfoProvider::class.java)

    /**
     * Routes by numeric event code; unknown codes and unmatched topics are ignored on purpose.
     */
    override fun dealReceivedMessage(resultEvent: ResultEvent) {
        when (resultEvent.code) {
            // Code 4098 refreshes both the notice list and the state pulled by getPCStatus; code
            // 4102 refreshes notices only.
            4098 -> {
                updateTipMsg()
                getPCStatus()
            }
            4102 -> {
                updateTipMsg()
            }
            8193 -> {
                // With no payload and a live view, the cached cards are cleared before the IM list
                // is reloaded. Otherwise, including when the view is already gone, a plain IM
                // refresh runs.
                if (resultEvent.data == null && view != null) {
                    val cachedCards = model.getCachedCards()
                    cachedCards?.clear()
                    onRefreshListData(model.getRemoteCards(), true, true)
                } else {
                    updateIMMsg()
                }
            }
            4099 -> {
                // A null payload skips both branches. The prefix match is checked first, so a
                // topic that matches the prefix never reaches the exact IM topic check.
                resultEvent.data?.let {
                    when {
                        resultEvent.data["topic"]?.toString()?.startsWith("topic-common-message-") == true -> {
                            updateTipMsg()
                        }
                        "EpointMsgClientTopic" == resultEvent.data["topic"]?.toString() -> {
                            updateIMMsg()
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * The isIm flag selects removeCard or sortCard on the model. Both share one callback that
     * removes the row from the view only after the server succeeds.
     */
    fun deleteMessage(isIm: Boolean, msgData: Map<String, Any>) {
        val callback = object : ResponseCallback<JsonObject> {

            override fun onFailure(code: Int, msg: String?, response: JsonObject?) {
                control?.hideLoading()
                control?.showTip(msg)
            }

            override fun onResponse(response: JsonObject?) {
                view?.deleteItem(msgData)
            }
        }
        if (isIm) {
            model.removeCard(msgData, callback)
        } else {
            model.sortCard(msgData, callback)
        }
    }

    /**
     * Adds up unread counts over the cached cards, skipping disabled ones. Example: enabled cards
     * with 2 and 3 and a disabled card with 5 give 5.
     */
    fun getImTips(): Int {
        var number = 0
        val cachedCards = model.getCachedCards()
        if (cachedCards != null) {
            for (card in cachedCards) {
                if (MessageDataUtil.isEnable(card)) {
                    number += MessageDataUtil.getUnreadCount(card)
                }
            }
        }
        return number
    }

    override fun getMessageTypes(): List<Pair<Int, String>> {
        return model.getMessageTypes()
    }

    /**
     * Same summing rule as getImTips, but over the selected card set.
     */
    fun getNoticeTips(): Int {
        var number = 0
        val cachedCards = model.getSelectedCards()
        if (cachedCards != null) {
            for (card in cachedCards) {
                if (MessageDataUtil.isEnable(card)) {
                    number += MessageDataUtil.getUnreadCount(card)
                }
            }
        }
        return number
    }

    override fun getPCStatus() {
        // Failures are ignored silently; a successful response is handed to the view unchanged.
        model.loadCards(control?.getContext(), object : ResponseCallback<JsonObject> {
            override fun onFailure(code: Int, msg: String?, response: JsonObject?) {
            }

            override fun onResponse(response: JsonObject?) {
                view?.applyJsonObject(response)
            }
        })
    }

    /**
     * Total badge count: IM tips plus notice tips, each counting enabled cards only.
     */
    override fun getTips(): Int {
        return getImTips() + getNoticeTips()
    }

    override fun getTypePair(type: Int): Pair<Int, String> {
        return this.model.getTypePair(type)
    }

    /**
     * On success, the row and its copy in the pinned area are both updated. The view work runs
     * only when both view and control are still attached.
     */
    fun ignoreIm(msgData: Map<String, Any>) {
        control?.showLoading()
        model.addCard(msgData, object : ResponseCallback<JsonObject> {
            override fun onFailure(code: Int, msg: String?, response: JsonObject?) {
                if (control != null) {
                    control?.hideLoading()
                    control?.showTip(msg)
                }
            }

            override fun onResponse(response: JsonObject?) {
                if (view != null && control != null) {
                    control?.hideLoading()
                    view?.updateItem(msgData)
                    view?.updateTopItem(msgData)
                }
            }
        })
    }

    /**
     * Success and failure lead to different view actions: refreshing the IM state or reloading IM.
     */
    override fun loginIM() {

        model.loadMessages(control?.getContext(), object : ResponseCallback<JsonObject> {
            override fun onResponse(response: JsonObject?) {
                view?.refreshImState()
            }

            override fun onFailure(code: Int, msg: String?, response: JsonObject?) {
                view?.reloadIm()
            }
        })
    }

    /**
     * The chat page is always opened through the IM provider selected by the session's imType.
     * Only user type 1 then sets up the extra recent-contact handling.
     */
    fun onClickImItem(msgData: Map<String, Any>) {
        val userType = MessageDataUtil.getChatType(msgData)

        val chatParams = HashMap<String, String?>(4)
        chatParams["method"] = "goChatting"
        chatParams["sequenceid"] = MessageDataUtil.getChatId(msgData)
        chatParams["name"] = MessageDataUtil.getTitle(msgData)
        chatParams["usertype"] = userType.toString()
        PageRouter2.getInstance().invoke(control?.getContext(), UserSession.getInstance().imType, "provider", "openNewPage", chatParams, null)


        if (userType == 1) {

                val openHelper = RecentContactLoader(
                    control?.getContext()?.getApplicationContext(),
                    "",
                    MessageDataUtil.getChatId(msgData),
                    false
                )
                // On success, the helper's user details are copied into an addRecentContact
                // request. A RecentUpdate event is then posted so EventBus subscribers can refresh
                // recent contacts.
                openHelper.load(object : ResponseCallback<JsonObject> {
                    override fun onResponse(response: JsonObject?) {
                        val recentParams = HashMap<String, String>(16).apply {
                            this["method"] = "addRecentContact"
                            this.putAll(openHelper.params)
                        }
                        PageRouter2.getInstance().invoke(control?.getContext(), "contact.provider.localOperation", recentParams, null)
                        EventBus.getDefault().post(ResultEvent(ContactDetailPresenter.RecentUpdate))
                    }

                    override fun onFailure(code: Int, msg: String?, response: JsonObject?) {
                    }
                })


        }
    }

    /**
     * The menu positions are 0 for ignore or enable, 1 for pin and 2 for delete. This order
     * differs from the long-press dialogs, where 0 is delete.
     */
    override fun onClickMenu(item: Map<String, Any>, position: Int) {
        val isImMessage = MessageDataUtil.isImMessage(item)
        when (position) {
            0 ->
                if (isImMessage) {
                    ignoreIm(item)
                } else {
                    setEnable(item)
                }
            1 -> setTopOrNotMessage(isImMessage, item)
            2 -> deleteMessage(isImMessage, item)
            else -> {
            }
        }
    }

    override fun onClickMessageItem(item: Map<String, Any>) {
        if (MessageDataUtil.isImMessage(item)) {
            onClickImItem(item)
        } else {
            onClickTipItem(item)
        }
    }

    /**
     * The target page depends on a stored config value. When that value is null or empty, the
     * bundled message_show string is used instead. Exactly "0" opens the history fragment in a
     * generic fragment activity; anything else goes through the page router.
     */
    fun onClickTipItem(item: Map<String, Any>) {
        val typeId = MessageDataUtil.getTypeId(item)
        val typeName = MessageDataUtil.getTitle(item)
        val value = ConfigStore.getString(PasswordPolicyKeys.loginStyle)
        val showTabMessage = if (value.isNullOrEmpty()) {
            "0".equals(AppContext.getApplication().getString(R.string.message_show), false)
        } else {
            "0".equals(value, false)
        }
        if (showTabMessage) {
            val bundle = Bundle()
            bundle.putString("typeid", typeId)
            bundle.putString("typename", typeName)
            FrmFragmentActivity.go(control?.getContext(), MessageHistoryFragment2::class.java, bundle)
        } else {
            PageRouter.getsInstance().build("/activity/messagehistory").withString("typeid", typeId).withString("typename", typeName).navigation(control?.getContext())
        }
    }

    /**
     * When the unread count is 0, only delete and pin are offered, so index 2 (ignore) can be
     * chosen only when there are unread messages.
     */
    fun onLongClickImItem(item: Map<String, Any>) {
        val typeName = MessageDataUtil.getTitle(item)
        val isTop = MessageDataUtil.isTop(item)
        val msgCount = MessageDataUtil.getUnreadCount(item)
        val titles: Array<String>
        titles = if (msgCount == 0) {
            arrayOf(
                AppContext.getApplication().getString(R.string.msg_remove),
                AppContext.getApplication().getString(if (isTop) R.string.msg_cancel_top else R.string.msg_top)
            )
        } else {
            arrayOf(
                AppContext.getApplication().getString(R.string.msg_remove),
                AppContext.getApplication().getString(if (isTop) R.string.msg_cancel_top else R.string.msg_top),
                AppContext.getApplication().getString(R.string.msg_ingnore)
            )
        }
        // Each dialog index maps to the same title index built above, so the titles and this when
        // must stay in the same order.
        AlertDialogUtil.showItemsDialog(control?.getContext(), typeName, true, titles) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            when (which) {
                0 -> deleteMessage(true, item)
                1 -> setTopOrNotMessage(true, item)
                2 -> ignoreIm(item)
                else -> {
                }
            }
        }
    }

    override fun onLongClickMessageItem(item: Map<String, Any>) {
        if (MessageDataUtil.isImMessage(item)) {
            onLongClickImItem(item)
        } else {
            onLongClickTipItem(item)
        }
    }

    /**
     * Notice cards always get three options. The third switches its label between closing and
     * opening notifications according to the card's current enabled flag.
     */
    fun onLongClickTipItem(item: Map<String, Any>) {
        val typeName = MessageDataUtil.getTitle(item)
        val isTop = MessageDataUtil.isTop(item)
        val isEnable = MessageDataUtil.isEnable(item)

        val titles = arrayOf(
            AppContext.getApplication().getString(R.string.msg_remove),
            AppContext.getApplication().getString(if (isTop) R.string.msg_cancel_top else R.string.msg_top),
            AppContext.getApplication().getString(if (isEnable) R.string.msg_notification_close else R.string.msg_notification_open)
        )
        AlertDialogUtil.showItemsDialog(control?.getContext(), typeName, true, titles) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            when (which) {
                0 -> deleteMessage(false, item)
                1 -> setTopOrNotMessage(false, item)
                2 -> setEnable(item)
                else -> {
                }
            }
        }
    }

    /**
     * Thread hops: the list is sorted on io, shown on main, the pinned subset is built on io, then
     * applied on main. Loading and refresh indicators are cleared on both success and error.
     */
    fun onRefreshListData(upstream: Observable<List<Map<String, Any>>>, isIm: Boolean, isRefreshTop: Boolean) {
        val disposable =
            upstream.observeOn(Schedulers.io()).map {
                // Sorts the emitted list in place and passes the same instance on, so the view
                // receives the sorted list.
                sortList(it)
                it
            }.observeOn(AndroidSchedulers.mainThread()).doOnNext {
                // 列表数据先展示，再排序置顶数据给顶部区固定内容赋值，避免阻塞
                view?.setListData(it, isIm)
            }.observeOn(Schedulers.io()).map {
                // Stays empty when isRefreshTop is false; the subscriber then skips setTopList.
                val topList = ArrayList<Map<String, Any>>()
                if (isRefreshTop) {
                    val allList = ArrayList<Map<String, Any>>(it)
                    // Merges in the other card set, selected cards for an IM refresh and cached
                    // cards otherwise, so the top area holds pinned items of both kinds. Example:
                    // 3 IM items plus 2 selected cards make 5, which are sorted and then filtered
                    // to the pinned ones.
                    val addCards = if (isIm) model.getSelectedCards() else model.getCachedCards()
                    if (!addCards.isNullOrEmpty()) {
                        allList.addAll(addCards)
                    }
                    sortList(allList)
                    for (item in allList) {
                        if (MessageDataUtil.isTop(item)) {
                            topList.add(item)
                        }
                    }
                }
                topList
            }.observeOn(AndroidSchedulers.mainThread()).subscribe({ topList ->
                if (isRefreshTop) {
                    view?.setTopList(topList)
                }
                control?.hideLoading()
                view?.finishRefresh()
            }, { t ->
                t.printStackTrace()
                control?.hideLoading()
                view?.finishRefresh()
            })
        // Adding the disposable lets onDestroy stop this pipeline before it reaches a cleared
        // view.
        disposables.add(disposable)
    }

    fun setEnable(msgData: Map<String, Any>) {
        control?.showLoading()
        // Calls the model's markRead; on success only the single row is updated.
        model.markRead(msgData, object : ResponseCallback<JsonObject> {
            override fun onFailure(code: Int, msg: String?, response: JsonObject?) {
                control?.hideLoading()
                control?.showTip(msg)
            }

            override fun onResponse(response: JsonObject?) {
                control?.hideLoading()
                view?.updateItem(msgData)
            }
        })
    }

    fun setTopOrNotMessage(isIm: Boolean, msgData: Map<String, Any>) {
        control?.showLoading()
        val callback = object : ResponseCallback<JsonObject> {
            override fun onFailure(code: Int, msg: String?, response: JsonObject?) {
                control?.hideLoading()
                control?.showTip(msg)
            }

            // The top flag is read from msgData when the response arrives, and that value is what
            // the pinned area is told.
            override fun onResponse(response: JsonObject?) {
                control?.hideLoading()
                view?.updateItem(msgData)
                val isTop = MessageDataUtil.isTop(msgData)
                view?.updateTopItemState(msgData, isTop)
            }
        }
        // The isIm flag selects updateCard or pinCard on the model.
        if (isIm) {
            model.updateCard(msgData, callback)
        } else {
            model.pinCard(msgData, callback)
        }
    }

    /**
     * Sorts in place, newest first, by comparing send times in reverse. Example: times 100 and 200
     * give the 200 item first. The list must be mutable at runtime.
     */
    fun sortList(list: List<Map<String, Any>>) {
        java.util.Collections.sort(list) { item1, item2 ->
            val time1 = MessageDataUtil.getSendTime(item1, false)
            val time2 = MessageDataUtil.getSendTime(item2, false)
            return@sort time2.compareTo(time1)
        }
    }

    override fun start() {
        // Only one push registration is made; when both plugins are enabled, the first check wins.
        if (mCommonInfoProvider.isPluginEnabled("epointpush")) {
            val params: MutableMap<String, String?> = HashMap()
            params["method"] = "registerPush"
            PageRouter2.getInstance().invoke(control?.getContext(), "epointpush.provider.operation", params, null)
        } else if (mCommonInfoProvider.isPluginEnabled("push")) {
            val params: MutableMap<String, String?> = HashMap()
            params["method"] = "registerXG"
            PageRouter2.getInstance().invoke(control?.getContext(), "push.provider.operation", params, null)
        }
    }

    override fun updateAppQuickStart() {

    }

    override fun updateHeadPhoto(isForceLoad: Boolean) {
        // A failure shows the message as a tip; a success only redraws the adapters.
        model.refreshCards(isForceLoad, object : ResponseCallback<Any?> {
            override fun onFailure(code: Int, msg: String?, response: JsonObject?) {
                control?.showTip(msg)
            }

            override fun onResponse(response: Any?) {
                view?.refreshAdapters()
            }
        })
    }

    override fun updateIMMsg() {
        // IM refreshes pull from getRemoteCards; notice refreshes pull from getCardsObservable.
        // Both also rebuild the pinned area.
        onRefreshListData(model.getRemoteCards(), true, true)
    }

    override fun updateTipMsg() {
        onRefreshListData(model.getCardsObservable(), false, true)
    }

    override fun validateIm() {
        // 未开启 IM 授权时不校验
        if (!UserSession.getInstance().isCcim() && !UserSession.getInstance().isRongy()) {
            return
        }

        // Nothing happens when the response is null or has no state field. A state of "0" asks the
        // view to sync IM; any other state reloads the IM list and the getPCStatus data.
        model.loadUnread(control?.getContext(), object : ResponseCallback<JsonObject> {
            override fun onFailure(code: Int, msg: String?, response: JsonObject?) {}

            override fun onResponse(response: JsonObject?) {
                if (response != null && response["state"] != null) {
                    if ("0" == response["state"].asString) {
                        view?.syncIm()
                    } else {
                        updateIMMsg()
                        getPCStatus()
                    }
                }
            }
        })
    }

    override fun onImAuthChange() {

    }

    /**
     * After this, pending callbacks reach no view or host through their safe calls, and disposing
     * cancels any list pipelines still running.
     */
    override fun onDestroy() {
        view = null
        disposables.dispose()
        control = null
    }

}
