/*
 * Declares the home screen's data source, mixing callbacks with RxJava Observables. Portals, cards
 * and applications are streamed as Observables. Home data, card configuration, user info and
 * location reports use callbacks. Card details and quick-start entries are returned directly.
 */
package app.api.contract;

import android.util.Pair;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.project.bean.UserInfoBean;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;

import io.reactivex.Observable;

import java.util.List;

public interface HomeRepository {
    /**
     * 平台信息
     */
    void fetchHome(ResponseCallback<JsonObject> callback);

    /**
     * Returns an Observable of portals for a platform guid and user guid instead of taking a callback.
     */
    Observable<List<PortalBean>> fetchPortals(String platform_guid, String oa_user_guid);

    /**
     * Each emission pairs the card list with a Boolean flag.
     */
    Observable<Pair<List<CardDetailBean>, Boolean>> fetchCards(String platform_guid, String oa_user_guid);

    /**
     * Takes a card id and the card itself, and yields that card's application list.
     */
    Observable<List<ApplicationBean>> fetchApps(String CardId, CardDetailBean value);

    /**
     * 获取后台卡片配置信息
     */
    void fetchCardData(String type, ResponseCallback<JsonObject> callback);

    /**
     * 获取卡片列表
     */
    List<CardDetailBean> getCardDetails();

    /**
     * 获取用户信息
     */
    void fetchUserInfo(ResponseCallback<UserInfoBean> callback);

    /**
     * 位置更新
     */
    void reportLocation(double x, double y, ResponseCallback<JsonObject> callback);

    /**
     * 快速启动
     */
    List<QuickBean> getAppQuickStart();
}
