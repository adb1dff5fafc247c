package app.core.ui.template.list.control;

/**
 * The list page that ListViewControl loads for: told when a page has come (or failed).
 */
public interface ListViewCallback {

    /**
     * The data changed: the adapter must show it.
     */
    void refreshAdapter();

    /**
     * A load ended: the pull-to-refresh indicator stops.
     */
    void stopRefreshing();
}
