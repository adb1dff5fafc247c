package lib.core.app.view;

import java.io.File;
import java.util.List;

/**
 * The file manager screen as its presenter drives it.
 */
public interface FileManageView {

    void showTitle(String title);

    /**
     * Opens the item menu for the file at pos of the current page.
     */
    void showPathHeader(String path, int pos);

    void exitSelectMode();

    /**
     * One list per tab; the same list objects are handed again on a refresh.
     */
    void setFileLists(List<List<File>> lists, int selectIndex);

    void switchTab(int lastIndex, int nowIndex, int type);

    void setPageSelectAll(boolean isSelectAll, int index);
}
