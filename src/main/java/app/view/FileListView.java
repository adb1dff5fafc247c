/*
 * loadFiles and uploadFiles report through raw callbacks. Files come back grouped as a list of
 * File lists, and the remaining calls are synchronous getters and actions.
 */
package app.view;

import java.io.File;
import java.util.List;

import app.net.api.ResponseCallback;

public interface FileListView {
    void loadFiles(ResponseCallback callback);

    List<List<File>> getFileGroups();

    void reverseList();

    void uploadFiles(List<File> files, ResponseCallback callback);

    String[] getFileNames();

    void clearFiles();

    boolean isSelectable();

    String getTitle();

    boolean isEmpty();
}
