/*
 * A launch model contract, implemented by app.launch.LaunchPresenter. Three calls report through
 * callbacks typed Void (tab list, gesture password) or JsonObject (hot start), two through raw
 * callbacks (start parameters, mobile version). The launch picture settings are then read
 * synchronously as strings, a flag, a DefaultLanuchBean and a FestivalLanuchBean list.
 */
package app.view;

import com.quaralia.app.bean.DefaultLanuchBean;
import com.quaralia.app.bean.FestivalLanuchBean;
import com.google.gson.JsonObject;

import java.util.List;

import app.net.api.ResponseCallback;

public interface LaunchView {
    void loadTabList(ResponseCallback<Void> callback);

    void checkGesturePassword(ResponseCallback<Void> callback);

    void hotStart(ResponseCallback<JsonObject> callback);

    void fetchStartParams(ResponseCallback callback);

    void checkMobileVersion(ResponseCallback callback);

    boolean isLoggedIn();

    String getClientId();

    String getPlatformUrl();

    String getFestivalDir();

    String getDefaultLaunchDir();

    DefaultLanuchBean getDefaultLaunch();

    List<FestivalLanuchBean> getFestivalLaunchList();

    void warmUp();

    void uploadDownloadTag();
}
