/*
 * Stand-in for the PhotoPicker library's screen (me.iwf.photopicker, not on Maven Central): lists
 * the pictures (jpg, jpeg, png, gif, webp) in the shared Pictures and DCIM folders and the app's
 * own Pictures folder, newest first, in a grid of "column" columns; the user ticks up to
 * "MAX_COUNT" of them and "完成" returns their paths in SELECTED_PHOTOS (RESULT_OK). Ticking more is
 * refused with a toast.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhotoPickerActivity extends Activity {
    private final List<File> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        photos.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File photo : photos) {
            names.add(photo.getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(getIntent().getIntExtra(PhotoPicker.EXTRA_GRID_COLUMN, 3));
        grid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        grid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (grid.isItemChecked(position) && grid.getCheckedItemCount() > maxCount) {
                grid.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            ArrayList<String> selected = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                if (grid.isItemChecked(i)) {
                    selected.add(photos.get(i).getPath());
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
            finish();
        });
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else if (file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpg|jpeg|png|gif|webp)")) {
                photos.add(file);
            }
        }
    }
}
