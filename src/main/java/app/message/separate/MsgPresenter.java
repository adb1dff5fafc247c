/*
 * Reads go through reloadData. It picks the local store for the instant-message page and the
 * server for the notification page, keeps only beans whose emsgType matches the page, and delivers
 * them on the main thread. Each long-press action reports back through refresh, which reloads the
 * same way. The fragment reference is the shared state: onDestroy nulls it, and the result
 * callbacks check it before touching the page.
 */
package app.message.separate;

import android.content.Context;
import android.content.DialogInterface;

import com.quaralia.app.R;
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.util.NumberUtil;
import app.message.cache.MessageRepository;
import app.net.api.ResponseCallback;
import app.net.model.ResultEvent;
import app.service.ServiceLocator;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 分栏消息页子页的 Presenter，经 MessageRepository 取数和改数：通知页为消息插件的消息类型（emsgType 0），
 * 即时消息页为 IM 插件的会话（emsgType 1）。每次加载后发 3006（tabname、num：未免打扰的未读数之和）更新标签角标和置顶宫格；
 * 即时消息页还登录 IM 并查 PC 端登录状态。长按一条消息可置顶、免打扰（通知）、忽略（即时消息）、删除。
 */
public class MsgPresenter {
    public MsgBaseFragment fragment;
    public final MessageRepository repository;
    /**
     * Read once from the fragment; 1 selects instant messages, and any other value is treated as
     * the notification page.
     */
    public final int pageType;

    public MsgPresenter(MsgBaseFragment fragment) {
        this.fragment = fragment;
        this.pageType = fragment.getPageType();
        // When the message plugin is not enabled, the repository gets an empty name instead of
        // "message".
        boolean messagePlugin = ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("message");
        this.repository = new MessageRepository(new Gson(), messagePlugin ? "message" : "");
    }

    public void start() {
        // Only the instant-message page logs in at start, and that login is not forced.
        if (pageType == 1) {
            connect(false);
        }
    }

    public void onDestroy() {
        fragment = null;
    }

    public void reloadData() {
        Observable<ArrayList<BaseMessageBean>> source = pageType == 1
                ? repository.observeLocalMessages() : repository.observeServerMessages();
        // e.g. pageType 0 keeps beans with emsgType 0 and drops any IM sessions that come back in
        // the same list.
        int emsgType = pageType == 1 ? 1 : 0;
        // The subscription is added to the fragment's disposable, so a fragment must be attached
        // when this runs; refresh checks that before calling.
        fragment.compositeDisposable.add(source
                .map(all -> {
                    List<BaseMessageBean> list = new ArrayList<>();
                    for (BaseMessageBean bean : all) {
                        if (bean.getEmsgType() == emsgType) {
                            list.add(bean);
                        }
                    }
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMessages, error -> {
                    if (fragment != null) {
                        fragment.toast(error.getMessage());
                    }
                }));
    }

    private void showMessages(List<BaseMessageBean> list) {
        if (fragment == null) {
            return;
        }
        fragment.showMessages(list);
        // Sums the tips of unblocked beans only, counting unparsable tips as 0; e.g. tips "3" and
        // "x" plus a blocked "5" give 3. An empty list gives 0.
        int num = 0;
        for (BaseMessageBean bean : list) {
            if (!bean.isBlocked()) {
                num += NumberUtil.parseInt(bean.getTips(), 0);
            }
        }
        Map<String, Object> data = new HashMap<>(2);
        data.put("tabname", fragment.getString(pageType == 1 ? R.string.msg_im_title : R.string.msg_notic_title));
        data.put("num", String.valueOf(num));
        // Posted after every successful load, including each reload after a menu action, so
        // listeners always get this tab's latest count.
        EventBus.getDefault().post(new ResultEvent(3006, data));
    }

    /**
     * 重新连接 IM
     */
    public void retryConnect() {
        // Unlike start, passes force as true to the repository login.
        connect(true);
    }

    /**
     * Reports status 0 before the login call, then 1 on success, or 2 with the failure message
     * (null becomes empty). After a successful login it asks for the PC login state; failures of
     * that lookup are ignored, and a reply without a state key is dropped.
     */
    private void connect(boolean force) {
        if (fragment != null) {
            fragment.onImStatusChanged(0, "");
        }
        repository.login(force, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (fragment == null) {
                    return;
                }
                fragment.onImStatusChanged(1, "");
                repository.checkPcLoginState(new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject state) {
                        if (fragment != null && state != null && state.has("state")) {
                            fragment.onPcLoginState(state.get("state").getAsString(), text(state, "devicestring"),
                                    text(state, "mutmobilenoti"));
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, JsonObject data) {
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                if (fragment != null) {
                    fragment.onImStatusChanged(2, msg == null ? "" : msg);
                }
            }
        });
    }

    /**
     * 长按菜单：置顶 / 取消置顶，通知加免打扰开关，有未读的即时消息加忽略，最后是删除
     */
    public void showMenu(BaseMessageBean bean) {
        if (fragment == null || bean == null) {
            return;
        }
        Context context = fragment.getContext();
        boolean im = bean.getEmsgType() == 1;
        // Labels and actions are added in step, so the dialog's index picks the matching Runnable;
        // the menu has two or three entries.
        List<String> items = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        // The label follows the current pin state, and the same action toggles it: per message for
        // IM, per type for notifications.
        items.add(context.getString(bean.isTop() ? R.string.msg_cancel_top : R.string.msg_top));
        actions.add(() -> {
            if (im) {
                repository.setMessageTop(bean, refresh());
            } else {
                repository.setMessageTopByType(bean, refresh());
            }
        });
        if (!im) {
            items.add(context.getString(bean.isBlocked() ? R.string.msg_notification_open : R.string.msg_notification_close));
            actions.add(() -> repository.setMessageNoDisturb(bean, refresh()));
        } else if (NumberUtil.parseInt(bean.getTips(), 0) > 0) {
            items.add(context.getString(R.string.msg_ingnore));
            actions.add(() -> repository.ignoreMessage(bean, refresh()));
        }
        items.add(context.getString(R.string.msg_remove));
        actions.add(() -> {
            if (im) {
                repository.deleteRecentMessage(bean, refresh());
            } else {
                repository.deleteMessageByType(bean, refresh());
            }
        });
        // The dialog title names the chat for IM and the message type for notifications.
        String title = im ? bean.getMsgTitle() : bean.getTypeName();
        AlertDialogUtil.showItemsDialog(context, title, true, items.toArray(new String[0]),
                (DialogInterface dialog, int which) -> {
                    // The dialog is dismissed before the action runs; each action reloads the list
                    // through refresh once the repository answers.
                    dialog.dismiss();
                    actions.get(which).run();
                });
    }

    /**
     * After a change: reload this page's list (and with it the badges and the pinned grid).
     */
    private ResponseCallback<ArrayList<BaseMessageBean>> refresh() {
        // A new callback for each action. On success it reloads rather than using the returned
        // list; on failure it shows the message. Both happen only while a fragment is attached.
        return new ResponseCallback<ArrayList<BaseMessageBean>>() {
            @Override
            public void onResponse(ArrayList<BaseMessageBean> response) {
                if (fragment != null) {
                    reloadData();
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                if (fragment != null) {
                    fragment.toast(msg);
                }
            }
        };
    }

    /**
     * Returns an empty string for a missing or JSON-null key, so onPcLoginState gets no null
     * device or mutmobilenoti value.
     */
    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
