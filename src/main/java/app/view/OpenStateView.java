/*
 * Open and close notifications, with isOpen as a synchronous boolean query; MainView extends this
 * interface.
 */
package app.view;

public interface OpenStateView {

    void onClose();

    void onOpen();

    boolean isOpen();
}
