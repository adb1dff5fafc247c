/*
 * Pushes contact fields, a group name and error text as strings, plus a no-argument hideLoading.
 */
package app.view;

public interface EnvChangeListener {
    void showContactItem(String clientName, String clientPhone, String clientId);

    void showGroupName(String groupName, String clientId);

    void showError(String error);

    void hideLoading();

}
