/*
 * Looks up the seven child views of a row once, in the constructor, and hands them out through
 * getters so callers can fill the row without repeated findViewById calls. Unlike the binding
 * classes, it checks nothing: an ID absent from itemView leaves that field null.
 */
package lib.base.app.module.contact.group.mine.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.app.R;

/**
 * 图文行（wpl_text_photo_adapter）：头像、标题、简介、成员图标、角标
 */
public class ChildViewHolder {
    private final ImageView headImage;
    private final TextView headNameView;
    private final TextView titleView;
    private final TextView introView;
    private final ImageView memberIcon;
    private final TextView badgeView;
    private final View extraView;

    /**
     * itemView must already be inflated from a layout with these IDs; the holder is tied to that
     * one view for its lifetime.
     */
    public ChildViewHolder(View itemView) {
        headImage = itemView.findViewById(R.id.iv_photo_head);
        headNameView = itemView.findViewById(R.id.tv_photo_head);
        titleView = itemView.findViewById(R.id.tv_photo_title);
        introView = itemView.findViewById(R.id.tv_photo_intro);
        memberIcon = itemView.findViewById(R.id.iv_photo_member);
        badgeView = itemView.findViewById(R.id.tv_photo_badge);
        extraView = itemView.findViewById(R.id.iv_photo_extra);
    }

    public ImageView getHeadImage() {
        return headImage;
    }

    public TextView getHeadNameView() {
        return headNameView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getIntroView() {
        return introView;
    }

    public ImageView getMemberIcon() {
        return memberIcon;
    }

    public TextView getBadgeView() {
        return badgeView;
    }

    public View getExtraView() {
        return extraView;
    }
}
