/*
 * Presenter for the main message screen: it builds the message list by merging the model's card
 * lists, sorting them by send time, showing the full list and then passing only the pinned entries
 * on. It also handles long-click menus, item clicks and incoming result events by code. Remote
 * actions run through model calls whose callbacks update the view. The view and control references
 * are nulled by onDestroy, so most callbacks check them first, and every list refresh subscription
 * is held in the shared disposables so it can be cancelled together.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMainMessage;
import app.core.ConfigStore;
import app.common.util.NumberUtil;
import app.common.util.DateUtils;
import app.common.util.Logger2;
import com.quaralia.app.function.SortMessagesFunction;
import com.quaralia.app.launch.MessageModelImpl;
import com.quaralia.app.launch.RecentContactLoader;
import app.main.fragment.MessageHistoryFragment;
import app.core.main.view.MainMessageView;
import app.view.CardPresenter;
import app.net.api.ResponseCallback;
import app.net.model.ResultEvent;
import app.plugin.PageRouter2;
import app.search.ui.SearchHost;
import app.service.ServiceLocator;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import app.util.PasswordPolicyKeys;
import app.util.UserSession;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Most view and control use is null-checked because onDestroy clears both while model callbacks or
 * Rx pipelines may still be pending.
 */
public class MainMessagePresenter implements IMainMessage.IPresenter {

	//消息Model
	private final CardPresenter model;
	/**
	 * 回调的自定义接口
	 */
	private SearchHost control;

	/**
	 * 消息列表视图的接口
	 */
	private MainMessageView view;

	/**
	 * Every subscription made by onRefreshListData is added here; onDestroy disposes them all,
	 * which stops pending loads from reaching the view.
	 */
	public CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * 初始化控制并且与model绑定
	 */
	public MainMessagePresenter(SearchHost control, MainMessageView view) {
		this.control = control;
		this.view = view;
		// The model is created here rather than passed in; getModel exposes this same instance.
		model = new MessageModelImpl();
	}

	/**
	 * Sorts in place and returns the same list object; the declared Exception is rethrown
	 * unchecked by sortMessages.
	 */
	private List sortMessageList(List datas) throws Exception {
		sortList(datas);

		return datas;
	}

	private void showMessages(List messageData) throws Exception {
		view.onMessageListLoaded(messageData);
	}

	/**
	 * Receives only the pinned entries filtered in onRefreshListData, on the main thread, after
	 * the full list was already shown.
	 */
	private void onMessagesLoaded(ArrayList messages) throws Exception {
		view.onTopListUpdated(messages);
		control.hideLoading();
		view.onRefreshComplete();
	}

	/**
	 * The stack trace is printed before the null check, so errors after onDestroy are still logged
	 * but nothing touches the UI. An empty throwable message falls back to the
	 * toast_data_get_error string.
	 */
	private void onLoadError(Throwable throwable) throws Exception {
		throwable.printStackTrace();
		if (control == null || view == null) {
			return;
		}
		control.hideLoading();
		view.onRefreshComplete();
		String errorMsg = throwable.getMessage();
		control.showTip(TextUtils.isEmpty(errorMsg) ? control.getContext().getString(R.string.toast_data_get_error)
				: errorMsg);
	}

	/**
	 * Copies the input so the list emitted upstream is never mutated; a null or empty cached list
	 * yields an unchanged copy, otherwise for example 3 loaded entries plus 2 cached ones give 5.
	 */
	private List appendImMessages(List messageList) throws Exception {
		List result = new ArrayList<>(messageList);
		List<Map<String, Object>> imMessages = model.getCachedCards();
		if (imMessages != null && !imMessages.isEmpty()) {
			result.addAll(imMessages);
		}
		return result;
	}

	private List appendTipMessages(List messageList) throws Exception {
		List result = new ArrayList<>(messageList);
		List<Map<String, Object>> tipMessages = model.getSelectedCards();
		if (tipMessages != null && !tipMessages.isEmpty()) {
			result.addAll(tipMessages);
		}
		return result;
	}

