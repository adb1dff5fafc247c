/*
 * Shows selected string-map contacts and receives one picked contact as four strings.
 */
package app.view;

import java.util.List;
import java.util.Map;

public interface ContactSelectView {
    void showSelectedContacts(List<Map<String, String>> contacts);

    void onContactSelected(String userGuid, String name, String phone, String special);
}
