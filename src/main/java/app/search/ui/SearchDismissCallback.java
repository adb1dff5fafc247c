package app.search.ui;

/**
 * Single-method callback with no arguments and no result, usable as a lambda.
 */
public interface SearchDismissCallback {
    void onDismiss();
}
