/*
 * Holds the views of one row in the contact group list. They are looked up once when the holder is
 * created, so binding code can reach the letter bar, avatar, name and count through the getters
 * without searching the row again.
 */
package app.contact.mygroup.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

/**
 * 我的分组行（wpl_contact_my_group_item）：字母栏 + 头像、组名、人数
 */
public class ContactGroupViewHolder extends RecyclerView.ViewHolder {
    private final TextView letterView;
    private final View contentView;
    private final ImageView avatarView;
    private final TextView initialView;
    private final TextView nameView;
    private final TextView countView;

    public ContactGroupViewHolder(View itemView) {
        super(itemView);
        // Each id must exist in the row layout, because findViewById returns null for a missing
        // one and the matching getter would then return null.
        letterView = itemView.findViewById(R.id.tv_group_letter);
        contentView = itemView.findViewById(R.id.ll_group_content);
        avatarView = itemView.findViewById(R.id.iv_group_avatar);
        // The avatar has both an image view and a text view for the initial. The holder only keeps
        // both and does not choose which one is shown.
        initialView = itemView.findViewById(R.id.tv_group_avatar);
        nameView = itemView.findViewById(R.id.tv_group_name);
        countView = itemView.findViewById(R.id.tv_group_count);
    }

    public TextView getLetterView() {
        return letterView;
    }

    public View getContentView() {
        return contentView;
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    public TextView getInitialView() {
        return initialView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getCountView() {
        return countView;
    }
}
