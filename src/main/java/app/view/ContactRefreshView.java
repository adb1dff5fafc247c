/*
 * Display calls for contact rows held as string maps; showContacts takes two such lists at once,
 * stopRefreshing takes none.
 */
package app.view;

import java.util.List;
import java.util.Map;

public interface ContactRefreshView {
    void stopRefreshing();

    void showMoreContacts(List<Map<String, String>> data);

    void showContacts(List<Map<String, String>> contacts, List<Map<String, String>> searchs);

    void showSearchResult(List<Map<String, String>> data);
}
