/*
 * Loads one page of list items per call through SimpleRequest and keeps the accumulated items in
 * data. The page that builds each call sets pageIndex and keyword. On an answer, load hides the
 * host's loading view, stops the callback's refresh indicator, replaces or extends data according
 * to pageIndex, and asks the callback to redraw. On failure it shows the message instead.
 */
package app.core.ui.template.list.control;

import com.google.gson.JsonObject;
import com.quaralia.core.net.SimpleRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.net.api.ResponseCallback;
import app.search.ui.SearchHost;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * ListViewControl through SimpleRequest: the answer's custom holds the list (an array, "infolist"
 * or the first array in it), 20 items a page.
 */
public class ListViewControlImpl implements ListViewControl {

    public SearchHost pageControl;
    public ListViewCallback callback;
    public final List data = new ArrayList();
    public int pageSize = 20;
    public int pageIndex = 1;
    public String keyword;

    public ListViewControlImpl(SearchHost pageControl, ListViewCallback callback) {
        this.pageControl = pageControl;
        this.callback = callback;
    }

    @Override
    public void load(Call<ResponseBody> call, Type listModelType, boolean startAnim) {
        // The loading view is shown only when asked, but it is hidden on every answer and every
        // failure.
        if (startAnim) {
            pageControl.showLoading();
        }
        new SimpleRequest(call, new ResponseCallback<List>() {
            @Override
            public void onResponse(List list) {
                pageControl.hideLoading();
                callback.stopRefreshing();
                // Page 1 clears first. For example, 20 items on page 1 give 20 rows, and a second
                // page of 20 then gives 40.
                if (pageIndex == 1) {
                    data.clear();
                }
                data.addAll(list);
                callback.refreshAdapter();
            }

            @Override
            public void onFailure(int code, String msg, JsonObject failedData) {
                // A failed load leaves data unchanged, so a failed later page keeps the rows
                // already shown.
                pageControl.hideLoading();
                callback.stopRefreshing();
                pageControl.showTip(msg);
            }
        }).setListType(listModelType).call();
    }

    @Override
    public List getData() {
        return data;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
