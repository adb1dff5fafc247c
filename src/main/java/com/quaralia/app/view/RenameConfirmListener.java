/*
 * Confirms a rename from the dialog built in FileOptionsListener. It rejects empty input, keeps
 * the original extension, and asks makeUniqueName for a name that does not clash in the same
 * folder. On success it clears both file lists and starts a fresh search, so positions are rebuilt
 * from the disk; on failure it shows a toast. Either way the dialog closes unless the input was
 * empty.
 */
package com.quaralia.app.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.quaralia.app.R;

import java.io.File;

public class RenameConfirmListener implements View.OnClickListener {
    public final FileOptionsListener listener;
    public final EditText text;
    /**
     * The file's full original name, used only to take its extension.
     */
    public final String n;
    public final AlertDialog dialog2;

    public RenameConfirmListener(FileOptionsListener listener, EditText text, String n, AlertDialog dialog2) {
        this.listener = listener;
        this.text = text;
        this.n = n;
        this.dialog2 = dialog2;
    }

    @Override
    public void onClick(View v) {
        String etString = text.getText().toString();
        if (TextUtils.isEmpty(etString)) {
            listener.activity.toast(listener.activity.getString(R.string.myfile_name_no_null));
            return;
        }
        String path = listener.activity.matchedFiles.get(listener.position).getParent();
        // Extension including its dot, taken after the last dot of the original name: "a.b.txt"
        // gives ".txt".
        int dot = n.lastIndexOf(".");
        String ext = dot >= 0 ? n.substring(dot) : "";
        String name = listener.activity.makeUniqueName(path, etString, ext);

        File newFile = new File(listener.activity.matchedFiles.get(listener.position).getParent(), name);
        if (listener.activity.matchedFiles.get(listener.position).renameTo(newFile)) {
            // Since the rename changed a file on disk, the lists are emptied and rescanned; the
            // immediate notify shows the cleared list until the search's onSuccess refreshes it.
            listener.activity.allFiles.clear();
            listener.activity.matchedFiles.clear();
            listener.activity.startSearch();
            listener.adapter.notifyDataSetChanged();
        } else {
            listener.activity.toast(listener.activity.getString(R.string.myfile_rename_fail));
        }
        dialog2.dismiss();
    }
}
