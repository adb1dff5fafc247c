/*
 * Shows one directory at a time as a list, directories first. Clicking a directory opens it, and
 * clicking a file returns a file Uri and closes the page. Back walks up to the starting directory
 * before leaving. Subclasses narrow the list through accept and change what a click does through
 * onFileClick.
 */
package com.quaralia.ui.component.filechoose;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择一个本地文件：列出目录（extra "root"，默认应用文件目录），点目录进入、点文件返回其地址（Intent data）
 */
public class FileChooseActivity extends FrmBaseActivity {
    public ListView listView;
    public File currentDir;
    public File rootDir;
    public final List<File> files = new ArrayList<>();

    public static void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), FileChooseActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String root = getIntent().getStringExtra("root");
        rootDir = root != null ? new File(root) : getFilesDir();
        listView = new ListView(this);
        setLayout(listView);
        // position indexes files, which lines up with the adapter's names because both are built
        // in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> onFileClick(files.get(position)));
        showDir(rootDir);
    }

    public void showDir(File dir) {
        currentDir = dir;
        setTitle(dir.getName());
        files.clear();
        File[] children = dir.listFiles();
        // listFiles is null for an unreadable path or a plain file, which leaves the list empty.
        if (children != null) {
            // Directories sort before files, then names compare ignoring case: b.txt, Docs, a.txt
            // becomes Docs, a.txt, b.txt.
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                if (accept(child)) {
                    files.add(child);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            // A trailing slash marks directories in the list.
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * 是否列出该文件
     */
    public boolean accept(File file) {
        return true;
    }

    public void onFileClick(File file) {
        if (file.isDirectory()) {
            showDir(file);
        } else {
            setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back climbs to the parent until rootDir is reached; at rootDir or at the top of the file
        // system the page closes.
        if (currentDir != null && rootDir != null && !currentDir.equals(rootDir) && currentDir.getParentFile() != null) {
            showDir(currentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
