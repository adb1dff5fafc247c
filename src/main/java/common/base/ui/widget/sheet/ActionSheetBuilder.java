/*
 * Collects a title, choices and a listener, and turns them into a bottom-aligned, full-width
 * dialog the first time show is called; later calls reuse that dialog. Because build runs only
 * while dialog is null, items or a title set after the first show never appear. Choice rows report
 * their index in the order they were added, and a cancel row after them only closes the sheet.
 */
package common.base.ui.widget.sheet;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of choices that slides up from the bottom of the screen, with an optional title and a
 * cancel row. A tap on a choice closes the sheet and reports its index.
 */
public class ActionSheetBuilder {

    public interface ActionSheetItemListener {
        void onItemClick(int position, View v);
    }

    private final Activity activity;
    private final List<String> items = new ArrayList<>();
    private String title;
    private ActionSheetItemListener listener;
    /**
     * Created by the first show and kept, so the sheet's rows are fixed from then on.
     */
    private Dialog dialog;

    public ActionSheetBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Appends in argument order and keeps duplicates, each with its own index; a null array throws
     * NullPointerException.
     */
    public void addItems(String... items) {
        Collections.addAll(this.items, items);
    }

    public void setOnItemClickListener(ActionSheetItemListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            dialog = build();
        }
        dialog.show();
    }

    private Dialog build() {
        Dialog sheet = new Dialog(activity);
        // Converts 14 dp to pixels; for example, density 2.0 gives 28 px and density 1.5 gives 21.
        int pad = Math.round(14 * activity.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        // The title row has no click listener and is not counted, so item indices still start at
        // 0.
        if (!TextUtils.isEmpty(title)) {
            list.addView(row(title, pad, 0xFF999999));
        }
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView row = row(items.get(i), pad, 0xFF333333);
            row.setOnClickListener(v -> {
                sheet.dismiss();
                // The listener is read at tap time, so one set after show still receives clicks;
                // dismissal has already happened, even when the listener is null.
                if (listener != null) {
                    listener.onItemClick(index, v);
                }
            });
            list.addView(row);
        }
        TextView cancel = row(activity.getString(R.string.cancel), pad, 0xFF333333);
        cancel.setOnClickListener(v -> sheet.dismiss());
        list.addView(cancel);
        sheet.setContentView(list);
        Window window = sheet.getWindow();
        // Gravity and full width are applied only when the dialog has a window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return sheet;
    }

    private TextView row(String text, int pad, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
