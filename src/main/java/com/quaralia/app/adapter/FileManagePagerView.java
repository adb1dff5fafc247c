package com.quaralia.app.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import java.io.File;
import java.util.List;

import app.filing.OnItemClickListener;
import app.filing.OnItemLongClickListener;
import app.search.ui.RecyclerViewBinder;
import app.search.ui.SearchHost;
import lib.core.ui.widget.pager.FileManagePagerAdapter;

/**
 * One tab of the file manager: the file list, and the empty status shown in its place.
 */
public class FileManagePagerView implements FileManagePagerAdapter.PagerPage {

    public final SearchHost host;
    public View view;
    public RecyclerView listView;
    public FileManageAdapter adapter;
    public RecyclerViewBinder binder;

    public FileManagePagerView(SearchHost host) {
        this.host = host;
    }

    /**
     * A tap (and a tap on a row's "more" button) goes to clickListener, a long press to
     * longClickListener; selection changes go to handler.
     */
    public void init(Handler handler, List<File> files, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
        view = LayoutInflater.from(host.getContext()).inflate(R.layout.wpl_filemanage_page, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView = view.findViewById(R.id.file_list);
        adapter = new FileManageAdapter(host.getContext(), handler, files);
        adapter.setOnItemClickListener(clickListener);
        adapter.setOnItemMoreClickListener(clickListener);
        adapter.setOnItemLongClickListener(longClickListener);
        listView.setLayoutManager(new LinearLayoutManager(host.getContext()));
        listView.setAdapter(adapter);
        // Showing the status hides the list, dismissing it shows the list again.
        binder = new RecyclerViewBinder(host, view.findViewById(R.id.file_status), listView);
    }

    public FileManageAdapter getAdapter() {
        return adapter;
    }

    public RecyclerViewBinder getBinder() {
        return binder;
    }

    @Override
    public View getView() {
        return view;
    }
}
