/*
 * A card data contract with two kinds of result. getCardsObservable and getRemoteCards return
 * Observable values, while add, remove, update, sort, pin, mark-read and the loads report through
 * ResponseCallbacks. Card rows are String-to-Object maps, unlike the String-to-String rows used
 * elsewhere, so readers must cast the values. The synchronous getters return cached cards,
 * selected cards, QuickBean entries and Integer/String pairs.
 */
package app.view;

import android.content.Context;
import android.util.Pair;

import com.quaralia.app.bean.QuickBean;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import app.net.api.ResponseCallback;
import io.reactivex.Observable;

/**
 * info ：获取卡片通知P层之间的调用接口
 */
public interface CardPresenter {

    //desc:获取观察者被观察者
    Observable<List<Map<String, Object>>> getCardsObservable();

    void loadCards(Context context, ResponseCallback<JsonObject> callback);

    List<Map<String, Object>> getCachedCards();

    Observable<List<Map<String, Object>>> getRemoteCards();

    void addCard(Map<String, Object> data, ResponseCallback<JsonObject> callBackResult);

    void removeCard(Map<String, Object> data, ResponseCallback<JsonObject> callBackResult);

    void updateCard(Map<String, Object> data, ResponseCallback<JsonObject> callBackResult);

    /**
     * Unlike the other card edits, this call takes a raw ResponseCallback and a boolean isFirst
     * instead of a row.
     */
    void refreshCards(boolean isFirst, ResponseCallback callBackResult);

    List<Map<String, Object>> getSelectedCards();

    void sortCard(Map<String, Object> data, ResponseCallback<JsonObject> callBackResult);

    void pinCard(Map<String, Object> data, ResponseCallback<JsonObject> callBackResult);

    void loadMessages(Context context, ResponseCallback<JsonObject> callback);

    void loadUnread(Context context, ResponseCallback<JsonObject> callback);

    void markRead(Map<String, Object> data, ResponseCallback<JsonObject> callback);

    List<QuickBean> getAppQuickStart();

    List<Pair<Integer, String>> getMessageTypes();

    /**
     * Takes an int and returns one Integer/String pair, the same pair shape that getMessageTypes
     * lists.
     */
    Pair<Integer, String> getTypePair(int fileCount);
}
