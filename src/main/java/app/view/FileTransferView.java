/*
 * Display calls for a file transfer: grouped File lists with an int type, a file name with an int
 * progress, and progress updates and visibility passed as ints.
 */
package app.view;

import java.io.File;
import java.util.List;

public interface FileTransferView {

    void showFileList(List<List<File>> data, int type_select_file);

    void showFileProgress(String fileName, int progress);

    void onTransferDone();
    void showFileName(String title);
    void updateProgress(int message_hide, int progress, int resourceId);
    void setProgressVisible(boolean b, int progressFileTransfer);
}
