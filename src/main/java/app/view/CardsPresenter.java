/*
 * A card data source returning Observable values. getCards yields a Pair of the shown and hidden
 * ICardBean lists of a portal and tab, and saveCards yields a BaseData of JsonObject; the two getters
 * return the shown and hidden ICardBean lists directly.
 */
package app.view;

import android.util.Pair;

import com.quaralia.app.bean.ICardBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Observable;

/**
 * info ：数据接口层
 */
public interface CardsPresenter {
    Observable<Pair<List<ICardBean>, List<ICardBean>>> getCards(String portalGuid, String tabGuid);

    Observable<BaseData<JsonObject>> saveCards(String portalGuid);

    List<ICardBean> getDisplayCards();

    List<ICardBean> getHiddenCards();
}
