/*
 * Adapter for one department. It shows that department's child departments first and its users
 * after them, all in one list. Row clicks are turned into dispatchChecked calls: department rows
 * with section 0, and selectable users with section 1 and the toggled state. The adapter never
 * changes UserBean.selected itself. The listener must update the bean and refresh the list, or the
 * checkbox will not move. Binding draws the name with the search keyword highlighted, plus a
 * second line built from descTemplate.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;

/**
 * 选人列表：先列下级部门（点击进入），再列人员（点击勾选）。
 * 人员的第二行按模板显示，模板中的 {ouname}、{baseouname}、{title} 换成人员的对应值。
 */
public class ChoosePersonAdapter extends ChooseBaseAdapter<ChoosePersonAdapter.ItemHolder> {

    public OUBean ouBean;
    public final String descTemplate;
    public boolean showOu = true;
    public boolean showCheck = true;
    public String keyword;

    public ChoosePersonAdapter(Context context, OUBean ouBean, String descTemplate) {
        super(context);
        // A null department becomes an empty OUBean, whose oulist and userlist start empty, so
        // getItemCount and binding never see null lists.
        this.ouBean = ouBean == null ? new OUBean() : ouBean;
        this.descTemplate = descTemplate;
    }

    public OUBean getData() {
        return ouBean;
    }

    public void setOuBean(OUBean ouBean) {
        this.ouBean = ouBean == null ? new OUBean() : ouBean;
    }

    public void setShowOu(boolean showOu) {
        this.showOu = showOu;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        // Departments take the first positions and users the rest. With 3 departments and 5 users
        // there are 8 rows, and position 4 is user index 1.
        return ouBean.oulist.size() + ouBean.userlist.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHolder holder = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.wpl_choose_person_item, parent, false));
        // The position is read when the click happens, not captured at bind time, so the row still
        // maps correctly after items move.
        holder.itemView.setOnClickListener(v -> onRowClick(holder.getAdapterPosition()));
        return holder;
    }

    private void onRowClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int ouCount = ouBean.oulist.size();
        if (position < ouCount) {
            // For a department, listIndex is its index in oulist and isChecked is always false.
            dispatchChecked(position, 0, false);
            return;
        }
        UserBean user = ouBean.userlist.get(position - ouCount);
        // Users with canSelect false are ignored. For others the listener receives the opposite of
        // the current selected value, that is, the state the click asks for.
        if (user.canSelect) {
            dispatchChecked(position - ouCount, 1, !user.selected);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        int ouCount = ouBean.oulist.size();
        if (position < ouCount) {
            OUBean ou = ouBean.oulist.get(position);
            holder.checkBox.setVisibility(View.GONE);
            holder.nameView.setText(ou.ouname);
            holder.descView.setVisibility(View.GONE);
            holder.nextView.setVisibility(View.VISIBLE);
            return;
        }
        UserBean user = ouBean.userlist.get(position - ouCount);
        // The checkbox is hidden in single-choice mode or when showCheck is off. selected and
        // canSelect are still applied to it.
        holder.checkBox.setVisibility(showCheck && !singleChoose ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(user.selected);
        holder.checkBox.setEnabled(user.canSelect);
        holder.nameView.setText(highlight(user.displayname));
        holder.nextView.setVisibility(View.GONE);
        String desc = describe(user);
        // The second line is hidden when showOu is off or when the filled-in template is empty.
        if (showOu && !TextUtils.isEmpty(desc)) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(desc);
        } else {
            holder.descView.setVisibility(View.GONE);
        }
    }

    private String describe(UserBean user) {
        if (TextUtils.isEmpty(descTemplate)) {
            return "";
        }
        // Null values become "" and the result is trimmed. For example, the template "{ouname}
        // {title}" with ouname "Sales" and a null title gives "Sales " and then "Sales". A
        // placeholder missing from the template is simply not filled.
        return descTemplate.replace("{ouname}", user.ouname == null ? "" : user.ouname)
                .replace("{baseouname}", user.baseouname == null ? "" : user.baseouname)
                .replace("{title}", user.title == null ? "" : user.title).trim();
    }

    private CharSequence highlight(String name) {
        // The match is case-sensitive and only the first occurrence is coloured, because the start
        // comes from indexOf.
        if (name == null || TextUtils.isEmpty(keyword) || !name.contains(keyword)) {
            return name;
        }
        SpannableString text = new SpannableString(name);
        int start = name.indexOf(keyword);
        // Example: name "Li Ming" with keyword "Ming" colours characters 3 to 6, the span [3, 7).
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#2E6BE5")), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Holds the four views looked up by id in wpl_choose_person_item, so binding does no lookups.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final TextView nameView;
        public final TextView descView;
        public final TextView nextView;

        public ItemHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_choose);
            nameView = itemView.findViewById(R.id.tv_choose_name);
            descView = itemView.findViewById(R.id.tv_choose_desc);
            nextView = itemView.findViewById(R.id.tv_choose_next);
        }
    }
}
