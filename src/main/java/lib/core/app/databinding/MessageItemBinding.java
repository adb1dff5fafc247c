/*
 * Wraps a message row layout: a FrameLayout holding an avatar, a text badge, a count badge, two
 * dot views, and four text views for title, tag, time and content. inflate creates the row, and
 * bind resolves the nine IDs beneath the root, stopping at the first absent one with an exception
 * that names it. Keeping the binding lets a row update its views without repeated lookups.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.quaralia.app.R;
import com.quaralia.ui.widget.AvatarView;
import com.quaralia.ui.widget.CountBadgeView;

/**
 * View binding of layout message_item.xml
 */
public final class MessageItemBinding {
    private final FrameLayout rootView;

    public final AvatarView avatar;

    public final TextView badge;

    public final CountBadgeView countBadge;

    public final View countDot;

    public final View unreadDot;

    public final TextView title;

    public final TextView tagView;

    public final TextView time;

    public final TextView content;

    private MessageItemBinding(FrameLayout rootView, AvatarView avatar, TextView badge, CountBadgeView countBadge, View countDot, View unreadDot, TextView title, TextView tagView, TextView time, TextView content) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.badge = badge;
        this.countBadge = countBadge;
        this.countDot = countDot;
        this.unreadDot = unreadDot;
        this.title = title;
        this.tagView = tagView;
        this.time = time;
        this.content = content;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static MessageItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a parent and attachToParent false, the row takes the parent's layout params but is not
     * added to it, which suits a container that adds rows itself.
     */
    public static MessageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageItemBinding bind(View rootView) {
        // Lookups run in field order, so when several IDs are missing, the exception names
        // whichever comes first, starting with avatar.
        AvatarView avatar = find(rootView, R.id.avatar);
        TextView badge = find(rootView, R.id.badge);
        CountBadgeView countBadge = find(rootView, R.id.count_badge);
        View countDot = find(rootView, R.id.count_dot);
        View unreadDot = find(rootView, R.id.unread_dot);
        TextView title = find(rootView, R.id.title);
        TextView tagView = find(rootView, R.id.tag_view);
        TextView time = find(rootView, R.id.time);
        TextView content = find(rootView, R.id.content);
        // The root cast expects a FrameLayout, so a layout whose root changes type breaks binding
        // here.
        return new MessageItemBinding((FrameLayout) rootView, avatar, badge, countBadge, countDot, unreadDot, title, tagView, time, content);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
