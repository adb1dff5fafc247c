/*
 * A single call that takes a target user guid and a favor type string and returns nothing.
 */
package app.view;

public interface PersonalInfoEditView {

    void addFavorite(String targetUserGuid, String favorType);
}
