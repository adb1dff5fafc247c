/*
 * A portal and card data contract. The loads return Observable values; the card-pair calls wrap a
 * CardDetailBean list and a Boolean in a Pair. getCachedPortalBeans returns a PortalBean list and
 * savePortals takes one, while getCardDetails and getAppQuickStart return their lists
 * synchronously.
 */
package app.view;

import android.util.Pair;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.QuickBean;

import java.util.List;

import io.reactivex.Observable;

public interface PortalPresenter {
    Observable<List<PortalBean>> loadPortals(String name, String password);

    List<PortalBean> getCachedPortalBeans();

    void savePortals(List<PortalBean> portals);

    List<CardDetailBean> getCardDetails();

    List<QuickBean> getAppQuickStart();

    Observable<List<ApplicationBean>> loadApplications(String areId, CardDetailBean cardDetailBean);

    Observable<Pair<List<CardDetailBean>, Boolean>> searchCardPairs(String cardUserGuid);

    /**
     * searchCardPairs takes only a card user guid, while this call also takes a portal guid.
     */
    Observable<Pair<List<CardDetailBean>, Boolean>> loadCardPairs(String portalGuid, String cardUserGuid);
}
