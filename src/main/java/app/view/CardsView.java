/*
 * Extends LoadingView to show two ICardBean lists at once and to show or hide an empty state.
 */
package app.view;

import com.quaralia.app.bean.ICardBean;

import java.util.List;

import app.network.callback.LoadingView;

/**
 * info ：卡片集合显示信息
 */
public interface CardsView extends LoadingView {
    void showCards(List<ICardBean> cards, List<ICardBean> otherCards);
    void showEmpty();
    void hideEmpty();
}
