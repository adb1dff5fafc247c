/*
 * Extends LoadingView with display calls for a card search screen, all returning nothing.
 * Quick-start entries arrive as QuickBean lists and cards as CardDetailBean lists.
 * showIndexedCards also takes a SparseIntArray, which maps int keys to int values, and a boolean.
 * Search loading has its own show and hide pair, separate from the one in LoadingView.
 */
package app.view;

import android.util.SparseIntArray;

import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.QuickBean;

import java.util.List;

import app.network.callback.LoadingView;

/**
 * info ：卡片搜索界面
 */
public interface CardSearchView extends LoadingView {
    void showQuickList(List<QuickBean> data);
    void showCardList(List<CardDetailBean> cards);
    void showIndexedCards(SparseIntArray mSearchIndexArray, List<CardDetailBean> cards, boolean hasUnread);
    void appendCardList(List<CardDetailBean> cards);
    void showSearchLoading();
    void setTitle(String searchKeyword);
    void setTitleRes(int resId);
    void clearSearch();
    void setLoadMore(boolean loadMore);
    void showNoResult();
    void hideSearchLoading();
    void setSearchEnabled(boolean search);

}
