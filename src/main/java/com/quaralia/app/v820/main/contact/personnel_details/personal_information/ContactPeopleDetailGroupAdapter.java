/*
 * Shows a person's groups as a RecyclerView list of names, one row for each entry of a
 * comma-separated group-name string. setGroupList parses that string into the groups list. The
 * constructor fills the list, and the bind and count methods read it.
 */
package com.quaralia.app.v820.main.contact.personnel_details.personal_information;

import com.quaralia.app.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;

import lib.core.app.feature.main.contact.detail.personal.GroupNameViewHolder;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ContactPeopleDetailGroupAdapter extends RecyclerView.Adapter<GroupNameViewHolder> {


    @Nullable
    public Context context;
    public final List<String> groups;

    public ContactPeopleDetailGroupAdapter(@NotNull Context context, ContactPeopleDetailBean.GroupList groupList) {
        this.context = context;
        groups = new LinkedList<>();
        setGroupList(groupList);
    }

    /**
     * Clears the context; onCreateViewHolder inflates rows with it.
     */
    public void detachContext() {
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GroupNameViewHolder viewHolder, int i) {
        LinearLayout layout = viewHolder.getLayout();
        // The cast assumes the row layout sits in a RelativeLayout; any other layout params would
        // throw ClassCastException. Margins are zeroed again on every bind.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        int margins = 0;
        params.setMargins(margins, margins, margins, margins);
        layout.setLayoutParams(params);
        // groups is a LinkedList, so get(i) walks the list from its nearer end.
        viewHolder.getNameView().setText(groups.get(i));
        viewHolder.getDividerView().setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public GroupNameViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, viewGroup, false);
        return new GroupNameViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * String.split drops trailing empties, so "A,B," gives rows "A" and "B", while "A,,B" keeps an
     * empty middle row. A null groupList leaves the current names unchanged, and null or empty
     * names clear the list. The method calls no notify method, so a displayed list changes only
     * after the caller notifies the adapter.
     */
    public void setGroupList(ContactPeopleDetailBean.GroupList groupList) {
        if (groupList == null) {
            return;
        }
        String groupnames = groupList.getGroupnames();
        if (!TextUtils.isEmpty(groupnames)) {
            String[] names = groupnames.split(",");
            if (groups != null) {
                groups.clear();
                groups.addAll(Arrays.asList(names));
            }
        } else {
            if (groups != null) {
                groups.clear();
            }
        }
    }

}
