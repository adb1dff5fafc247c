/*
 * Extends the single-file chooser with a multi-select mode. In that mode a file click toggles the
 * file in an ordered set, and the bar's first right text button confirms. The chosen paths come
 * back as JSON array text in the result's data.
 */
package com.quaralia.ui.component.filechoose;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.quaralia.pagerouter.annotation.Route;

import org.json.JSONArray;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 可多选的文件选择（extra "multi" 为1时多选）：单选返回文件地址，多选点导航栏右侧按钮返回 ["路径","路径"]
 */
@Route(path = "/activity/fileChoose2Activity")
public class FileChoose2Activity extends FileChooseActivity {
    public boolean multi;
    public final Set<File> selected = new LinkedHashSet<>();

    /**
     * @param multi      1 多选
     * @param showHidden 是否列出隐藏文件
     */
    public static void startForResult(Fragment fragment, int multi, boolean showHidden, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), FileChoose2Activity.class);
        intent.putExtra("multi", multi);
        intent.putExtra("showHidden", showHidden);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which already lists the root directory.
        multi = getIntent().getIntExtra("multi", 0) == 1;
        super.onCreate(savedInstanceState);
        if (multi) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // The bar's first right text button becomes the confirm button.
            android.widget.TextView confirm = pageControl.getSearchModel().getViews().nbRightTvs[0];
            confirm.setText("确定");
            confirm.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void showDir(File dir) {
        // Entering another directory drops the selection, so a result only holds files from one
        // directory.
        selected.clear();
        super.showDir(dir);
    }

    @Override
    public boolean accept(File file) {
        return getIntent().getBooleanExtra("showHidden", false) || !file.isHidden();
    }

    @Override
    public void onFileClick(File file) {
        if (!multi || file.isDirectory()) {
            super.onFileClick(file);
        } else if (!selected.remove(file)) {
            selected.add(file);
        }
    }

    /**
     * 导航栏右侧按钮：确认多选
     */
    @Override
    public void onNbRight(android.view.View view, int index) {
        if (!multi) {
            return;
        }
        JSONArray paths = new JSONArray();
        for (File file : selected) {
            paths.put(file.getAbsolutePath());
        }
        // Two picks give text like ["/x/a","/x/b"] in click order; no picks give "[]".
        setResult(Activity.RESULT_OK, new Intent().setData(Uri.parse(paths.toString())));
        finish();
    }
}
