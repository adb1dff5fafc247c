/*
 * Holds the views of one common-contact row: the row layout, a select marker, an image avatar and
 * a text avatar, name, department, and chat and phone icons. They are found once when the holder
 * is created and handed out through getters for the adapter to fill.
 */
package shared.kit.app.ui.main.contact.addressbook.commongroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

/**
 * 常用联系人行（wpl_contact_common_item）
 */
public class CommonContactViewHolder extends RecyclerView.ViewHolder {
    /**
     * The whole row container, separate from itemView itself.
     */
    private final View itemLayout;
    private final View selectView;
    private final ImageView avatarImage;
    /**
     * Text shown in the avatar spot, next to the image avatar.
     */
    private final TextView avatarText;
    private final TextView nameView;
    private final TextView deptView;
    /**
     * Chat and phone are kept as plain View since only visibility and clicks need them.
     */
    private final View chatView;
    private final View phoneView;

    public CommonContactViewHolder(View itemView) {
        super(itemView);
        // findViewById gives null for any id the item layout lacks; the matching getter then
        // returns null.
        itemLayout = itemView.findViewById(R.id.ll_contact_item);
        selectView = itemView.findViewById(R.id.iv_contact_select);
        avatarImage = itemView.findViewById(R.id.iv_contact_avatar);
        avatarText = itemView.findViewById(R.id.tv_contact_avatar);
        nameView = itemView.findViewById(R.id.tv_contact_name);
        deptView = itemView.findViewById(R.id.tv_contact_dept);
        chatView = itemView.findViewById(R.id.iv_contact_chat);
        phoneView = itemView.findViewById(R.id.iv_contact_phone);
    }

    public View getItemLayout() {
        return itemLayout;
    }

    public View getSelectView() {
        return selectView;
    }

    public ImageView getAvatarImage() {
        return avatarImage;
    }

    public TextView getAvatarText() {
        return avatarText;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getDeptView() {
        return deptView;
    }

    public View getChatView() {
        return chatView;
    }

    public View getPhoneView() {
        return phoneView;
    }
}
