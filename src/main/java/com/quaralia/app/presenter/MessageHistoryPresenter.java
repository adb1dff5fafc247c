/*
 * start and swipeRefresh reset pageIndex to 1 before calling updateList, while getMoreMsgList
 * increments it first; each request keeps its own page number so the response knows whether to
 * clear data or append to it. Subclasses change only the status filter and the list type, which
 * are read anew on each request. Marking a message read sends its own request and changes the
 * stored row only on success. After onDestroy the view is null and callbacks skip the screen,
 * though a failed load still rolls pageIndex back and markRead still posts its event.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMessageHistory;
import com.quaralia.app.view.MessageSetActivity;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.util.NumberUtil;
import app.net.api.ResponseCallback;
import app.net.model.ResultEvent;
import app.plugin.PageRouter2;
import app.search.ui.SearchHost;
import app.util.Tracker;
import app.view.CardFilterView;

import org.greenrobot.eventbus.EventBus;

/**
 * 某类型的历史消息：按页（每页 PAGE_SIZE 条）从消息插件 getMsgListByType 取，第一页替换、其后追加到同一个列表。
 * 点开一条消息时打开其地址并标为已读；右上角打开该类型的消息设置。参数 typeid / typename 取自页面的 arguments。
 */
public class MessageHistoryPresenter implements IMessageHistory.IPresenter {
    public static final int PAGE_SIZE = 10;

    public SearchHost pageHost;
    public CardFilterView view;
    /**
     * Stays empty when arguments are absent, and the request then sends an empty typeid.
     */
    public String typeId = "";
    public String typeName = "";
    public int pageIndex = 1;
    /**
     * Set by each successful load from the server total; a failure keeps the previous value.
     */
    public boolean hasMore;
    /**
     * The one list the view's adapter shows; loads change it in place.
     */
    public final List<Map<String, Object>> data = new ArrayList<>();

    public MessageHistoryPresenter(SearchHost pageHost, CardFilterView view) {
        this.pageHost = pageHost;
        this.view = view;
        Bundle args = view instanceof Fragment ? ((Fragment) view).getArguments() : null;
        if (args != null) {
            typeId = args.getString("typeid", "");
            typeName = args.getString("typename", "");
        }
    }

    /**
     * 列表的消息状态筛选："" 全部，"0" 未读
     */
    public String getStatusFilter() {
        return "";
    }

    /**
     * 传给列表页的类型：1 只列未读，0 全部
     */
    public int getListType() {
        return 0;
    }

