/*
 * A single call that takes the edited field key and its current text and returns nothing.
 */
package app.view;

public interface PersonalInfoEditView {

    void showInput(String key, String text);
}
