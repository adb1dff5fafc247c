/*
 * Single hook called when the implementer should refresh its content.
 */
package app.api.contract;

public interface RefreshListener {
    void onRefresh();
}
