/*
 * Mixes asynchronous loads with plain getters. loadModules reports through a Void callback, and
 * loadWeather through an Integer callback with a requestCode the caller chooses. The getters
 * return resource ids, indexes, banner maps and ModuleBean lists.
 */
package app.view;

import android.content.Context;

import com.quaralia.app.bean.ModuleBean;

import java.util.List;
import java.util.Map;

import app.net.api.ResponseCallback;

/**
 * info：主页
 */
public interface HomeView {
    void loadModules(String param, boolean isBool, ResponseCallback<Void> callback);

    void loadWeather(Context context, String cityName, final ResponseCallback<Integer> callback, int requestCode);

    int getSearchHintResId();

    List<Map<String, String>> getBannerList();

    int getSearchHintIndex();

    List<ModuleBean> getModuleBeans();
}
