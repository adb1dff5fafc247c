/*
 * A card data source returning k_2-typed values. getCards yields a Pair of two ICardBean lists
 * from two keywords, and loadCardDetail yields a BaseData of JsonObject; the two getters return
 * ICardBean lists directly.
 */
package app.view;

import android.util.Pair;

import com.quaralia.app.bean.ICardBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import java.util.List;

import f.a.k_2;

/**
 * info ：数据接口层
 */
public interface CardsPresenter {
    k_2<Pair<List<ICardBean>, List<ICardBean>>> getCards(String keyword, String keywordTwo);

    k_2<BaseData<JsonObject>> loadCardDetail(String keyword);

    List<ICardBean> getCards2();

    List<ICardBean> getSelectedCards();
}
