/*
 * Shared state and loads of the portal repositories: one Gson for every parse, the latest card
 * list and portal list, the card applications request and the cached quick-start list. Built from
 * PortalRepository in this package; getCardDetails returns the cards the latest load left behind.
 */
package app.launch;

import android.text.TextUtils;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.core.ConfigStore;
import app.network.observer.ResponseMapper;
import app.service.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses share the single Gson and the provider looked up at construction. cards and portals
 * stay null until a subclass fills them.
 */
public abstract class BaseRepository {
    public final Gson gson = new Gson();

    /**
     * Looked up once for each repository instance through the service locator.
     */
    public final ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    //显示的所有卡片
    public List<CardDetailBean> cards;

    //门户列表
    public List<PortalBean> portals;

    /**
     * Returns the live list, not a copy, and null before any load.
     */
    public List<CardDetailBean> getCardDetails() {
        return cards;
    }

    /**
     * 卡片中的应用
     */
    public Observable<List<ApplicationBean>> fetchApps(String portalGuid, CardDetailBean cardBean) {
        // Parses data.list into ApplicationBean objects on the io scheduler. A missing or
        // malformed list is printed and becomes an empty list, so subscribers cannot tell an empty
        // card from a bad reply.
        return SystemApiCall.getCardApplications(portalGuid, cardBean)
                .compose(new ResponseMapper<JsonObject, List<ApplicationBean>>() {
                    @Override
                    public List<ApplicationBean> handleCustomData(JsonObject data) throws Exception {
                        List<ApplicationBean> beans;
                        try {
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
     * 快捷入口，读取MainModelImpl.loadBanners保存的列表
     */
    public List<QuickBean> getAppQuickStart() {
        // The key is the user info's loginid_ value followed by "AppQuickStart", so each login has
        // its own cache. Nothing stored returns null, while malformed JSON makes Gson throw here.
        String cacheCarousel = ConfigStore.INSTANCE.getString(infoProvider.getUserInfo().optString("loginid_")
                + "AppQuickStart");
        if (!TextUtils.isEmpty(cacheCarousel)) {
            return gson.fromJson(cacheCarousel, new TypeToken<List<QuickBean>>() {
            }.getType());
        }
        return null;
    }
}
