/*
 * A read-only file description: strings for type, name, path and url, and three boolean flags.
 */
package app.view;

public interface FileInfo {
    String getType();

    String getFilename();

    String getPath();

    boolean isFolder();

    String getUrl();

    boolean isCached();

    boolean isDownloaded();
}
