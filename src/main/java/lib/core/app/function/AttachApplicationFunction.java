/*
 * An RxJava mapping step that writes a fetched application list into one fixed card and emits that
 * card. The same object is changed in place on every apply, so each call replaces the previous
 * list.
 */
package lib.core.app.function;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.CardDetailBean;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * 把取到的应用列表放回卡片，返回这张卡片
 */
public final class AttachApplicationFunction implements Function<List<ApplicationBean>, CardDetailBean> {
    public final CardDetailBean card;

    public AttachApplicationFunction(CardDetailBean card) {
        this.card = card;
    }

    @Override
    public CardDetailBean apply(List<ApplicationBean> applications) {
        card.setApplicationlist(applications);
        return card;
    }
}
