/*
 * Setters for a switch's checked state, title and enabled flag; setSwitchState pairs the checked
 * state with a string.
 */
package app.view;

public interface SwitchView {
    void setSwitchChecked(boolean bool);

    void setSwitchTitle(String title);

    void setSwitchEnabled(boolean isEnabled);

    void setSwitchState(boolean isChecked, String flag);
}
