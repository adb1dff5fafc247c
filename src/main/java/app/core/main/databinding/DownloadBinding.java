/*
 * Binds the download layout: a LinearLayout root with an icon, name, size and status texts, a
 * ProgressBar with its text, and four action TextViews. bind looks each one up by id before the
 * constructor runs, so a returned binding always holds all ten views. inflate only builds the tree
 * and, when asked, adds it to the parent. A missing id raises NullPointerException carrying the
 * resource name.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout download.xml
 */
public final class DownloadBinding {
    private final LinearLayout rootView;

    public final ImageView iconView;

    public final TextView fileNameText;

    public final TextView fileSizeText;

    public final TextView statusText;

    public final ProgressBar progressBar;

    public final TextView progressText;

    /**
     * The four action controls are plain TextViews; nothing here sets listeners, so callers attach
     * them.
     */
    public final TextView startButton;

    public final TextView pauseButton;

    public final TextView openButton;

    public final TextView forwardButton;

    private DownloadBinding(LinearLayout rootView, ImageView iconView, TextView fileNameText, TextView fileSizeText, TextView statusText, ProgressBar progressBar, TextView progressText, TextView startButton, TextView pauseButton, TextView openButton, TextView forwardButton) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.fileNameText = fileNameText;
        this.fileSizeText = fileSizeText;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.startButton = startButton;
        this.pauseButton = pauseButton;
        this.openButton = openButton;
        this.forwardButton = forwardButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DownloadBinding inflate(LayoutInflater inflater) {
        // With a null parent, layout_ attributes on the root are not applied as layout params.
        return inflate(inflater, null, false);
    }

    public static DownloadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; attaching happens just below, so bind sees the same view
        // either way.
        View root = inflater.inflate(R.layout.download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DownloadBinding bind(View rootView) {
        ImageView iconView = find(rootView, R.id.icon_view);
        TextView fileNameText = find(rootView, R.id.file_name_text);
        TextView fileSizeText = find(rootView, R.id.file_size_text);
        TextView statusText = find(rootView, R.id.status_text);
        ProgressBar progressBar = find(rootView, R.id.progress_bar);
        TextView progressText = find(rootView, R.id.progress_text);
        TextView startButton = find(rootView, R.id.start_button);
        TextView pauseButton = find(rootView, R.id.pause_button);
        TextView openButton = find(rootView, R.id.open_button);
        TextView forwardButton = find(rootView, R.id.forward_button);
        // The root cast requires download.xml's top element to be a LinearLayout.
        return new DownloadBinding((LinearLayout) rootView, iconView, fileNameText, fileSizeText, statusText, progressBar, progressText, startButton, pauseButton, openButton, forwardButton);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        // getResourceName turns the numeric id into its package:type/name form for the message.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
