/*
 * Handles a choice from the long-press options dialog for one search result, acting on the file at
 * the stored position in the activity's matchedFiles. Choices 0, 1 and 2 open, share or delete the
 * file; choice 3 builds a rename dialog whose confirm button is handled by RenameConfirmListener,
 * which receives this listener to reach the activity, position and adapter.
 */
package com.quaralia.app.view;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import app.core.file.FileUtils;

public class FileOptionsListener implements DialogInterface.OnClickListener {
    public final FileManageSearchActivity activity;
    /**
     * Row index captured when the dialog opened; it must still point at the same entry in
     * matchedFiles when a choice is made.
     */
    public final int position;
    public final RecyclerView.Adapter adapter;

    public FileOptionsListener(FileManageSearchActivity activity, int position, RecyclerView.Adapter adapter) {
        this.activity = activity;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every choice also records the current search text in the search history.
        activity.searchRecordView.addRecord(activity.searchText);
        if (which == 0) {
            FileUtils.openFile(activity.pageControl.getActivity(), activity.matchedFiles.get(position));
        } else if (which == 1) {
            FileUtils.shareFile(activity.pageControl.getContext(), activity.matchedFiles.get(position));
        } else if (which == 2) {
            // The entry is removed from the list only when the file was really deleted, so the
            // list keeps matching the disk; a failed delete leaves it and shows a toast.
            if (activity.matchedFiles.get(position).delete()) {
                activity.matchedFiles.remove(position);
                adapter.notifyDataSetChanged();
                // Deleting the last result switches to the no-result status, the same state
                // onSuccess shows after an empty search.
                if (activity.matchedFiles.isEmpty()) {
                    activity.pageControl.getHeaderView().setIconAndLabel(R.mipmap.img_file_none_bg, activity.getString(R.string.search_no_result));
                }
            } else {
                activity.toast(activity.getString(R.string.myfile_delete_fail));
            }
        } else if (which == 3) {
            String n = activity.matchedFiles.get(position).getName();
            AlertDialog dialog2 = new AlertDialog.Builder(activity.getContext(), R.style.epoint_dialog).create();
            View layout = View.inflate(activity.getContext(), R.layout.frm_edit_dialog, null);
            dialog2.setView(layout, 0, 0, 0, 0);
            EditText text = layout.findViewById(R.id.im_dialog_et);
            text.setHint(activity.getString(R.string.myfile_input_name));
            text.setInputType(InputType.TYPE_CLASS_TEXT);

            // The edit box starts with the name before the last dot, so "a.b.txt" shows "a.b"; the
            // extension is added back on confirm.
            String source = n.lastIndexOf(".") >= 0 ? n.substring(0, n.lastIndexOf(".")) : n;

            InputFilter[] filters = new InputFilter[1];
            // Limits typed input to 2000 characters.
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(2000);
            filters[0] = lengthFilter;
            text.setFilters(filters);

            text.setText(source);
            // Puts the cursor after the prefilled name.
            text.setSelection(source.length());
            TextView title = layout.findViewById(R.id.tv_title);
            title.setText(activity.getString(R.string.myfile_rename));
            TextView message = layout.findViewById(R.id.tv_message);
            // The shared dialog layout has a message line that renaming does not use.
            message.setVisibility(View.GONE);
            Button btn_positive = layout.findViewById(R.id.btn_positive);
            Button btn_negative = layout.findViewById(R.id.btn_negative);
            btn_positive.setOnClickListener(new RenameConfirmListener(this, text, n, dialog2));
            btn_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog2.dismiss();
                }
            });
            dialog2.show();
        }
    }

}
