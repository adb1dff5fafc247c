/*
 * A read-only download description: strings for type, name, sub directory and url, and three
 * boolean flags (start at once, resume disabled, open when complete).
 */
package app.view;

public interface FileInfo {
    String getType();

    String getFilename();

    String getSubDir();

    boolean isAutoStart();

    String getUrl();

    boolean isResumeDisabled();

    boolean shouldOpen();
}
