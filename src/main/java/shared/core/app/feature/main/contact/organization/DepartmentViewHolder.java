/*
 * Holds the views of one organization-list row: a user part (avatar, name, description), a
 * subordinate title, and a department part (name, my-department tag, user count). The views are
 * found once when the holder is created and handed out through getters; the holder changes no
 * visibility itself, so the adapter must set which part shows on every bind.
 */
package shared.core.app.feature.main.contact.organization;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

/**
 * 组织架构列表的一行：人员行、"下级部门"标题行或部门行，按位置只显示其一
 */
public class DepartmentViewHolder extends RecyclerView.ViewHolder {
    /**
     * Container of the user part; its visibility controls the avatar, name and description
     * together.
     */
    private final LinearLayout userLayout;
    private final ImageView avatarView;
    private final TextView userNameText;
    private final TextView descText;
    private final TextView subordinateTitle;
    /**
     * Container of the department part, holding its name, tag and user count.
     */
    private final LinearLayout ouLayout;
    private final TextView ouNameText;
    private final TextView myDeptTag;
    private final TextView userCountText;

    public DepartmentViewHolder(View itemView) {
        super(itemView);
        // Each lookup gives null if the item layout lacks that id; the getter then returns null.
        userLayout = itemView.findViewById(R.id.ll_user);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        userNameText = itemView.findViewById(R.id.tv_user_name);
        descText = itemView.findViewById(R.id.tv_desc);
        subordinateTitle = itemView.findViewById(R.id.tv_subordinate_title);
        ouLayout = itemView.findViewById(R.id.ll_ou);
        ouNameText = itemView.findViewById(R.id.tv_ou_name);
        myDeptTag = itemView.findViewById(R.id.tv_my_dept);
        userCountText = itemView.findViewById(R.id.tv_user_count);
    }

    public LinearLayout getUserLayout() {
        return userLayout;
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    public TextView getUserNameText() {
        return userNameText;
    }

    public TextView getDescText() {
        return descText;
    }

    public TextView getSubordinateTitle() {
        return subordinateTitle;
    }

    public LinearLayout getOuLayout() {
        return ouLayout;
    }

    public TextView getOuNameText() {
        return ouNameText;
    }

    public TextView getMyDeptTag() {
        return myDeptTag;
    }

    public TextView getUserCountText() {
        return userCountText;
    }
}
