/*
 * The page index and keyword are set and read synchronously, and page loads report through raw
 * callbacks. Items are String-to-Object maps. loadNextPage, loadPreviousPage and loadPage each
 * take the page index as an explicit argument.
 */
package app.view;

import app.net.api.ResponseCallback;

import java.util.List;
import java.util.Map;

public interface PagedListPresenter {
    void setPageIndex(int pageIndex);

    void setKeyword(String keyword);

    void loadFirstPage(ResponseCallback callback);

    void loadNextPage(int pageIndex, ResponseCallback callback);

    void loadPreviousPage(int pageIndex, ResponseCallback callback);

    void loadPage(int pageIndex, ResponseCallback callback);

    boolean hasMore();

    int getPageIndex();

    String getKeyword();

    List<Map<String, Object>> getItems();

    void clearItems();
}
