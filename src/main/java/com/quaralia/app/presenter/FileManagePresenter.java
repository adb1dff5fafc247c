/*
 * Reads the caller's intent extras in start, then each updateFiles call walks the root folder
 * recursively, sorts every file found by modification time and splits it into the document,
 * picture and other lists, which the view receives together with the current tab. The four lists
 * are created once and refilled in place, so the view and the click, rename, delete and share
 * handlers all index the same list chosen by pageIndex. Deletes and renames rescan the whole tree
 * afterwards, while reverseList only flips the order already held. updateFiles relies on path,
 * which start fills in, so start has to run first.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.impl.IFileManage;
import com.quaralia.app.view.FileManageSearchActivity;
import com.quaralia.app.widget.sendto.SendToActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.common.util.PathUtil;
import app.core.file.FileUtils;
import app.lib.main.widget.share.LoginConfigManager;
import app.search.ui.SearchHost;
import lib.core.app.view.FileManageView;

/**
 * Local files: everything below the root folder (the "path" extra, else the app's default folder)
 * in four tabs — all files, documents, pictures, the rest — newest first. Opened with "isSelect",
 * a tapped file is handed back to the caller as "resultData".
 */
public class FileManagePresenter implements IFileManage.IPresenter {

    /**
     * Extensions are compared lowercase and without the dot, as extension returns them; a file
     * whose extension is in neither list goes to the last tab.
     */
    public static final List<String> DOC_TYPES = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps", "rtf");
    public static final List<String> IMAGE_TYPES = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp");
    /**
     * Request code of the search page; its "resultData" comes back to the screen.
     */
    public static final int REQUEST_SEARCH = 1;

    public SearchHost control;
    public FileManageView view;
    /**
     * Index 0 holds every file, 1 documents, 2 pictures, 3 everything else; the list objects live
     * as long as the presenter, so the view can keep references to them.
     */
    public final List<List<File>> lists = new ArrayList<>();
    /**
     * Index into lists of the tab on screen; it starts at 0, the all-files tab.
     */
    public int pageIndex;
    /**
     * True means newest first; reverseList flips it, and it is passed to the search page so
     * results there sort the same way.
     */
    public boolean isDesc = true;
    public boolean isSelect;
    public String path;
    public String title;

    public FileManagePresenter(SearchHost control, FileManageView view) {
        this.control = control;
        this.view = view;
        // Exactly four slots, one per tab, exist before any scan; updateFiles and the click
        // handlers use the fixed indexes 0 to 3.
        for (int i = 0; i < 4; i++) {
            lists.add(new ArrayList<>());
        }
    }

    @Override
    public void start() {
        Intent intent = control.getActivity().getIntent();
        isSelect = intent.getBooleanExtra("isSelect", false);
        path = intent.getStringExtra("path");
        title = intent.getStringExtra("title");
        // An empty or absent "path" extra falls back to the default folder, so path is not empty
        // after start.
        if (TextUtils.isEmpty(path)) {
            path = PathUtil.getDefaultPath();
        }
        if (view != null) {
            view.showTitle(title);
        }
    }

    /**
     * Scans the root again and refills the four lists in place.
     */
    @Override
    public void updateFiles() {
        // Clearing instead of replacing keeps the list instances the view already holds.
        for (List<File> list : lists) {
            list.clear();
        }
        List<File> all = lists.get(0);
        // The all-files list is filled and sorted first and the other three are built from it, so
        // every category list keeps the same time order.
        scan(new File(path), all);
        // Example with isDesc true: a file modified at 300 ms against one at 100 ms gives
        // Long.compare(100, 300), which is negative, so the newer file comes first.
        Collections.sort(all, (a, b) -> isDesc ? Long.compare(b.lastModified(), a.lastModified())
                : Long.compare(a.lastModified(), b.lastModified()));
        for (File file : all) {
            // "Report.PDF" yields "pdf" and lands in documents; a name with no dot yields "" and
            // lands in the rest.
            String ext = extension(file.getName());
            if (DOC_TYPES.contains(ext)) {
                lists.get(1).add(file);
            } else if (IMAGE_TYPES.contains(ext)) {
                lists.get(2).add(file);
            } else {
                lists.get(3).add(file);
            }
        }
        if (view != null) {
            view.setFileLists(lists, pageIndex);
        }
    }

