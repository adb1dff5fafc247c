/*
 * Keeps the user's message list and runs the calls that fetch, cache and change it. Entries parsed
 * from the msgPluginName provider's serverOperation are held in topMessages, and entries from the
 * imType provider's localOperation are held in normalMessages. messages always holds the top
 * entries followed by the normal ones, and it is rebuilt in place, so every callback receives the
 * same list instance. The observe methods wrap the callback-based fetches in RxJava observables on
 * the IO scheduler, block on a CountDownLatch until a callback fires, and then write the result to
 * MessageCache. Edit operations call the remote provider first and change the in-memory lists and
 * the cache only in its success callback.
 */
package app.message.cache

import android.text.TextUtils
import app.core.AppContext
import app.core.ConfigStore
import app.common.util.NumberUtil
import app.message.cache.store.MessageCache
import app.net.api.ResponseCallback
import app.net.api.ResponseResult
import app.service.ServiceLocator
import app.plugin.PageRouter2
import app.util.UserSession
import com.quaralia.app.presenter.MainMessagePresenter
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch

/**
 * msgPluginName is "message" when the common info provider reports that plugin exists, otherwise
 * an empty string. Both parsers share gson.
 */
class MessageRepository(
    val gson: Gson = Gson(),
    private val msgPluginName: String = if (ServiceLocator.get(ICommonInfoProvider::class.java).isPluginEnabled("message")) "message" else ""
) {
    /**
     * Set by updateMessages from the local result, or from cache key 1 in loadMessagesByType. It
     * becomes null when neither session authorization flag checked in fetchLocalMessages is set,
     * and the rebuild steps then skip it.
     */
    private var normalMessages: ArrayList<BaseMessageBean>? = ArrayList()
    /**
     * fetchServerMessages fills it with every parsed server entry, whatever each entry's isTop
     * flag. loadMessagesByType can also reload it from cache key 0.
     */
    private var topMessages: ArrayList<BaseMessageBean>? = ArrayList()
    /**
     * Combined view of the top entries, then the normal entries. This class only clears and
     * refills it and never reassigns it, so a caller holding the returned reference sees later
     * changes.
     */
    var messages: ArrayList<BaseMessageBean>? = ArrayList()
        private set
    /**
     * Read only by updateMessages, where it selects the branch that may take the cached normal
     * list instead of the new one.
     */
    var multiEnabled = false

    /**
     * loadLocalMessages reads this on an IO thread and resets it. While it is set, the cache is
     * replaced once instead of added to.
     */
    @Volatile
    var refreshing = false

    /**
     * Runs fetchAllMessages synchronously. The latch holds the calling thread until either
     * callback counts down, and a failure becomes an Exception. On success the new top and local
     * lists are cached, then updateMessages applies the local result.
     */
    private fun loadAllMessages(integer: Int?): ArrayList<BaseMessageBean>? {
        val result = ResponseResult<ArrayList<BaseMessageBean>>()
        val latch = CountDownLatch(1)

        this.fetchAllMessages(object : ResponseCallback<ArrayList<BaseMessageBean>>{
            override fun onResponse(list: ArrayList<BaseMessageBean>?) {
                result.data = list
                latch.countDown()
            }

            override fun onFailure(errorCode: Int, message: String?, error: JsonObject?) {
                result.setError(errorCode, message, error)
                latch.countDown()
            }
        })
        latch.await()

        when {
            !result.isSuccess -> throw Exception(result.errorMessage)
            else -> {
                // topMessages was just set by the server fetch, and result.data is the new local
                // list.
                MessageCache.cacheMessages(result.data)
                MessageCache.cacheMessages(topMessages)
                result.data?.let { updateMessages(it) }
                return messages
            }
        }
    }

    /**
     * Blocking form of fetchServerMessages. The server result is cached and the combined list is
     * rebuilt, and normalMessages is left as it was.
     */
    private fun loadServerMessages(integer: Int?): ArrayList<BaseMessageBean>? {
        val result = ResponseResult<ArrayList<BaseMessageBean>>()
        val latch = CountDownLatch(1)

        this.fetchServerMessages(object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(list: ArrayList<BaseMessageBean>?) {
                result.data = list
                latch.countDown()
            }

            override fun onFailure(errorCode: Int, message: String?, error: JsonObject?) {
                result.setError(errorCode, message, error)
                latch.countDown()
            }
        })
        latch.await()

        when {
            !result.isSuccess -> throw Exception(result.errorMessage)
            else -> {
                // fetchServerMessages has already stored this same list in topMessages, so the
                // rebuild below puts it first.
                MessageCache.cacheMessages(result.data)
                messages?.clear()
                topMessages?.let { messages?.addAll(it) }
                normalMessages?.let { messages?.addAll(it) }
                return messages
            }
        }

    }

    /**
     * Blocking form of fetchLocalMessages. The refreshing flag decides whether the cache is
     * replaced or added to, and updateMessages then applies the list.
     */
    private fun loadLocalMessages(integer: Int?): ArrayList<BaseMessageBean>? {

        val result = ResponseResult<ArrayList<BaseMessageBean>>()
        val latch = CountDownLatch(1)

        this.fetchLocalMessages(object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(list: ArrayList<BaseMessageBean>?) {
                result.data = list
                latch.countDown()
            }

            override fun onFailure(errorCode: Int, message: String?, error: JsonObject?) {
                result.setError(errorCode, message, error)
                latch.countDown()
            }
        })
        latch.await()

        when {
            !result.isSuccess -> throw Exception(result.errorMessage)
            else -> {
                when {
                    // The flag is cleared before the cache call, so only one load per refresh
                    // replaces the cache; later loads go back to cacheMessages.
                    refreshing -> {
                        refreshing = false
                        MessageCache.replaceMessages(result.data)
                    }
                    else -> MessageCache.cacheMessages(result.data)
                }
                // A null list skips updateMessages and leaves messages unchanged.
                result.data?.let { updateMessages(it) }
                return messages
            }
        }
    }

    /**
     * Observable.just(1) gives one emission, so the blocking load in map runs once. subscribeOn
     * moves that work, latch.await included, onto an IO thread, and a thrown Exception reaches the
     * subscriber's onError.
     */
    fun observeAllMessages(): Observable<ArrayList<BaseMessageBean>?> {

        return Observable.just(1)
            .map { integer: Int? ->
                loadAllMessages(integer)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Same single-shot IO pattern as observeAllMessages, wrapping loadServerMessages.
     */
    fun observeServerMessages() : Observable<ArrayList<BaseMessageBean>?> {
        return Observable.just(1)
            .map {
                loadServerMessages(it)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Same single-shot IO pattern, wrapping loadLocalMessages.
     */
    fun observeLocalMessages(): Observable<ArrayList<BaseMessageBean>?> {

        return Observable.just(1)
            .map { integer: Int? ->
                loadLocalMessages(integer)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Replaces the normal list with the new one (in multi mode a large drop reloads the cached list),
     * then rebuilds the combined list: top messages first, then normal messages.
     */
    fun updateMessages(newMessages: ArrayList<BaseMessageBean>) {
        // An empty list leaves normalMessages as it was, but the combined list below is still
        // rebuilt.
        if (newMessages.size != 0) {
            // With multiEnabled and at most 50 current normal entries, increase is the old size
            // minus the new size and is compared with 150. For example, 40 old and 10 new gives
            // 30, so newMessages is kept. A larger current list, or multiEnabled false, takes
            // newMessages directly.
            normalMessages = if (multiEnabled) when {
                normalMessages!!.size <= 50 -> {
                    val increase: Int? = normalMessages?.let { normalMessage ->
                        normalMessage.size - newMessages.size
                    }
                    when {
                        // Cache key 1 is the same key loadMessagesByType reads for normal
                        // messages.
                        increase!! > 150 -> MessageCache.getCachedMessages(1)
                        else -> newMessages
                    }
                }
                else -> newMessages
            } else newMessages

        }
        // Top entries are added first, so server entries always come before local ones.
        messages?.clear()
        topMessages?.let { messages?.addAll(it) }
        normalMessages?.let { messages?.addAll(it) }
    }

    /**
     * Asks the imType provider's localOperation to delete by sequenceid and usertype. Only after
     * success is the entry removed from messages, normalMessages and the cache, which is keyed by
     * msgId here.
     */
    fun deleteRecentMessage(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        val params: MutableMap<String, String?> = HashMap<String, String?>(3)
        params["method"] = "deleteRecent"
        params["sequenceid"] = message.msgId
        params["usertype"] = message.msgType
        // The target provider is the one named by the session's imType, the same one
        // fetchLocalMessages reads from.
        PageRouter2.getInstance().invoke(
            AppContext.getApplication(), UserSession.getInstance().imType, "provider",
            "localOperation", params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(body: JsonObject?) {
                    messages?.remove(message)
                    normalMessages?.remove(message)
                    MessageCache.removeCached(message.msgId)
                    // The callback receives the shared messages list, not a copy.
                    callback?.onResponse(messages)
                }

                override fun onFailure(errorCode: Int, message: String?, error: JsonObject?) {
                    callback?.onFailure(errorCode, message, error)
                }
            })
    }

    /**
     * Deletes all server messages that share the entry's typeId. On success the entry leaves
     * messages and topMessages, and its cache entry is removed by typeId, the key used for server
     * entries.
     */
    fun deleteMessageByType(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        val params: MutableMap<String, String> =
            HashMap<String, String>(2)
        params["method"] = "deleteMsgByTypeId"
        params["typeid"] = message.typeId
        // invokeService addresses the message provider's serverOperation by a dotted service name
        // instead of by imType.
        PageRouter2.getInstance().invoke(
            AppContext.getApplication(),
            "message.provider.serverOperation",
            params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(body: JsonObject?) {
                    messages?.remove(message)
                    topMessages?.remove(message)
                    MessageCache.removeCached(message.typeId)
                    callback?.onResponse(messages)
                }

                override fun onFailure(errorCode: Int, message: String?, error: JsonObject?) {
                    callback?.onFailure(errorCode, message, error)
                }
            }
        )
    }

    /**
     * Type 0 yields the cached top messages, 1 the cached normal messages, and any other value
     * both. The type is also passed on as the cache key.
     */
    fun observeMessagesByType(type: Int) : Observable<ArrayList<BaseMessageBean>?> {

        return Observable.just(1)
            .map { integer: Int? ->
                loadMessagesByType(type, integer)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Reads only MessageCache and makes no remote call. messages is cleared first, so for type 0
     * or 1 the combined list holds just that group. For example, type 0 keeps normalMessages as it
     * was but leaves it out of messages.
     */
    private fun loadMessagesByType(type: Int, integer: Int?): ArrayList<BaseMessageBean>? {
        messages?.clear()
        when (type) {
            0 -> {
                topMessages = MessageCache.getCachedMessages(type)
                topMessages?.let { messages?.addAll(it) }
            }
            1 -> {
                normalMessages = MessageCache.getCachedMessages(type)
                normalMessages?.let { messages?.addAll(it) }
            }
            else -> {
                topMessages = MessageCache.getCachedMessages(0)
                normalMessages = MessageCache.getCachedMessages(1)
                topMessages?.let { messages?.addAll(it) }
                normalMessages?.let { messages?.addAll(it) }
            }
        }
        return messages
    }

    /**
     * The request is sent only when the session's enableMulti is true. Otherwise the callback is
     * never called, so callers cannot rely on a reply in that case.
     */
    fun checkPcLoginState(callback: ResponseCallback<JsonObject>?) {
        val flag = UserSession.getInstance().isMessageEnabled
        if (flag) {
            val params: MutableMap<String, String?> =
                HashMap<String, String?>(1)
            params["method"] = "getPCLoginState"
            PageRouter2.getInstance().invoke(
                AppContext.getApplication(), UserSession.getInstance().imType,
                "provider",
                "serverOperation", params,
                callback
            )
        }
    }

    /**
     * Marks the entry as ignored on the imType provider. On success its tips becomes "0" in memory
     * and in the cache under msgId; the entry stays in both lists.
     */
    fun ignoreMessage(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        val params: MutableMap<String, String?> =
            HashMap<String, String?>(3)
        params["method"] = "ignoreMsg"
        params["sequenceid"] = message.msgId
        params["usertype"] = message.msgType
        PageRouter2.getInstance().invoke(
            AppContext.getApplication(),
            UserSession.getInstance().imType, "provider",
            "localOperation", params, object : ResponseCallback<JsonObject> {
                override fun onResponse(body: JsonObject?) {
                    message.tips = "0"
                    MessageCache.updateTips(message.msgId, NumberUtil.parseInt(message.tips, 0))
                    callback?.onResponse(messages)
                }

                override fun onFailure(errorCode: Int, message: String?, error: JsonObject?) {
                    callback?.onFailure(errorCode, message, error)
                }
            })
    }

    /**
     * When imType is empty, no request is made and the callback gets onResponse(null) at once.
     */
    fun login(force: Boolean, callback: ResponseCallback<JsonObject>?) {
        val imType = UserSession.getInstance().imType
        if (!TextUtils.isEmpty(imType)) {
            val params: MutableMap<String, String?> =
                HashMap<String, String?>(2)
            params["method"] = "login"
            // loginid is sent only when force is true or ConfigStore has an empty value under
            // "IM_" plus the user's loginid. Otherwise only the method parameter is sent.
            if (force || TextUtils.isEmpty(ConfigStore.getString("IM_" + ServiceLocator.get(ICommonInfoProvider::class.java).getUserInfo().optString("loginid")))) {
                params["loginid"] = ServiceLocator.get(ICommonInfoProvider::class.java).getUserInfo().optString("loginid")
            }
            PageRouter2.getInstance().invoke(
                AppContext.getApplication(), imType, "provider",
                "serverOperation", params,
                callback
            )
            return
        }
        callback?.onResponse(null)
    }

    /**
     * Loads the server messages first, then the local messages; the callback receives the local list.
     */
    fun fetchAllMessages(callback: ResponseCallback<ArrayList<BaseMessageBean>>?) {
        // The server list is not passed on here, but fetchServerMessages stored it in topMessages
        // before calling back. A server failure ends the chain, so the local list is not fetched.
        fetchServerMessages(object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(ignored: ArrayList<BaseMessageBean>?) {
                fetchLocalMessages(object : ResponseCallback<ArrayList<BaseMessageBean>> {
                    override fun onResponse(list: ArrayList<BaseMessageBean>?) {
                        callback?.onResponse(list)
                    }

                    override fun onFailure(errorCode: Int, message: String?, error: JsonObject?) {
                        callback?.onFailure(errorCode, message, error)
                    }
                })
            }

            override fun onFailure(errorCode: Int, message: String?, error: JsonObject?) {
                callback?.onFailure(errorCode, message, error)
            }
        })
    }

    /**
     * 获取服务器消息列表
     */
    fun fetchServerMessages(callback: ResponseCallback<ArrayList<BaseMessageBean>>?) {
        when {
            msgPluginName.isNotEmpty() -> {
                val params: MutableMap<String, String?> = HashMap(1)
                params["method"] = "getLastMsg"
                PageRouter2.getInstance()
                    .invoke(
                        AppContext.getApplication(), msgPluginName, "provider",
                        "serverOperation", params,
                        object : ResponseCallback<JsonObject> {
                            override fun onResponse(body: JsonObject?) {
                                // infolist is read as a list of generic maps, and each map becomes
                                // a BaseMessageBean with emsgType 0. A missing key gives an empty
                                // string or false, and a missing infolist an empty list.
                                val messageVOS: ArrayList<Map<String, Any>> = gson
                                    .fromJson<ArrayList<Map<String, Any>>>(
                                        body?.getAsJsonArray("infolist"),
                                        object : TypeToken<ArrayList<Map<String, Any>>>() {}.type
                                    ) ?: ArrayList()
                                val list: ArrayList<BaseMessageBean> = ArrayList()
                                for (taskVO in messageVOS) {
                                    val vo = BaseMessageBean().also { vo ->
                                        vo.emsgType = 0
                                        // isTop is true only when istop is present and converts to
                                        // 1; a missing key gives false.
                                        vo.isTop = taskVO.containsKey("istop") && NumberUtil.parseInt(
                                            taskVO["istop"],
                                            0
                                        ) == 1
                                        // An isenable value converting to 0 marks the entry
                                        // blocked. A missing key, or a value that falls back to
                                        // the default 1, leaves it unblocked.
                                        vo.isBlocked = taskVO.containsKey("isenable") && NumberUtil.parseInt(
                                            taskVO["isenable"],
                                            1
                                        ) == 0
                                        vo.msgId = if (taskVO.containsKey("messageguid")) taskVO["messageguid"].toString() else ""
                                        // pushinfo supplies the title, content and icon. An entry
                                        // without it gets empty strings for all three.
                                        val task =
                                            MainMessagePresenter.MessageDataUtil.getFirstValue<Map<String, Any>>(taskVO, "pushinfo") ?: emptyMap()
                                        vo.msgTitle =
                                            if (task.containsKey("title")) task["title"].toString() else ""
                                        vo.msgContent =
                                            if (task.containsKey("content")) task["content"].toString() else ""
                                        vo.iconUrl =
                                            if (task.containsKey("icon")) task["icon"].toString() else ""
                                        vo.msgDateTime =
                                            if (taskVO.containsKey("sendtime")) taskVO["sendtime"].toString() else ""
                                        // tips and status go through an int conversion with
                                        // default 0 and back to a string. A missing key gives an
                                        // empty string rather than "0".
                                        vo.tips = if (taskVO.containsKey("tips")) NumberUtil.parseInt(
                                            taskVO["tips"],
                                            0
                                        ).toString() else ""
                                        vo.status = if (taskVO.containsKey("status")) NumberUtil.parseInt(
                                            taskVO["status"],
                                            0
                                        ).toString() else ""
                                        vo.fromUsername =
                                            if (taskVO.containsKey("fromusername")) taskVO["fromusername"].toString() else ""
                                        vo.moduleguid =
                                            if (taskVO.containsKey("moduleguid")) taskVO["moduleguid"].toString() else ""
                                        vo.typeId =
                                            if (taskVO.containsKey("typeid")) taskVO["typeid"].toString() else ""
                                        vo.typeName =
                                            if (taskVO.containsKey("typename")) taskVO["typename"].toString() else ""
                                    }
                                    list.add(vo)
                                }

                                // Every parsed entry goes to topMessages, whatever its isTop
                                // value.
                                topMessages = list
                                callback?.onResponse(list)
                            }

                            override fun onFailure(
                                errorCode: Int,
                                message: String?,
                                error: JsonObject?
                            ) {
                                callback?.onFailure(errorCode, message, error)
                            }
                        })
            }
            else -> {
                topMessages = null
                callback?.onResponse(null)
            }
        }
    }

    /**
     * 获取本地消息列表
     */
    fun fetchLocalMessages(callback: ResponseCallback<ArrayList<BaseMessageBean>>?) {
        // With neither authorization flag set there is no local source: normalMessages becomes
        // null and the callback receives null.
        if (!UserSession.getInstance().isCcim && !UserSession.getInstance().isRongy) {
            normalMessages = null
            callback?.onResponse(null)
        } else {
            val params: MutableMap<String, String?> = HashMap<String, String?>(1)
            params["method"] = "getLastMsg"
            PageRouter2.getInstance().invoke(
                AppContext.getApplication(), UserSession.getInstance().imType,
                "provider", "localOperation", params,
                object : ResponseCallback<JsonObject> {
                    override fun onResponse(body: JsonObject?) {
                        // Without an infolist array the callback gets null (no local list). Gson maps
                        // its objects straight onto BaseMessageBean, unlike the field-by-field server
                        // parse.
                        if (body != null && body["infolist"] is JsonArray) {
                            val array = body.getAsJsonArray("infolist")
                            val list: ArrayList<BaseMessageBean> =
                                gson.fromJson<ArrayList<BaseMessageBean>>(
                                    array,
                                    object : TypeToken<ArrayList<BaseMessageBean>>() {}.type
                                )
                            // normalMessages is not set here; updateMessages applies this list
                            // later.
                            callback?.onResponse(list)
                        } else {
                            callback?.onResponse(null)
                        }
                    }

                    override fun onFailure(errorCode: Int, message: String?, error: JsonObject?) {
                        callback?.onFailure(errorCode, message, error)
                    }
                })
        }
    }

    /**
     * 本地置顶、取消置项
     */
    fun setMessageTop(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        // flag is the new top state. It is sent as state "1" or "0" and written to the message and
        // to the cache under msgId only after the provider succeeds.
        val flag = !message.isTop
        val params: MutableMap<String, String> = HashMap<String, String>(4)
        params["method"] = "setMsgTop"
        params["sequenceid"] = message.msgId
        params["usertype"] = message.msgType
        params["state"] = if (flag) "1" else "0"

        PageRouter2.getInstance().invoke(
            AppContext.getApplication(),
            UserSession.getInstance().imType, "provider",
            "localOperation", params, object : ResponseCallback<JsonObject> {
                override fun onResponse(body: JsonObject?) {
                    message.isTop = flag
                    MessageCache.updateTop(message.msgId, if (message.isTop) "1" else "0")
                    callback?.onResponse(messages)
                }

                override fun onFailure(errorCode: Int, message: String?, error: JsonObject?) {
                    callback?.onFailure(errorCode, message, error)
                }
            }
        )
    }

    /**
     * 设置消息免打扰
     */
    fun setMessageNoDisturb(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        // flag is the new blocked state. For example, isBlocked false gives flag true, so
        // isnodisturb "1" is sent; after success isBlocked becomes true and the cache stores "1"
        // under typeId.
        val flag = !message.isBlocked
        val params: MutableMap<String, String> = HashMap<String, String>(3)
        params["method"] = "setMsgNoDisturb"
        params["typeid"] = message.typeId
        params["isnodisturb"] = if (flag) "1" else "0"
        PageRouter2.getInstance().invoke(
            AppContext.getApplication(),
            "message.provider.serverOperation",
            params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(body: JsonObject?) {
                    message.isBlocked = flag
                    MessageCache.updateBlocked(message.typeId, if (message.isBlocked) "1" else "0")
                    callback?.onResponse(messages)
                }

                override fun onFailure(errorCode: Int, message: String?, error: JsonObject?) {
                    callback?.onFailure(errorCode, message, error)
                }
            }
        )
    }

    /**
     * 置顶、取消置顶
     */
    fun setMessageTopByType(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        // Type-level top toggle through the message service. Both the request and the cache are
        // keyed by typeId, whereas setMessageTop uses msgId and usertype.
        val flag = !message.isTop
        val params: MutableMap<String, String> = HashMap<String, String>(3)
        params["method"] = "setMsgTop"
        params["typeid"] = message.typeId
        params["istop"] = if (flag) "1" else "0"
        PageRouter2.getInstance().invoke(
            AppContext.getApplication(),
            "message.provider.serverOperation",
            params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(body: JsonObject?) {
                    message.isTop = flag
                    MessageCache.updateTop(message.typeId, if (message.isTop) "1" else "0")
                    callback?.onResponse(messages)
                }

                override fun onFailure(errorCode: Int, message: String?, error: JsonObject?) {
                    callback?.onFailure(errorCode, message, error)
                }
            }
        )
    }
}
