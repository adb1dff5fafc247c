/*
 * A single getter returning a title string; FileListView declares the same signature.
 */
package app.view;

public interface TitleProvider {
    String getTitle();
}