    /**
     * Files below dir, leaving out ".temp" files and ".thumnail" folders.
     */
    public static void scan(File dir, List<File> out) {
        // listFiles returns null for a missing or unreadable folder, which ends that branch
        // quietly instead of stopping the whole scan.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The folder test is a case-sensitive substring match, while the ".temp" test
                // below ignores case.
                if (!file.getName().contains(".thumnail")) {
                    scan(file, out);
                }
            } else if (!file.getName().toLowerCase(Locale.ROOT).endsWith(".temp")) {
                out.add(file);
            }
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        // Only the part after the last dot counts, so "a.tar.gz" yields "gz" and a trailing dot
        // yields "".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void changeTab(int page) {
        // The previous tab is kept so the view gets both the old and the new index.
        int last = pageIndex;
        pageIndex = page;
        if (view != null) {
            view.switchTab(last, page, 0);
        }
    }

    /**
     * Opens the search page over the same root and order; isSearch starts it with voice input.
     */
    @Override
    public void searchFile(boolean isSearch) {
        // The single root is passed as a one-element array, and select mode carries over so a pick
        // made on the search page can come back here.
        FileManageSearchActivity.go(control.getActivity(), isSelect, new String[]{path}, isDesc, isSearch, REQUEST_SEARCH);
    }

    @Override
    public void returnSelected(String resultData) {
        Activity activity = control.getActivity();
        Intent intent = new Intent();
        intent.putExtra("resultData", resultData);
        // The result goes to whichever activity started this screen for a result, and finish
        // closes the screen at once.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void reverseList() {
        // Reversing the already sorted lists gives the other order without a rescan; the flipped
        // flag makes the next updateFiles sort the same way.
        isDesc = !isDesc;
        for (List<File> list : lists) {
            Collections.reverse(list);
        }
        if (view != null) {
            view.setFileLists(lists, pageIndex);
        }
    }

    @Override
    public void selectAll(boolean isAll) {
        if (view != null) {
            view.setPageSelectAll(isAll, pageIndex);
        }
    }

    @Override
    public void deleteFiles(List<File> files) {
        // Every file is tried even after one fails, and a single tip covers all failures.
        boolean failed = false;
        for (File file : files) {
            if (!file.delete()) {
                failed = true;
            }
        }
        if (failed) {
            control.showTip(control.getContext().getString(R.string.myfile_delete_fail));
        }
        if (view != null) {
            view.exitSelectMode();
        }
        // The rescan runs even after a partial failure, so the lists match what is left on disk.
        updateFiles();
    }

    @Override
    public void clickFile(int position) {
        // position indexes the list of the current tab, so it has to come from the list shown for
        // pageIndex.
        File file = lists.get(pageIndex).get(position);
        if (isSelect) {
            // In select mode a tap returns the absolute path and closes the screen instead of
            // opening the file.
            returnSelected(file.getAbsolutePath());
        } else if (!FileUtils.openFile(control.getActivity(), file)) {
            control.showTip(control.getContext().getString(R.string.file_open_fail));
        }
    }

    @Override
    public void clickMore(int position) {
        if (view != null) {
            view.showPathHeader(lists.get(pageIndex).get(position).getAbsolutePath(), position);
        }
    }

    @Override
    public void longClickFile(int position) {
        clickMore(position);
    }

    /**
     * Asks for a new name (the extension stays) and renames the file in its folder.
     */
    @Override
    public void clickRename(int position) {
        File file = lists.get(pageIndex).get(position);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Example: "notes.v2.txt" splits into source "notes.v2" and ext ".txt"; "README" keeps its
        // whole name as source and gets ext "".
        String source = dot < 0 ? name : name.substring(0, dot);
        String ext = dot < 0 ? "" : name.substring(dot);
        AlertDialog dialog = new AlertDialog.Builder(control.getContext(), R.style.epoint_dialog).create();
        View layout = View.inflate(control.getContext(), R.layout.frm_edit_dialog, null);
        dialog.setView(layout, 0, 0, 0, 0);
        ((TextView) layout.findViewById(R.id.tv_title)).setText(R.string.myfile_rename);
        layout.findViewById(R.id.tv_message).setVisibility(View.GONE);
        EditText text = layout.findViewById(R.id.im_dialog_et);
        text.setHint(R.string.myfile_input_name);
        text.setText(source);
        text.setSelection(source.length());
        Button positive = layout.findViewById(R.id.btn_positive);
        Button negative = layout.findViewById(R.id.btn_negative);
        positive.setOnClickListener(v -> {
            String input = text.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                control.showTip(control.getContext().getString(R.string.myfile_name_no_null));
                return;
            }
            // The target stays in the same folder and the old extension is appended, so only the
            // base name can change.
            File target = new File(file.getParentFile(), input + ext);
            // Keeping the same name skips renameTo and just closes the dialog; an existing other
            // file or a failed renameTo shows a tip and leaves the dialog open for another try.
            if (!target.equals(file) && (target.exists() || !file.renameTo(target))) {
                control.showTip(control.getContext().getString(R.string.myfile_rename_fail));
                return;
            }
            dialog.dismiss();
            updateFiles();
        });
        negative.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void popDel(int position) {
        // The tip appears only on failure, and the rescan runs either way.
        if (!lists.get(pageIndex).get(position).delete()) {
            control.showTip(control.getContext().getString(R.string.myfile_delete_fail));
        }
        updateFiles();
    }

    /**
     * Sends the file to a chat: it waits as the pending share and the send-to page opens.
     */
    @Override
    public void popShare(int position) {
        // The earlier pending share is released before the new path is stored, then the send-to
        // page is opened.
        LoginConfigManager.getInstance().release();
        LoginConfigManager.getInstance().filePath = lists.get(pageIndex).get(position).getAbsolutePath();
        SendToActivity.go(control.getActivity());
    }
}