    @Override
    public void start() {
        if (!TextUtils.isEmpty(typeName)) {
            pageHost.setTitle(typeName);
        }
        pageIndex = 1;
        updateList();
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void updateList() {
        // The page is captured so that a later change to pageIndex does not alter how this
        // response is applied.
        final int page = pageIndex;
        Map<String, String> params = new HashMap<>(5);
        params.put("method", "getMsgListByType");
        params.put("typeid", typeId);
        params.put("status", getStatusFilter());
        params.put("pageindex", String.valueOf(page));
        params.put("pagesize", String.valueOf(PAGE_SIZE));
        PageRouter2.getInstance().invoke(pageHost.getContext(), "message.provider.serverOperation", params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject body) {
                        if (view == null) {
                            return;
                        }
                        List<Map<String, Object>> rows = new ArrayList<>();
                        // A missing or non-array infolist yields no rows; on page 1 the list is
                        // still cleared.
                        JsonElement infolist = body == null ? null : body.get("infolist");
                        if (infolist != null && infolist.isJsonArray()) {
                            rows = new com.google.gson.Gson().fromJson(infolist,
                                    new TypeToken<List<Map<String, Object>>>() {
                                    }.getType());
                        }
                        if (page == 1) {
                            data.clear();
                        }
                        data.addAll(rows);
                        // Without a total, the total equals the rows held, so hasMore becomes
                        // false. Example: total "25" with 20 rows after pages 1 and 2 keeps
                        // hasMore true, and after page 3 brings 25 rows it turns false.
                        int total = body == null || !body.has("total") ? data.size() : NumberUtil.parseInt(body.get("total").getAsString(), 0);
                        hasMore = data.size() < total;
                        view.showFilteredCards(page == 1, hasMore, data, getListType());
                    }

                    @Override
                    public void onFailure(int code, String msg, JsonObject error) {
                        // Rolling back lets the next getMoreMsgList request the failed page again;
                        // a failed page 1 leaves pageIndex at 1.
                        if (page > 1) {
                            pageIndex = page - 1;
                        }
                        if (view == null) {
                            return;
                        }
                        pageHost.showTip(msg);
                        // The rows already held are drawn again with the old hasMore, as a page
                        // that was not a first page.
                        view.showFilteredCards(false, hasMore, data, getListType());
                    }
                });
    }

    @Override
    public void getMoreMsgList() {
        pageIndex++;
        updateList();
    }

    @Override
    public boolean swipeRefresh() {
        pageIndex = 1;
        updateList();
        // The reload is only started here; its result arrives later through the callback.
        return true;
    }

    @Override
    public void clearData() {
        data.clear();
    }

    @Override
    public void onClickNbRight() {
        Fragment fragment = view instanceof Fragment ? (Fragment) view : null;
        if (fragment != null) {
            MessageSetActivity.go(fragment, typeId, 1);
        } else {
            MessageSetActivity.go(pageHost.getActivity(), typeId, 1);
        }
    }

    @Override
    public void onMsgItemClick(int position) {
        // Ignores positions outside data, such as a tap on a row that a reload has since removed.
        if (position < 0 || position >= data.size()) {
            return;
        }
        Map<String, Object> item = data.get(position);
        Object url = item.get("url");
        // A missing or blank url skips opening but still marks the message read.
        if (url != null && !TextUtils.isEmpty(url.toString())) {
            Tracker.getInstance().openUrl(pageHost.getContext(), url.toString(), false);
        }
        markRead(item);
    }

    @Override
    public void onMsgItemLongClick(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        Map<String, Object> item = data.get(position);
        // Messages already read get no menu.
        if (isRead(item)) {
            return;
        }
        String[] items = new String[]{pageHost.getContext().getString(R.string.msg_readed)};
        Object title = item.get("title");
        AlertDialogUtil.showItemsDialog(pageHost.getContext(), title == null ? "" : title.toString(), true, items,
                (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                    markRead(item);
                });
    }

    public static boolean isRead(Map<String, Object> item) {
        // String.valueOf turns a missing status into "null", and a number parsed by Gson into a
        // map becomes a Double such as "1.0"; neither counts as read.
        return "1".equals(String.valueOf(item.get("status")));
    }

    /**
     * 标为已读：消息插件 setStatusByMessageguid；成功后刷新列表，并通知消息页更新未读数（4102）
     */
    public void markRead(Map<String, Object> item) {
        if (isRead(item)) {
            return;
        }
        Map<String, String> params = new HashMap<>(3);
        params.put("method", "setStatusByMessageguid");
        params.put("messageguid", String.valueOf(item.get("messageguid")));
        params.put("status", "1");
        PageRouter2.getInstance().invoke(pageHost.getContext(), "message.provider.serverOperation", params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject body) {
                        // Only the local row changes and the list is redrawn from data without a
                        // new request.
                        item.put("status", "1");
                        if (view != null) {
                            view.showFilteredCards(false, hasMore, data, getListType());
                        }
                        // The event is posted even when the view is already gone.
                        EventBus.getDefault().post(new ResultEvent(4102));
                    }

                    @Override
                    public void onFailure(int code, String msg, JsonObject error) {
                        if (view != null) {
                            pageHost.showTip(msg);
                        }
                    }
                });
    }
}
