/*
 * Turns a picker's result Intent into a list of path or URI strings, trying each source in a fixed
 * order and stopping at the first one present; a null Intent gives an empty list, never null.
 */
package app.widget.picker;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选图片返回的地址：PhotoPicker 的 SELECTED_PHOTOS，或系统选择器的 ClipData / data
 */
public class ImageResultParser {

    public static List<String> parsePaths(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        // The SELECTED_PHOTOS list wins outright, so even an empty list returns empty without
        // looking at ClipData.
        ArrayList<String> selected = data.getStringArrayListExtra("SELECTED_PHOTOS");
        if (selected != null) {
            paths.addAll(selected);
            return paths;
        }
        // ClipData items with no URI are skipped, and the single data URI is read only when there
        // is no ClipData.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    paths.add(uri.toString());
                }
            }
        } else if (data.getData() != null) {
            paths.add(data.getData().toString());
        }
        return paths;
    }
}
