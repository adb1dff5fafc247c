/*
 * Every load reports through a raw callback; search takes a primitive boolean, while loadMore
 * takes a boxed Boolean. The two counts are read synchronously as ints.
 */
package app.view;

import app.net.api.ResponseCallback;

public interface SearchPresenter {
    void loadSuggestions(ResponseCallback callback);

    void loadHotWords(ResponseCallback callback);

    void loadHistory(ResponseCallback callback);

    void search(boolean isSearch, ResponseCallback callback);

    void loadMore(Boolean isSearch, ResponseCallback callback);

    void clearHistory(ResponseCallback callback);

    int getResultCount();

    int getHistoryCount();
}
