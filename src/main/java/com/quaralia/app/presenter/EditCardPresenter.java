/*
 * Backs a screen for choosing which cards a portal tab shows, split into a displayed list and a
 * hidden list kept in EditCardModelImpl. start loads both lists for the portal and tab and hands
 * them to the view. Item clicks move a card between the lists through toggleCard, and saveData
 * sends the cards for the portal. Both requests go through RequestTransformer.withLoading and
 * deliver results on the main thread; any error shows its message as a toast.
 */
package com.quaralia.app.presenter;

import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.bean.ICardBean;
import com.quaralia.app.impl.IEditCard;
import com.google.gson.JsonObject;

import app.view.CardsPresenter;
import app.view.CardsView;
import shared.base.app.model.EditCardModelImpl;
import app.net.core.handler.RequestTransformer;
import app.network.observer.BaseObserver;
import app.network.observer.DataCallback;
import app.common.util.ToastUtil;
import app.search.ui.SearchHost;
import app.filing.OnItemClickListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class EditCardPresenter implements IEditCard.IPresenter {
    
    /**
     * Owns both card lists; toggleCard edits the lists returned by its getters.
     */
    public final CardsPresenter model = new EditCardModelImpl();
    public final SearchHost pageControl;
    public final CardsView iView;
    
    public final String portalGuid;
    public final String tabGuid;
    
    public EditCardPresenter(SearchHost pageControl, CardsView iView, String portalGuid, String tabGuid) {
        this.pageControl = pageControl;
        this.iView = iView;
        this.portalGuid = portalGuid;
        this.tabGuid = tabGuid;
    }
    
    /**
     * 点击元素的转移到另一页
     */
    private void toggleCard(RecyclerView.Adapter adapter, View view, int position) {
        List<ICardBean> displayCards = getDisplayCards();
        List<ICardBean> hiddedCards = getHiddedCards();
        // The adapter must set a Boolean tag on the clicked view. True means the position indexes
        // the displayed list, false the hidden list.
        boolean isDisplay = (boolean) view.getTag();
        if (isDisplay) {
            // {显示项A，显示项B} {隐藏项c} --> {显示项B} {隐藏项A,隐藏项C}
            ICardBean card = displayCards.get(position);
            displayCards.remove(position);
            // A hidden card goes to the front of the hidden list, while a restored card is
            // appended to the end of the displayed list.
            hiddedCards.add(0, card);
            // The view is refreshed through showEmpty after each move.
            iView.showEmpty();
        } else {
            // {显示项A，显示项B} {隐藏项c} --> {显示项A,显示项B,隐藏项C} {}
            ICardBean card = hiddedCards.get(position);
            hiddedCards.remove(position);
            displayCards.add(card);
            iView.showEmpty();
        }
    }
    
    @Override
    public void saveData() {
        // Saves with the portal id only, and calls hideEmpty on success.
        model.saveCards(portalGuid)
                .compose(RequestTransformer.withLoading(iView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        iView.hideEmpty();
                    }
                    
                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        ToastUtil.show(errorMsg);
                    }
                });
    }
    
    @Override
    public void start() {
        Observable<Pair<List<ICardBean>, List<ICardBean>>> observable = model.getCards(portalGuid, tabGuid);
        // A null observable loads nothing and shows no loading indicator.
        if (observable == null) {
            return;
        }
        observable
                .compose(RequestTransformer.withLoading(iView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Pair<List<ICardBean>, List<ICardBean>>>() {
                    @Override
                    public void onSuccess(Pair<List<ICardBean>, List<ICardBean>> result) {
                        // The pair's first list and second list go to showCards in that order.
                        iView.showCards(result.first, result.second);
                    }
                    
                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        ToastUtil.show(errorMsg);
                    }
                });
    }
    
    @Override
    public List<ICardBean> getDisplayCards() {
        return model.getDisplayCards();
    }
    
    @Override
    public List<ICardBean> getHiddedCards() {
        return model.getHiddenCards();
    }
    
    public CardsPresenter getModel() {
        return model;
    }
    
    public SearchHost getPageControl() {
        return pageControl;
    }
    
    public String getPortalGuid() {
        return portalGuid;
    }
    
    public CardsView getiView() {
        return iView;
    }
    
    @Override
    public OnItemClickListener getItemClickListener() {
        // Each call returns a new listener that forwards the click to toggleCard.
        return (adapter, view, position) -> toggleCard(adapter, view, position);
    }
    
}