	@Override
	public void dealReceivedMessage(ResultEvent resultEvent) {
		int code = resultEvent.code;
		if (4098 == code) {
			updateTipMsg();
			getPCStatus();
		} else if (4102 == code) {
			updateTipMsg();
		} else if (8193 == code) {
			// With no data, the model's cached IM list is emptied in place. The tip source is
			// then reloaded without appending any IM entries.
			if (resultEvent.data == null && view != null) {
				List<Map<String, Object>> imMsg = model.getCachedCards();
				if (imMsg != null) {
					imMsg.clear();
				}
				onRefreshListData(model.getCardsObservable());
			} else {
				updateIMMsg();
			}
		} else if (4099 == code) {
			Map<String, Object> data = resultEvent.data;
			if (data != null) {
				String topic = data.get("topic").toString();
				// The common-message topic is matched by prefix, the IM topic by exact equality; a
				// topic matching neither causes no refresh.
				if (topic.startsWith("topic-common-message-")) { //通知消息
					updateTipMsg();
				} else if ("EpointMsgClientTopic".equals(topic)) { //IM消息
					updateIMMsg();
				}
			}
		}
	}

	/**
	 * 删除消息
	 *
	 * @param isIm 是否为IM消息
	 */
	public void deleteMessage(boolean isIm, Map<String, Object> map) {
		// On success the view gets the same map it was given; on failure the loading indicator is
		// hidden and the server's error text is shown.
		ResponseCallback callback = new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject object) {
				if (view != null) {
					view.onMessageUpdated(map);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorInfo, JsonObject errorResult) {
				if (control != null) {
					control.hideLoading();
					control.showTip(errorInfo);
				}
			}
		};
		// isIm chooses between removeCard and sortCard; both share the one callback.
		if (isIm) {
			model.removeCard(map, callback);
		} else {
			model.sortCard(map, callback);
		}
	}

	public SearchHost getControl() {
		return control;
	}

	public CompositeDisposable getDisposables() {
		return disposables;
	}

	@Override
	public List<Pair<Integer, String>> getMessageTypes() {
		return model.getMessageTypes();
	}

	public CardPresenter getModel() {
		return model;
	}

	/**
	 * 获取PC端登录状态
	 */
	@Override
	public void getPCStatus() {
		// Failures are ignored, and the response object is handed to the view unchanged.
		model.loadCards(control.getContext(), new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject object) {
				if (view != null) {
					view.onPcStatus(object);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorInfo, JsonObject errorResult) {
			}
		});
	}

	/**
	 * 获取消息列表中所有的未读消息总和
	 *
	 * @return 消息的未读总数
	 */
	@Override
	public int getTips() {
		// Sums the unread counts of both cached lists without reloading them, skipping entries
		// whose isenable is not 1. Example: tips "3" on an enabled entry and "2" on a disabled one
		// give 3.
		int sum = 0;
		List<Map<String, Object>> tipMessages = model.getSelectedCards();
		if (tipMessages != null) {
			for (Map<String, Object> tipMessage : tipMessages) {
				if (MessageDataUtil.isEnable(tipMessage)) {
					sum += MessageDataUtil.getUnreadCount(tipMessage);
				}
			}
		}
		List<Map<String, Object>> imMessages = model.getCachedCards();
		if (imMessages != null) {
			for (Map<String, Object> tipMessage : imMessages) {
				if (MessageDataUtil.isEnable(tipMessage)) {
					sum += MessageDataUtil.getUnreadCount(tipMessage);
				}
			}
		}

		return sum;
	}

	/**
	 * 获取类型键值对
	 */
	@Override
	public Pair<Integer, String> getTypePair(int typeId) {
		return model.getTypePair(typeId);
	}

	public MainMessageView getView() {
		return view;
	}

	/**
	 * 忽略消息
	 */
	public void ignoreIm(Map<String, Object> map) {
		// showLoading is called without a null check, so this must run before onDestroy.
		control.showLoading();

		model.addCard(map, new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject object) {
				if (view != null && control != null) {
					control.hideLoading();
					view.onNewMessage(map);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorInfo, JsonObject errorResult) {
				if (control != null) {
					control.hideLoading();
					control.showTip(errorInfo);
				}
			}
		});
	}
	/**
	 * 登录IM
	 */
	@Override
	public void loginIM() {
		// Neither callback checks view for null, so a response arriving after onDestroy would
		// fail.
		model.loadMessages(control.getContext(), new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject object) {
				view.onPcStatusRefresh();
			}

			@Override
			public void onFailure(int errorCode, String errorInfo, JsonObject errorResult) {
				view.onImLoginError();
			}
		});
	}

	/**
	 * 点击一条消息(IM消息)
	 */
	public void onClickImItem(Map<String, Object> map) {
		// Opens the chat page through PageRouter2 under the session's IM type, passing chat id,
		// title and chat type as strings.
		int type = MessageDataUtil.getChatType(map);
		//打开聊天页面
		Map<String, String> params = new HashMap<>(4);
		params.put("method", "goChatting");
		//会话id
		params.put("sequenceid", MessageDataUtil.getChatId(map));
		//名称
		params.put("name", MessageDataUtil.getTitle(map));
		//usertype
		params.put("usertype", type + "");
		PageRouter2.getInstance().invoke(control.getContext(),
				UserSession.getInstance().getImType(), "provider",
				"openNewPage", params, null);

		//添加到最近联系人
		switch (type) {
			case 1:
				// The application context is used because the load outlives this click handler.
				final RecentContactLoader loader = new RecentContactLoader(control.getContext().getApplicationContext(), "", MessageDataUtil.getChatId(map), false);
				loader.load(new ResponseCallback<JsonObject>() {
					@Override
					public void onResponse(JsonObject object) {
						Map<String, String> params = new HashMap<>(16);
						params.put("method", "addRecentContact");
						params.putAll(loader.getParams());
						// After the contact is stored, a RecentUpdate event is posted so listeners
						// can refresh their recent-contact list.
						PageRouter2.getInstance().invoke(control.getContext(), "contact.provider.localOperation", params, null);
						ResultEvent event = new ResultEvent(ContactDetailPresenter.RecentUpdate);
						EventBus.getDefault().post(event);
					}

					@Override
					public void onFailure(int errorCode, String errorInfo, JsonObject errorResult) {
						Logger2.debug("onFailure onFailure" + errorInfo);
					}
				});
				break;
		}

	}
	
	/**
	 * 选择消息列表的操作项目
	 */
	@Override
	public void onClickMenu(@NotNull Map<String, Object> datas, int item) {
		// Indices follow the dialog built in onLongClickImItem: 0 remove, 1 toggle pin, 2 ignore.
		// All three pass the map as an IM message.
		if (item == 0) {
			deleteMessage(true, datas);
		} else if (item == 1) {
			setTopOrNotMessage(true, datas);
		} else if (item == 2) {
			ignoreIm(datas);
		}
	}

	@Override
	public void onClickMessageItem(Map<String, Object> map) {
		// The IM or tip branch is decided by whether the map contains an imtype key, as in
		// onLongClickMessageItem.
		if (MessageDataUtil.isImMessage(map)) {
			onClickImItem(map);
		} else {
			onClickTipItem(map);
		}
	}

	/**
	 * 点击一条消息(普通消息)
	 */
	public void onClickTipItem(Map<String, Object> map) {
		String id = MessageDataUtil.getTypeId(map);
		String title = MessageDataUtil.getTitle(map);
		// The config value decides the history page; when it is empty the message_show string
		// resource is tested instead. "0".endsWith(x) is true for "0" and also for an empty
		// resource string, which both open the fragment; a value such as "1" uses the router path.
		String enableShow = ConfigStore.INSTANCE.getString(PasswordPolicyKeys.loginStyle);
		if (TextUtils.isEmpty(enableShow) ? "0".endsWith(control.getContext().getString(R.string.message_show)) : "0".endsWith(enableShow)) {
			Bundle bundle = new Bundle();
			bundle.putString("typeid", id);
			bundle.putString("typename", title);
			FrmFragmentActivity.go(control.getContext(), MessageHistoryFragment.class, bundle);
		} else {
			PageRouter.getsInstance().build("/activity/messagehistory").withString("typeid", id).withString("typename", title).navigation(control.getContext());
		}
	}

	/**
	 * 销毁资源
	 */
	@Override
	public void onDestroy() {
		// After this, callbacks that check view or control skip their work, and disposing stops
		// the list pipelines.
		if (view != null) {
			view = null;
		}
		disposables.dispose();
		if (control != null) {
			control = null;
		}
	}

	/**
	 * IM权限发生改变
	 */
	@Override
	public void onImAuthChange() {
		// No null check on view, so this must not be called after onDestroy.
		view.onQuickStartLoaded(model.getAppQuickStart());
	}

	/**
	 * 长点击的弹窗动作(IM消息)
	 */
	public void onLongClickImItem(final Map<String, Object> map) {
		final String name = MessageDataUtil.getTitle(map);
		final boolean isTop = MessageDataUtil.isTop(map);
		// Despite its name, this holds the unread count; with 0 the ignore entry is left out, so
		// the dialog offers only indices 0 and 1.
		final int type = MessageDataUtil.getUnreadCount(map);
		if (control != null) {
			String[] types;
			if (type == 0) {
				types = new String[]{control.getContext().getString(R.string.msg_remove),
						isTop ? control.getContext().getString(R.string.msg_cancel_top) : control.getContext().getString(R.string.msg_top)};
			} else {
				types = new String[]{control.getContext().getString(R.string.msg_remove),
						isTop ? control.getContext().getString(R.string.msg_cancel_top) : control.getContext().getString(R.string.msg_top),
						control.getContext().getString(R.string.msg_ingnore)};
			}
			AlertDialogUtil.showItemsDialog(control.getContext(), name, true, types, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					MainMessagePresenter.this.onClickMenu(map, which);
				}
			});
		}
	}

	/**
	 * 长点击的弹窗动作
	 */
	@Override
	public void onLongClickMessageItem(Map<String, Object> map) {
		if (MessageDataUtil.isImMessage(map)) {
			onLongClickImItem(map);
		} else {
			onLongClickTipItem(map);
		}

	}

	/**
	 * 长点击的弹窗动作(普通消息)
	 */
	public void onLongClickTipItem(final Map<String, Object> map) {
		// The tip dialog always has three entries; the third is labelled from isEnable and toggles
		// it through setEnable.
		if (control != null) {
			String name = MessageDataUtil.getTitle(map);
			boolean top = MessageDataUtil.isTop(map);
			boolean enable = MessageDataUtil.isEnable(map);
			String[] strs = new String[]{
					control.getContext().getString(R.string.msg_remove),
					top ? control.getContext().getString(R.string.msg_cancel_top) : control.getContext().getString(R.string.msg_top),
					enable ? control.getContext().getString(R.string.msg_notification_close) : control.getContext().getString(R.string.msg_notification_open)
			};
			AlertDialogUtil.showItemsDialog(control.getContext(), name, true, strs, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (which == 0) {
						deleteMessage(false, map);
					} else if (which == 1) {
						setTopOrNotMessage(false, map);
					} else if (which == 2) {
						setEnable(map);
					}
				}
			});
		}
	}

	public void onRefreshListData(Observable<List<Map<String, Object>>> messages) {
		// Sorting and filtering run on the io scheduler, view updates on the main thread: the
		// sorted full list goes to showMessages, then only istop entries go to onMessagesLoaded.
		// Example: sorted [A pinned, B, C pinned] shows all three, then passes [A, C]. Any error
		// goes to onLoadError; earlier refreshes are not cancelled by a new call.
		Disposable disposable = messages.observeOn(Schedulers.io()).map(new SortMessagesFunction(this))
				.observeOn(AndroidSchedulers.mainThread()).doOnNext(messageList -> showMessages(messageList)).observeOn(Schedulers.io())
				.map(list -> {
					ArrayList collected = new ArrayList();
					for (Map messageMap : list) {
						if (MessageDataUtil.isTop(messageMap)) {
							collected.add(messageMap);
						}
					}
					return collected;
				}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(finalList -> onMessagesLoaded(finalList), throwable -> onLoadError(throwable));
		disposables.add(disposable);
	}

	/**
	 * Reads message fields from a message map, usually falling back to the nested pushinfo map,
	 * and returns fixed defaults when a field is missing.
	 */
	public static class MessageDataUtil {
		// ========== 基础工具 ==========
		/**
		 * 取第一个非空值
		 */
		@SuppressWarnings("unchecked")
		public static <T> T getFirstValue(Map<String, Object> map, String... keys) {
			// Keys are tried in the order given and the first non-null value wins. The cast is
			// unchecked, so a value of another type fails only where the caller assigns it.
			if (map != null) {
				for (String key : keys) {
					Object o = map.get(key);
					if (o != null) {
						return (T) o;
					}
				}
			}
			return null;
		}

		/**
		 * 从 data 或 pushinfo 中获取某个字段，返回非空值
		 */
		@SuppressWarnings("unchecked")
		public static <T> T getValue(Map<String, Object> map, String... keys) {
			// Top-level keys are tried first, then the same keys inside pushinfo. Example: with no
			// top-level tips but pushinfo holding tips "4", this returns "4".
			T t = getFirstValue(map, keys);
			if (t == null) {
				t = getFirstValue(getPushInfo(map), keys);
			}
			return t;
		}

		/**
		 * 获取消息发送对象的头像url,内部做兼容处理.<br> 如果未找到，返回 "", 不会为null
		 */
		public static String getIcon(Map<String, Object> map) {
			// When the map holds no icon, the photo URL cache is looked up by chat id; an empty
			// chat id skips the lookup.
			String icon = getValue(map, "icon");
			if (TextUtils.isEmpty(icon)) {
				String chatId = getChatId(map);
				if (TextUtils.isEmpty(icon) && !TextUtils.isEmpty(chatId)) {
					icon = ServiceLocator.get(ICommonInfoProvider.class).getPhotoUrlCache().get(chatId);
				}
			}
			return icon == null ? "" : icon;
		}

		/**
		 * 是否启用.<br> 如果未找到，返回true
		 */
		public static boolean isEnable(Map<String, Object> map) {
			Object isenable = getValue(map, "isenable");
			if (isenable == null) {
				return true;
			}
			// A missing isenable counts as enabled; a present value counts as enabled only when it
			// parses to 1.
			return 1 == NumberUtil.parseInt(isenable, 1);
		}

		/**
		 * 是否被置顶.<br> 如果未找到，返回false
		 */
		public static boolean isTop(Map<String, Object> map) {
			Object istop = getValue(map, "istop");
			if (istop == null) {
				return false;
			}
			// A missing istop counts as not pinned; a present value pins only when it parses to 1.
			return 1 == NumberUtil.parseInt(istop, 1);
		}

		/**
		 * 消息内容信息.<br> 如果未找到，返回Collections.emptyMap(),不会为null
		 */
		public static Map<String, Object> getPushInfo(Map<String, Object> map) {
			// An absent pushinfo becomes Collections.emptyMap(), which callers may read but not
			// modify; a pushinfo value that is not a Map makes the cast throw.
			Map pushinfo = (Map<String, Object>) getFirstValue(map, "pushinfo");
			if (pushinfo == null) {
				pushinfo = Collections.emptyMap();
			}
			return pushinfo;
		}

		/**
		 * 消息内容.<br> IM消息取content，否则取pushinfo中的title<br> 如果未找到，返回"" , 不会为null
		 */
		public static String getContent(Map<String, Object> map) {
			String content;
			// IM messages read top-level content, others read title inside pushinfo; neither falls
			// back to the other map.
			if (isImMessage(map)) {
				content = getFirstValue(map, "content");
			} else {
				content = getFirstValue(getPushInfo(map), "title");
			}

			return content == null ? "" : content;
		}

		/**
		 * 发送时间.<br> 如果未找到，返回""
		 */
		public static String getFormattedSendTime(Map<String, Object> map) {
			String title = getValue(map, "sendtime");
			return title == null ? "" : DateUtils.formatRelativeDate(title);
		}

		/**
		 * sortList uses the raw string, and display code can ask for the relative format; a
		 * missing time gives "" in both cases.
		 */
		public static String getSendTime(Map<String, Object> map, boolean isNeedFormat) {
			String sendTime = getValue(map, "sendtime");
			if (sendTime != null) {
				return isNeedFormat ? DateUtils.formatRelativeDate(sendTime) : sendTime;
			} else {
				return "";
			}
		}

		/**
		 * 未读数量.<br> 如果未找到，返回0
		 */
		public static int getUnreadCount(Map<String, Object> map) {
			Object tipsObj = getValue(map, "tips");
			if (tipsObj == null) {
				return 0;
			}
			return NumberUtil.parseInt(tipsObj, 0);
		}

		/**
		 * 消息标题，解析给人看的名称.<br> 如果未找到，返回"" , 不会为null
		 */
		public static String getTitle(Map<String, Object> map) {
			// typename takes priority over title when both are present.
			String title = getFirstValue(map, "typename", "title");
			return title == null ? "" : title;
		}

		/**
		 * 简易消息类型.<br> 如果未找到，返回""
		 */
		public static String getTypeId(Map<String, Object> map) {
			String type = getFirstValue(map, "typeid");
			return type == null ? "" : type;
		}

		/**
		 * 是否是IM消息
		 */
		public static boolean isImMessage(Map<String, Object> map) {
			// Only key presence counts, even with a null value; a null map throws.
			return map.containsKey("imtype");
		}

		/**
		 * 会话Id.<br> 如果未找到，返回""
		 */
		public static String getChatId(Map<String, Object> map) {
			String chatid = getFirstValue(map, "chatid");
			return chatid == null ? "" : chatid;
		}

		/**
		 * 会话类型<br> 如果未找到，返回0
		 */
		public static int getChatType(Map<String, Object> map) {
			// The chattype value is cast to String, so a value of another type throws instead of
			// defaulting to 0.
			return NumberUtil.parseInt((String) getFirstValue(map, "chattype"),
					0);
		}

		/**
		 * 会话头像资源id<br> IM消息类型未匹配时返回0
		 */
		public static int getHeadIconRes(Map<String, Object> map) {
			// For IM messages the icon depends on chat type, with types 7 and 10 also depending on
			// the session kind; an unlisted type returns 0. Every non-IM message gets
			// img_apply_normal.
			if (isImMessage(map)) {
				switch (getChatType(map)) {
					case 3:
						return R.mipmap.img_group_head_bg;
					case 5:
						return R.mipmap.img_multi_sent_head_bg;
					case 6:
						return R.mipmap.img_video_meeting_head_bg;
					case 7:
						return UserSession.getInstance().isRongy() ? R.drawable.rce_file_help : R.mipmap.img_im_recent_my_pc_icon;
					case 10:
						return UserSession.getInstance().isRongy() ? R.mipmap.rce_group_approval_icon : R.mipmap.img_im_group_apply_head_bg;
					case 2:
						return R.mipmap.img_flock_head_bg;
					case 9:
						return R.mipmap.img_friend_apply_head_bg;
					default:
						return 0;
				}
			}
			return R.mipmap.img_apply_normal;
		}
	}

	/**
	 * The unchecked cast to T lets a checked exception be thrown without a throws clause; the
	 * RuntimeException return type only lets callers write throw sneakyThrow(e), since the method
	 * never returns.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		throw (T) throwable;
	}

	/**
	 * 置顶或者取消置顶消息
	 *
	 * @param isIm 是否是IM消息
	 * @param map  消息
	 */
	public void setTopOrNotMessage(boolean isIm, final Map<String, Object> map) {
		// The pin state given to onTopDataLoaded is read from the map when the response arrives,
		// after onNewMessage has been called.
		if (control != null)
			control.showLoading();
		ResponseCallback callback = new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject object) {
				if (control != null && view != null) {
					control.hideLoading();
					view.onNewMessage(map);
					boolean istop = MessageDataUtil.isTop(map);
					view.onTopDataLoaded(map, istop);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorInfo, JsonObject errorResult) {
				if (control != null) {
					control.hideLoading();
					control.showTip(errorInfo);
				}
			}
		};
		// isIm chooses updateCard for IM messages and pinCard for tip messages.
		if (isIm) {
			model.updateCard(map, callback);
		} else {
			model.pinCard(map, callback);
		}
	}

	/**
	 * 启用或着禁用
	 */
	public void setEnable(final Map<String, Object> map) {
		if (control != null)
			control.showLoading();
		// The enable toggle goes through the model's markRead call; success only refreshes the
		// entry in the view.
		model.markRead(map, new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject object) {
				if (control != null && view != null) {
					control.hideLoading();
					view.onNewMessage(map);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorInfo, JsonObject errorResult) {
				if (control != null) {
					control.hideLoading();
					control.showTip(errorInfo);
				}
			}
		});
	}

	/**
	 * 排序
	 *
	 * @param list 数据
	 */
	public void sortList(List<Map<String, Object>> list) {
		// Orders by raw sendtime strings in descending order, in place, so the list must be
		// mutable. The comparison is lexicographic: "9" sorts before "12", and entries without a
		// time ("") sort last.
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> o1, Map<String, Object> o2) {
				String v1 = MessageDataUtil.getSendTime(o1, false);
				String v2 = MessageDataUtil.getSendTime(o2, false);
				return v2.compareTo(v1);
			}
		});
	}

	@Override
	public void start() {
		// 获取快应用
		view.onQuickStartLoaded(model.getAppQuickStart());
		updateTipMsg();
		// The epointpush plugin is preferred; the push plugin is used only when epointpush is
		// disabled, and neither being enabled registers nothing.
		if (ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("epointpush")) {
			Map<String, String> params = new HashMap<>();
			params.put("method", "registerPush");
			PageRouter2.getInstance().invoke(control.getContext(), "epointpush.provider.operation", params, null);
		} else if (ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("push")) {
			Map<String, String> params = new HashMap<>();
			params.put("method", "registerXG");
			PageRouter2.getInstance().invoke(control.getContext(), "push.provider.operation", params, null);
		}
		validateIm();
	}

	/**
	 * Public wrapper around sortMessageList that rethrows its checked exception unchecked, so
	 * callers need no throws clause.
	 */
	public List sortMessages(List list) {
		List completeList;
		try {
			completeList = sortMessageList(list);
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
		return completeList;
	}

	/**
	 * 刷新快应用
	 */
	@Override
	public void updateAppQuickStart() {
		view.onQuickStartLoaded(model.getAppQuickStart());
	}

	/**
	 * 更新头像
	 */
	@Override
	public void updateHeadPhoto(boolean isNeedCommit) {
		// Uses a raw callback; success only asks the view to redraw its adapters, and failure
		// shows the error text.
		model.refreshCards(isNeedCommit, new ResponseCallback() {
			@Override
			public void onFailure(int errorCode, String errorInfo, JsonObject errorResult) {
				if (control != null)
					control.showTip(errorInfo);
			}

			@Override
			public void onResponse(Object response) {
				if (view != null)
					view.refreshAdapters();
			}
		});
	}

	@Override
	public void updateIMMsg() {
		// Reloads the remote card list and appends the selected cards before running the shared
		// refresh pipeline.
		onRefreshListData(model.getRemoteCards().map(list -> appendTipMessages(list)));
	}

	/**
	 * 更新
	 */
	@Override
	public void updateTipMsg() {

		// Reloads the card observable and appends the cached cards before running the shared
		// refresh pipeline.
		onRefreshListData(model.getCardsObservable().map(list -> appendImMessages(list)));
	}

	/**
	 * 校验IM状态
	 */
	@Override
	public void validateIm() {
		// Runs only for the two IM session kinds checked here. State "0" asks the view to show
		// login; any other state refreshes the IM list and PC status; a null response or missing
		// state does nothing.
		if (UserSession.getInstance().isCcim() || UserSession.getInstance().isRongy()) {
			model.loadUnread(control.getContext(), new ResponseCallback<JsonObject>() {
				@Override
				public void onResponse(JsonObject object) {
					if (view != null && control != null && object != null && object.get("state") != null) {
						String state = object.get("state").getAsString();
						if ("0".equals(state)) {
							view.showLoginStart();
						} else {
							updateIMMsg();
							getPCStatus();
						}
					}
				}

				@Override
				public void onFailure(int errorCode, String errorInfo, JsonObject errorResult) {
				}
			});
		}
	}
}
