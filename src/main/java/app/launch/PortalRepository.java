/*
 * Loads portals, cards and card applications from the server, turns the JSON into bean lists with
 * one shared Gson, and writes raw replies to LocalCache under per-user keys. It keeps the current
 * card list in cards and the list it replaced in previousCards. Both the network path,
 * loadCardPairs, and the cached path, searchCardPairs through loadCachedCards, update those two
 * fields. It also keeps the last portal list in cachedPortals. Network loads hand back the reply
 * mapped by a ResponseMapper, and the getters return whatever the latest load or savePortals left
 * behind.
 */
package app.launch;

import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.view.PortalPresenter;
import app.network.observer.ResponseMapper;
import app.core.ConfigStore;
import app.service.ServiceLocator;
import app.platform.main.storage.cache.LocalCache;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 应用中心
 */

public class PortalRepository implements PortalPresenter {
    //显示的所有卡片
    public List<CardDetailBean> cards;
    //已显示的所有卡片
    public List<CardDetailBean> previousCards;
    /**
     * One Gson instance is shared by every parse in this class.
     */
    public final Gson gson;

    public ICommonInfoProvider infoProvider;
    /**
     * volatile, so a list set by the mapping in loadPortals or by savePortals is visible to
     * whichever thread calls getCachedPortalBeans.
     */
    public volatile List<PortalBean> cachedPortals;

    public PortalRepository() {
        this.gson = new Gson();
        this.infoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    }

    /**
     * Reads the saved card page for this user and portal from ConfigStore; the key format,
     * including its trailing "？" character, must stay identical to the one in loadCardPairs.
     */
    private Pair<List<CardDetailBean>, Boolean> loadCachedCards(String protalguid) throws Exception {
        boolean hasorderbtn = false;
        String key = String.format("showing_protalguid_%s_%s？", infoProvider.getUserInfo().opt("loginid"), protalguid);
        String cacheButton = ConfigStore.INSTANCE.getString(key);
        JsonObject obj = gson.fromJson(cacheButton, JsonObject.class);
        if (obj != null) {
            JsonElement cfgHasOrderBtn = obj.get("hasorderbtn");
            if (cfgHasOrderBtn != null) {
                // hasorderbtn is true only when the saved value is the string "1"; a missing entry
                // or field leaves it false.
                hasorderbtn = TextUtils.equals(cfgHasOrderBtn.getAsString(), "1");
            }
        }

        // previousCards always takes the current list first, even when that is null.
        previousCards = cards;

        try {
            // If there is no saved object or no "cardlist", the exception is caught and cards
            // becomes an empty list, as does a null result.
            JsonArray jsonArray = obj.get("cardlist").getAsJsonArray();
            cards = gson.fromJson(jsonArray, new TypeToken<List<CardDetailBean>>() {
            }.getType());
        } catch (Exception e) {
                e.printStackTrace();
                cards = null;
        }
        if (cards == null) {
            cards = new ArrayList<>();
        }
        return new Pair<>(cards, hasorderbtn);
    }

