/*
 * A launch screen contract. Five calls report through callbacks: Void for config and festival,
 * JsonObject for the ad, and raw for the update check and the launch image. Ad and festival values
 * are then read synchronously as strings, a flag, a DefaultLanuchBean and a FestivalLanuchBean
 * list, while showAd and skipAd take nothing.
 */
package app.view;

import com.quaralia.app.bean.DefaultLanuchBean;
import com.quaralia.app.bean.FestivalLanuchBean;
import com.google.gson.JsonObject;

import java.util.List;

import app.net.api.ResponseCallback;

public interface LaunchView {
    void loadLaunchConfig(ResponseCallback<Void> callback);

    void loadFestival(ResponseCallback<Void> callback);

    void loadAdConfig(ResponseCallback<JsonObject> callback);

    void checkUpdate(ResponseCallback callback);

    void loadLaunchImage(ResponseCallback callback);

    boolean isAdEnabled();

    String getAdImageUrl();

    String getAdTitle();

    String getAdLink();

    DefaultLanuchBean getDefaultLaunch();

    List<FestivalLanuchBean> getFestivalList();

    String getFestivalName();

    void showAd();

    void skipAd();
}
