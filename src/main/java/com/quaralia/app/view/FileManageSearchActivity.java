/*
 * Searches one or more root folders for files whose names contain the typed text, then lists the
 * matches for opening, returning, sharing, deleting or renaming. onNbSearch clears both lists and
 * calls startSearch, which runs a recursive scan and a sort by modified time through an AsyncTask
 * and refreshes the list in its success callback. matchedFiles is the list the adapter's row
 * positions and FileOptionsListener both index into, while allFiles holds every scanned file for
 * makeUniqueName. selectMode decides whether a tap returns a path or opens the file.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.FileManageAdapter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.search.CommonSearchActivity;

import app.core.executor.TaskCallback;
import app.common.util.PathUtil;
import app.core.file.FileUtils;
import app.task.AsyncTask;
import app.core.ui.util.ViewUtil;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import app.filing.OnItemClickListener;
import app.filing.OnItemLongClickListener;
import app.search.ui.SearchPage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

@Route(path = "/activity/filemanagersearch")
public class FileManageSearchActivity extends CommonSearchActivity implements OnItemLongClickListener, OnItemClickListener {
    /**
     * Taken from the page's nav bar in onCreate and used only to set padding on its voice button.
     */
    public SearchPage toolbarHolder;
    /**
     * Every file the latest scan found, matching or not; makeUniqueName checks new names against
     * it, so it holds only what the last scan saw.
     */
    public List<File> allFiles = new ArrayList<File>();
    /**
     * Root folders to scan, read from the "path" extra; onCreate falls back to a single default
     * path when none is given.
     */
    public String[] paths;

    /**
     * Combines the search page's own extras with the isSelect, path and isDesc keys that onCreate
     * reads back, and starts the page for a result so select mode can return a path.
     */
    public static void go(Activity activity, boolean isSelect, String[] paths, boolean isDesc, boolean autoSearch, int requestCode) {
        Bundle bundle = CommonSearchActivity.createIntent("downloadfile", autoSearch).getExtras();
        PageRouter.getsInstance().build("/activity/filemanagersearch")
                .withBundle(bundle)
                .withBoolean("isSelect", isSelect)
                .withStringArray("path", paths)
                .withBoolean("isDesc", isDesc)
                .navigation(activity,requestCode);
    }

    /**
     * Files whose lowercase name contains the lowercase search text; a clicked position indexes
     * straight into this list.
     */
    public List<File> matchedFiles = new ArrayList<File>();

    public FileManageAdapter adapter;

    /**
     * Created on the first search and reused for every later one.
     */
    public AsyncTask taskRunner;

    private List<File> latestMatched;

    public boolean selectMode = false;

    public boolean isDesc = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "isSelect" extra a tap opens the file rather than returning it.
        selectMode = getIntent().getBooleanExtra("isSelect", false);
        paths = getIntent().getStringArrayExtra("path");
        isDesc = getIntent().getBooleanExtra("isDesc", true);

        // A null array would make searchPaths throw, so one default root is used instead.
        if (paths == null) {
            paths = new String[]{PathUtil.getDefaultPath()};
        }

        adapter = new FileManageAdapter(this, null, matchedFiles);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.setOnItemMoreClickListener(this);
        this.resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.resultList.setAdapter(adapter);

        toolbarHolder = (SearchPage) pageControl.getSearchModel();
        // The two numbers are dp values passed to ViewUtil.setPaddingDp.
        ViewUtil.setPaddingDp(toolbarHolder.voiceButton, 13,
                17);
    }

    @Override
    public void onNbSearch(String searchText) {
        super.onNbSearch(searchText);
        // scanDirectory only appends, so both lists are emptied first; otherwise each search would
        // add duplicates of earlier results.
        matchedFiles.clear();
        allFiles.clear();
        adapter.notifyDataSetChanged();
        startSearch();
    }

    @Override
    public void onItemClick(RecyclerView.Adapter listAdapter, View view, int position) {
        // Any tap on a result stores the current text in the search history before acting.
        this.searchRecordView.addRecord(this.searchText);
        if (selectMode) {
            Intent intent = new Intent();
            // In select mode the caller receives the absolute path under "resultData" with
            // RESULT_OK, and this page closes.
            intent.putExtra("resultData",matchedFiles.get(position).getAbsolutePath());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            FileUtils.openFile(pageControl.getActivity(), matchedFiles.get(position));
        }
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter listAdapter, View view, int position) {
        // The three entries map to which values 0, 1 and 2 in FileOptionsListener: open, send,
        // delete.
        AlertDialogUtil.showItemsDialog(pageControl.getContext(), "", true, new String[]{getString(R.string.myfile_open), getString(R.string.send),
                        getString(R.string.delete)
                }, new FileOptionsListener(this, position, listAdapter)
        );
    }

    public void searchPaths() {
        // Each root is scanned in array order, so matches from several roots are gathered into one
        // list before sorting.
        for (String path : paths) {
            File fileorFolder = new File(path);
            scanDirectory(fileorFolder);
        }
    }

    public void scanDirectory(File rootDir) {
        scanDirectory(rootDir, allFiles, matchedFiles, searchText);
    }

    private void scanDirectory(File rootDir, List<File> all, List<File> matched, String text) {
        if (rootDir.exists()) {
            File[] files = rootDir.listFiles();
            // listFiles returns null for a path that is not a directory or cannot be read;
            // returning here also ends recursion on plain files.
            if (files == null) {
                return;
            }
            for (File f : files) {
                String name = f.getName().toLowerCase();
                // Only files not ending in ".temp" are collected; a ".temp" file goes to the else
                // branch, where scanning it stops at once because listFiles yields null.
                if (f.isFile() && !name.endsWith(".temp")) {
                    all.add(f);
                    // Both sides are lowercased, so "Report.PDF" matches "pdf"; an empty search
                    // text matches every file because contains("") is true.
                    if (name.contains(text.toLowerCase())) {
                        matched.add(f);
                    }
                } else {
                    // Any entry whose absolute path contains ".thumnail" is skipped, together with
                    // everything below it.
                    if (!f.getAbsolutePath().contains(".thumnail")) {
                        scanDirectory(new File(f.getAbsolutePath()), all, matched, text);
                    }
                }
            }
        }
    }

    // Adds or raises a "(n)" suffix until no known file in the same folder has the name
    public String makeUniqueName(String p, String source, String ext) {
        // Each pass walks allFiles once, changing source whenever a file in folder p has the name
        // source+ext, and then recurses with index reset to 1 until a pass finds no clash.
        boolean needCheck = false;
        int index = 1;
        for (File f : allFiles) {
            if (TextUtils.equals(p, f.getParent())) {
                if (TextUtils.equals(source + ext, f.getName())) {
                    // Example: with "report.pdf" and "report(1).pdf" present, "report" becomes
                    // "report(1)", and when that clash is found "(1)" equals "(" + 1 + ")", so it
                    // becomes "report(2)".
                    if (source.contains("(") && source.contains(")")) {
                        String sub = source.substring(source.lastIndexOf("("));
                        if (TextUtils.equals("(" + index + ")", sub)) {
                            String part1 = source.substring(0, source.lastIndexOf("("));
                            index++;
                            source = part1 + "(" + index + ")";
                        } else {
                            // When the trailing bracket part is not "(1)", a new suffix is
                            // appended: "report(5)" clashing becomes "report(5)(1)".
                            source = source + "(" + index + ")";
                        }
                    } else {
                        source = source + "(" + index + ")";
                    }
                    needCheck = true;
                }
            }
        }
        // Because one pass can change source after the file it would clash with was already
        // passed, the new name is only accepted after a full pass with no change.
        if (needCheck) {
            return makeUniqueName(p, source, ext);
        }
        return source + ext;
    }

    public void startSearch() {
        if (taskRunner == null) {
            taskRunner = new AsyncTask();
        }
        // Scans and sorts inside the Callable, then updates the list and the empty state in
        // onSuccess.
        final List<File> scannedAll = new ArrayList<File>();
        final List<File> scannedMatched = new ArrayList<File>();
        final String text = searchText;
        latestMatched = scannedMatched;
        taskRunner.execute(new Callable() {
            @Override
            public Object call() throws Exception {
                for (String path : paths) {
                    scanDirectory(new File(path), scannedAll, scannedMatched, text);
                }
                // Sorts this scan's matches after the scan, so the adapter sees the final order
                // when notified.
                Collections.sort(scannedMatched, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (isDesc) {
                            // The long difference is mapped to -1, 0 or 1 instead of cast to int,
                            // which could overflow and flip the sign for far-apart times.
                            long diff = o1.lastModified() - o2.lastModified();
                            if (diff == 0) {
                                return 0;
                            } else if (diff > 0) {
                                // With isDesc true, a file modified at 200 compared with one at
                                // 100 gives 1, so older files come first; with isDesc false the
                                // operands swap and newer files come first.
                                return 1;
                            } else {
                                return -1;
                            }
                        } else {
                            long diff = o2.lastModified() - o1.lastModified();
                            if (diff == 0) {
                                return 0;
                            } else if (diff > 0) {
                                return 1;
                            } else {
                                return -1;
                            }
                        }
                    }
                });
                return null;
            }
        }, new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                if (scannedMatched != latestMatched) {
                    return;
                }
                matchedFiles.clear();
                matchedFiles.addAll(scannedMatched);
                allFiles.clear();
                allFiles.addAll(scannedAll);
                adapter.notifyDataSetChanged();
                // An empty result shows the no-result image and text; otherwise any earlier status
                // view is hidden.
                if (matchedFiles.isEmpty()) {
                    pageControl.getHeaderView().setIconAndLabel(R.mipmap.img_file_none_bg, getString(R.string.search_no_result));
                } else {
                    pageControl.getHeaderView().dismiss();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }


}