    @Override
    public Observable<List<PortalBean>> loadPortals(final String id, final String flag) {

        Observable<List<PortalBean>> abc = SystemApiCall.getPortal(id, flag)
                .compose(new ResponseMapper<JsonObject, List<PortalBean>>() {
                    @Override
                    public List<PortalBean> handleCustomData(JsonObject data) throws Exception {
                        String loginid = PortalRepository.this.infoProvider.getUserInfo().optString("loginid");
                        JsonElement cardlistElement = data.get("portal");
                        //保存本页数据
                        if (TextUtils.equals(flag, "1")) {
                            // Flag "1" caches one portal under "portal_single_" plus id and
                            // loginid, and any other flag uses "portal_all_"; for example, id "p1"
                            // and loginid "u" give "portal_single_p1u".
                            LocalCache.put("portal_single_" + id + loginid, cardlistElement);
                        } else {
                            LocalCache.put("portal_all_" + id + loginid, cardlistElement);
                        }
                        JsonArray jsonArray = cardlistElement.getAsJsonArray();
                        // The parsed list is kept in cachedPortals as well as returned.
                        cachedPortals = gson.fromJson(jsonArray, new TypeToken<List<PortalBean>>() {
                        }.getType());
                        return cachedPortals;
                    }
                });

        return abc.subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<ApplicationBean>> loadApplications(String appUrl, CardDetailBean cardBean) {
        return SystemApiCall.getCardApplications(appUrl, cardBean)
                .compose(new ResponseMapper<JsonObject, List<ApplicationBean>>() {
                    @Override
                    public List<ApplicationBean> handleCustomData(JsonObject data) throws Exception {
                        List<ApplicationBean> beans;
                        try {
                            // A missing or malformed "list" produces an empty list instead of an
                            // error.
                            JsonArray jsonArray = data.get("list").getAsJsonArray();
                            beans = gson.fromJson(jsonArray, new TypeToken<List<ApplicationBean>>() {
                            }.getType());
                        } catch (Exception e) {
                                e.printStackTrace();
                            beans = new ArrayList<>();
                        }
                        return beans;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 应用网络加载卡片
     */
    @Override
    public Observable<Pair<List<CardDetailBean>, Boolean>> loadCardPairs(final String protalguid, final String guid) {
        return SystemApiCall.getCardByProtalGuid(protalguid, guid)
                .compose(new ResponseMapper<JsonObject, Pair<List<CardDetailBean>, Boolean>>() {
                    @Override
                    public Pair<List<CardDetailBean>, Boolean> handleCustomData(JsonObject data) throws Exception {
                        // When the server marks the portal deleted ("portalDel" equal to "1") the
                        // result is an empty list with a null Boolean, and neither the cache nor
                        // cards is touched.
                        if (data.has("portalDel") && TextUtils.equals(data.get("portalDel").getAsString(), "1")) {
                            return new Pair<>(new ArrayList<CardDetailBean>(), null);
                        }
                        // The whole reply is cached under the same key format loadCachedCards
                        // reads, before any parsing.
                        String key = String.format("showing_protalguid_%s_%s？", infoProvider.getUserInfo().opt("loginid"), protalguid);
                        //保存本页数据
                        LocalCache.put(key, data);
                        JsonArray jsonArray = data.get("cardlist").getAsJsonArray();
                        // "hasorderbtn" is required in this reply, unlike the cached path, and is
                        // true only for "1".
                        boolean hasorderbtn = data.get("hasorderbtn").getAsString().equals("1");
                        // previousCards moves forward only when a current list exists, so after a
                        // first load it stays null.
                        if (PortalRepository.this.cards != null) {
                            PortalRepository.this.previousCards = PortalRepository.this.cards;
                        }
                        try {
                            // A parse failure leaves cards unchanged; a null result becomes an
                            // empty list.
                            PortalRepository.this.cards = gson.fromJson(jsonArray, new TypeToken<List<CardDetailBean>>() {
                            }.getType());
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                        if (PortalRepository.this.cards == null) {
                            PortalRepository.this.cards = new ArrayList<>();
                        }
                        return new Pair<List<CardDetailBean>, Boolean>(PortalRepository.this.cards, hasorderbtn);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public List<CardDetailBean> getCards() {
        return cards;
    }

    @Override
    public List<QuickBean> getAppQuickStart() {
        // Reads the quick-start list that MainModelImpl.loadBanners stores under the same
        // "loginid_"-based key; an empty entry yields null.
        String cacheCarousel = ConfigStore.INSTANCE.getString(infoProvider.getUserInfo().optString("loginid_")
                + "AppQuickStart");
        if (!TextUtils.isEmpty(cacheCarousel)) {
            return gson.fromJson(cacheCarousel, new TypeToken<List<QuickBean>>() {
            }.getType());
        }
        return null;
    }

    @Override
    public List<PortalBean> getCachedPortalBeans() {
        return cachedPortals;
    }

    @Override
    public List<CardDetailBean> getCardDetails() {
        // Returns previousCards, the list that the latest card load replaced.
        return previousCards;
    }

    @Override
    public Observable<Pair<List<CardDetailBean>, Boolean>> searchCardPairs(final String protalguid) {
        Observable<String> portalGuid = Observable.just(protalguid);
        // Cards come from loadCachedCards with the given guid, so this path reads the saved copy
        // and makes no SystemApiCall request.
        return portalGuid.subscribeOn(Schedulers.io()).map(guid -> loadCachedCards(guid));
    }

    @Override
    public void savePortals(List<PortalBean> cachedPortals) {
        // Replaces cachedPortals with the caller's list, which getCachedPortalBeans then returns.
        this.cachedPortals = cachedPortals;
    }

    public static final String nullString  = null;

    /**
     * The loadPortals flag for all portals of a tab; "1" asks for the single portal.
     */
    public static final String PORTAL_TYPE_ALL = "0";
}
