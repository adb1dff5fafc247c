/*
 * Loads a portal tab's cards from the server, splits them into displayed and hidden lists that
 * this object keeps, and later saves the displayed order. getCards fills both lists inside its
 * response mapping, so the getters and saveCards see data only after that observable has emitted.
 * Callers reorder or move items in the lists they get back, and saveCards reads displayCards as
 * they stand at that moment.
 */
package shared.base.app.model;

import android.util.Pair;

import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.ICardBean;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.network.observer.ResponseMapper;
import app.view.CardsPresenter;
import io.reactivex.Observable;

/**
 * 卡片编辑数据：显示的卡片（cardlist，按顺序）和隐藏的卡片（hiddencardlist）；保存时按显示顺序提交显示卡片的rowguid
 */
public class EditCardModelImpl implements CardsPresenter {
    private final Gson gson = new Gson();
    /**
     * The same list objects go out through getCards and the getters; each load clears and refills
     * them and never replaces them.
     */
    private final List<ICardBean> displayCards = new ArrayList<>();
    private final List<ICardBean> hiddenCards = new ArrayList<>();

    @Override
    public Observable<Pair<List<ICardBean>, List<ICardBean>>> getCards(String portalGuid, String tabGuid) {
        Observable<BaseData<JsonObject>> observable = SystemApiCall.getCanOperateCard(portalGuid, tabGuid);
        if (observable == null) {
            // Returns null, not an empty observable, when the request could not be built, so
            // callers must check for it.
            return null;
        }
        return observable.compose(new ResponseMapper<JsonObject, Pair<List<ICardBean>, List<ICardBean>>>() {
            @Override
            public Pair<List<ICardBean>, List<ICardBean>> handleCustomData(JsonObject data) {
                // Cleared first so a repeated load does not append duplicates.
                displayCards.clear();
                hiddenCards.clear();
                displayCards.addAll(parse(data, "cardlist"));
                hiddenCards.addAll(parse(data, "hiddencardlist"));
                return new Pair<>(displayCards, hiddenCards);
            }
        });
    }

    @Override
    public Observable<BaseData<JsonObject>> saveCards(String portalGuid) {
        StringBuilder order = new StringBuilder();
        for (ICardBean card : displayCards) {
            // The separator goes only between items: guids a, b, c give "a;b;c", and an empty
            // display list gives "".
            if (order.length() > 0) {
                order.append(";");
            }
            order.append(card.getRowguid());
        }
        return SystemApiCall.orderMyCard(order.toString(), portalGuid);
    }

    @Override
    public List<ICardBean> getDisplayCards() {
        return displayCards;
    }

    @Override
    public List<ICardBean> getHiddenCards() {
        return hiddenCards;
    }

    private List<CardDetailBean> parse(JsonObject data, String key) {
        // Null data, a missing key or a value that is not an array gives an empty list instead of
        // failing the load.
        if (data == null || !data.has(key) || !data.get(key).isJsonArray()) {
            return new ArrayList<>();
        }
        List<CardDetailBean> cards = gson.fromJson(data.get(key), new TypeToken<List<CardDetailBean>>() {
        }.getType());
        // A null result from Gson is also turned into an empty list.
        return cards == null ? new ArrayList<>() : cards;
    }
}
