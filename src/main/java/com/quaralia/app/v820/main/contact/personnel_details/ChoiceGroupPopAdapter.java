package com.quaralia.app.v820.main.contact.personnel_details;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 更改分组弹框的分组列表（groupguid、groupname）：勾选人员所在的分组；选择与打开时不同才可确定
 */
public class ChoiceGroupPopAdapter extends RecyclerView.Adapter<ChoiceGroupPopAdapter.ViewHolder> {

    public Context context;
    public final List<Map<String, String>> groups;
    public final List<String> initialSelection = new ArrayList<>();
    public final List<String> selection = new ArrayList<>();

    public ChoiceGroupPopAdapter(Context context, List<Map<String, String>> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setInitialSelection(List<String> guids) {
        initialSelection.clear();
        for (String guid : guids) {
            if (!guid.isEmpty()) {
                initialSelection.add(guid);
            }
        }
    }

    public void setSelection(List<String> guids) {
        selection.clear();
        for (String guid : guids) {
            if (!guid.isEmpty()) {
                selection.add(guid);
            }
        }
    }

    public List<String> getSelection() {
        return selection;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox checkBox = new CheckBox(parent.getContext());
        checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(checkBox);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String guid = groups.get(position).get("groupguid");
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(groups.get(position).get("groupname"));
        holder.checkBox.setChecked(selection.contains(guid));
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked && !selection.contains(guid)) {
                selection.add(guid);
            } else if (!checked) {
                selection.remove(guid);
            }
            onSelectionChanged();
        });
    }

    public void onSelectionChanged() {
        if (!(context instanceof ContactPeopleDetailActivity)) {
            return;
        }
        boolean changed = selection.size() != initialSelection.size() || !selection.containsAll(initialSelection);
        if (changed) {
            ((ContactPeopleDetailActivity) context).enableActionButton();
        } else {
            ((ContactPeopleDetailActivity) context).disableActionButton();
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void release() {
        context = null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;

        public ViewHolder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }
}
