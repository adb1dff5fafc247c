package com.quaralia.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.file.FileUtils;
import app.filing.OnItemClickListener;
import app.filing.OnItemLongClickListener;

/**
 * Rows of local files (icon, name, size and date, a "more" button). In select mode a tap checks or
 * unchecks the row, and each change is sent to the handler as a message whose arg1 is the signed
 * change of the number of checked rows.
 */
public class FileManageAdapter extends RecyclerView.Adapter<FileManageAdapter.ViewHolder> {

    public final Context context;
    public final Handler handler;
    public final List<File> files;
    public final Set<File> selected = new HashSet<>();
    public boolean selectMode;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    public OnItemClickListener moreClickListener;

    public FileManageAdapter(Context context, Handler handler, List<File> files) {
        this.context = context;
        this.handler = handler;
        this.files = files;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * Called with the row's "more" view (tagged "more").
     */
    public void setOnItemMoreClickListener(OnItemClickListener listener) {
        moreClickListener = listener;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Checks or unchecks every row; in select mode the change is reported to the handler.
     */
    public void setAllSelected(boolean all) {
        int before = getSelectedFiles().size();
        selected.clear();
        if (all) {
            selected.addAll(files);
        }
        notifyDataSetChanged();
        if (selectMode) {
            sendChange(selected.size() - before);
        }
    }

    /**
     * True when the list has rows and every one is checked.
     */
    public boolean isAllSelected() {
        return !files.isEmpty() && getSelectedFiles().size() == files.size();
    }

    /**
     * The checked files still in the list, in list order.
     */
    public List<File> getSelectedFiles() {
        List<File> result = new ArrayList<>();
        for (File file : files) {
            if (selected.contains(file)) {
                result.add(file);
            }
        }
        return result;
    }

    private void sendChange(int delta) {
        if (handler != null && delta != 0) {
            Message message = handler.obtainMessage();
            message.arg1 = delta;
            handler.sendMessage(message);
        }
    }

    private void toggle(int position) {
        File file = files.get(position);
        if (selected.remove(file)) {
            sendChange(-1);
        } else {
            selected.add(file);
            sendChange(1);
        }
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.wpl_filemanage_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        File file = files.get(position);
        holder.icon.setImageResource(FileUtils.getFileIcon(file.getAbsolutePath()));
        holder.name.setText(file.getName());
        holder.info.setText(FileUtils.formatSize(file.length()) + "  "
                + DateFormat.format("yyyy-MM-dd HH:mm", file.lastModified()));
        holder.check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.check.setImageResource(selected.contains(file) ? R.mipmap.img_checked_btn : R.mipmap.img_unchecked_btn);
        holder.more.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (selectMode) {
                toggle(pos);
            } else if (itemClickListener != null) {
                itemClickListener.onItemClick(this, v, pos);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (selectMode || pos == RecyclerView.NO_POSITION || itemLongClickListener == null) {
                return false;
            }
            itemLongClickListener.onItemLongClick(this, v, pos);
            return true;
        });
        holder.more.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && moreClickListener != null) {
                moreClickListener.onItemClick(this, v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView check;
        public final ImageView icon;
        public final TextView name;
        public final TextView info;
        public final ImageView more;

        public ViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.file_check);
            icon = itemView.findViewById(R.id.file_icon);
            name = itemView.findViewById(R.id.file_name);
            info = itemView.findViewById(R.id.file_info);
            more = itemView.findViewById(R.id.file_more);
            more.setTag("more");
        }
    }
}
