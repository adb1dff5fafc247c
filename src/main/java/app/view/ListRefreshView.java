/*
 * Takes a list of maps together with a list of lists of maps, plus stopRefreshing.
 */
package app.view;

import java.util.List;
import java.util.Map;

public interface ListRefreshView {
    void showGroupList(List<Map<String, String>> groupList, List<List<Map<String, String>>> childList);

    void stopRefreshing();
}
