/*
 * Display calls for a card list, all returning nothing. Rows are String-to-Object maps. showCards
 * and appendCards take a whole list, while addCard, removeCard and updateCard take a single row,
 * and updateCard also takes a boolean.
 */
package app.view;

import com.quaralia.app.bean.QuickBean;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * info ：卡片列表界面显示层
 */
public interface CardListView {
    //无数据情况
    void showEmpty();
    void loading();
    void hideLoading();
    //小标显示数据
    void showQuickStart(List<QuickBean> quickBeans);
    //全部数据
    void showCards(List<Map<String, Object>> data);
    void showDetail(JsonObject o);
    void updateCard(Map<String, Object> data, boolean isFalse);
    void showError();
    void refreshList();
    void removeCard(Map<String, Object> data);
    void addCard(Map<String, Object> data);
    void appendCards(List<Map<String, Object>> list);
}
