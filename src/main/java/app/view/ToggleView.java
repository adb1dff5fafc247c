/*
 * Two no-argument calls, onToggleOn and onToggleOff.
 */
package app.view;

public interface ToggleView {
    void onToggleOn();

    void onToggleOff();
}
