/*
 * Single callback told whether the implementer has become visible or hidden.
 */
package app.api.contract;

public interface VisibilityListener {
    void onVisibilityChanged(boolean isVisible);
}
