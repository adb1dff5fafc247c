/*
 * Extends UserSession with a callback-driven contact load, a search by phone and name, and a
 * getContactName that maps one string to another.
 */
package app.view;

import app.net.api.ResponseCallback;

public interface ContactPresenter extends UserSession {

    void loadContacts(String param, ResponseCallback callback);

    void searchContacts(String phone, String name);

    String getContactName(String jsonData);
}
