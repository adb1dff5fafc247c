/*
 * Returns String-to-Object rows and loads them through raw callbacks, with loadData taking a
 * Boolean and an int.
 */
package app.view;

import java.util.List;
import java.util.Map;

import app.net.api.ResponseCallback;

/**
 * info ：加载
 */
public interface DataLoadView {
    List<Map<String, Object>> getDataList();

    void loadData(Boolean state, int state2, ResponseCallback callback);

    void reloadData(ResponseCallback callback);
}
