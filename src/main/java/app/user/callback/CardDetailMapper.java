/*
 * RxJava mapping step that takes a list emitted upstream and has the presenter attach it to the
 * held card as its application list. It then emits that same card instance. The incoming object
 * must be a List, or the cast fails.
 */
package app.user.callback;

import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.project.presenter.BztMainModulePresenter;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * 卡片详情映射器：补充应用列表后返回卡片。
 */
public final class CardDetailMapper implements Function<Object, CardDetailBean> {
    public final BztMainModulePresenter presenter;
    public final CardDetailBean card;

    public CardDetailMapper(BztMainModulePresenter bztMainModulePresenter, CardDetailBean cardDetailBean) {
        presenter = bztMainModulePresenter;
        card = cardDetailBean;
    }

    @Override
    public final CardDetailBean apply(Object obj) {
        presenter.applyApplicationList(card, (List) obj);
        return card;
    }
}
