/*
 * Both show calls take a flat list of string-map contacts together with a list of lists; scrollTo
 * takes a height and a first visible position.
 */
package app.view;

import java.util.List;
import java.util.Map;

/**
 * info ：通讯录列表
 */
public interface ContactListView {
    void showAllContacts(List<Map<String, String>> contacts, List<List<Map<String, String>>> list);
    void stopRefreshing();

    void scrollTo(int height, int firstVisible);

    //显示内容状态
    void showSearchContacts(List<Map<String, String>> contacts, List<List<Map<String, String>>> list);
}
