/*
 * Supplies section headers and rows for the group chat list. Section headers come from groups, and
 * rows come from childGroups, which holds one inner list per section; every row is a string map.
 * The section at position 1 reads the room keys roomname and roomid, while other sections read
 * groupname and groupid. Each row shows a name, a member count and an avatar, either loaded from
 * photourl or a placeholder. Views are recycled through holders stored in each view's tag.
 */
package com.quaralia.app.v820.main.contact.group.my_group_chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.app.R;
import com.nineoldandroids.view.ViewHelper;

import androidx.core.content.ContextCompat;

import lib.base.app.module.contact.group.mine.holder.ChildViewHolder;
import lib.base.app.module.contact.group.mine.holder.GroupViewHolder;
import app.main.tool.common.AvatarImageLoader;
import app.service.ServiceLocator;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import app.util.UserSession;

import java.util.List;
import java.util.Map;

/**
 * 我的群聊界面的群列表Adapter
 */
public class NewChatGroupExpandableAdapter extends BaseExpandableListAdapter {
    public final Context context;
    /**
     * Indexed in parallel with groups. getChild and getChildrenCount treat null as empty, but
     * getGroupView reads it directly.
     */
    public List<List<Map<String, String>>> childGroups;
    public final List<Map<String, String>> groups;
    /**
     * Read once from the session at construction; it only affects which placeholder section 1
     * uses.
     */
    public final boolean useDefaultHead;

    public NewChatGroupExpandableAdapter(Context context, List<Map<String, String>> groups, List<List<Map<String, String>>> childGroups) {
        this.context = context;
        this.groups = groups;
        this.childGroups = childGroups;
        this.useDefaultHead = UserSession.getInstance().isQim() || UserSession.getInstance().isRongy();
    }

    public void loadGroupHead(String gid, String groupName, String imageUrl, ImageView imageView, TextView textView) {
        // The stored URL is made absolute through the common-info provider before the avatar
        // loader gets it, together with the name, the text view and the id.
        AvatarImageLoader.loadAvatar(imageView, textView, groupName, ServiceLocator.get(ICommonInfoProvider.class).getAbsoluteUrl(imageUrl), null, gid, true);
    }

    @Override
    public Map<String, String> getChild(int groupPosition, int childPosition) {
        // Returns null when childGroups is null; getChildView then reads from that map.
        return childGroups == null ? null : childGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;

        // The badge and extra views are hidden only when the row is inflated; nothing here shows
        // them again, so recycled rows keep them hidden.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wpl_text_photo_adapter, parent, false);
            holder = new ChildViewHolder(convertView);
            holder.getBadgeView().setVisibility(View.GONE);
            holder.getExtraView().setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final Map<String, String> data = getChild(groupPosition, childPosition);

        // The key depends on the section: position 0 reads groupname and position 1 reads
        // roomname.
        String groupName = data.get(groupPosition == 1 ? "roomname" : "groupname");
        groupName = groupName == null ? "" : groupName;
        String description = data.get("introduction");
        description = description == null ? "" : description;
        String imgUrl = data.get("photourl");
        String membercount = data.get("membercount") == null ? "" : data.get("membercount");
        holder.getTitleView().setText(groupName);
        holder.getIntroView().setText(description);
        holder.getTitleView().setTextColor(ContextCompat.getColor(context, R.color.black));
        int blankId;
        // This replaces the introduction text set above, so the intro line shows the count. For
        // example, membercount "12" gives 共12人, and a missing count gives 共人.
        holder.getIntroView().setText("共" + membercount + "人");
        holder.getMemberIcon().setVisibility(View.VISIBLE);

        // The flock placeholder is the default. Section 1 switches to the group placeholder unless
        // useDefaultHead is set.
        blankId = R.mipmap.img_flock_head_bg;
        if (groupPosition == 1 && !useDefaultHead)
            blankId = R.mipmap.img_group_head_bg;
        // A null or empty photourl shows the placeholder. Otherwise the avatar loads with the id
        // key that matches the section.
        if (TextUtils.isEmpty(imgUrl)) {
            holder.getHeadImage().setImageResource(blankId);
        } else {
            loadGroupHead(data.get(groupPosition == 1 ? "roomid" : "groupid"), groupName, imgUrl, holder.getHeadImage(), holder.getHeadNameView());
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null childGroups reports zero rows for every section.
        return childGroups == null ? 0 : childGroups.get(groupPosition).size();
    }

    @Override
    public Map<String, String> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
            holder = new GroupViewHolder(convertView);
            // The arrow, hidden and count views are hidden once at inflation; the count text and
            // arrow rotation below still update them.
            holder.getArrowView().setVisibility(View.GONE);
            holder.getHiddenView().setVisibility(View.GONE);
            holder.getCountView().setVisibility(View.GONE);
            holder.getContainerView().setBackgroundColor(ContextCompat.getColor(context, R.color.base_bg));
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.getCountView().setText("" + childGroups.get(groupPosition).size());
        // The header reads the section's "title" plus its row count. For example, title "Groups"
        // with 3 rows gives "Groups(3)".
        holder.getTitleView().setText(groups.get(groupPosition).get("title") + "(" + childGroups.get(groupPosition).size() + ")");

        // The arrow turns 90 degrees when the section is expanded.
        ViewHelper.setRotation(holder.getArrowView(), isExpanded ? 90 : 0);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Positions serve as ids, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
