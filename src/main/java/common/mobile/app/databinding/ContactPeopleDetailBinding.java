/*
 * Wraps the contact_people_detail layout, giving typed access to its header, tabs, pager, action
 * buttons and mask. inflate creates the tree and optionally adds it to a parent, then bind
 * resolves all thirteen children by id and casts the root to FrameLayout. Each reference is final
 * and non-null in any binding that is returned, so callers can use the views without null checks.
 */
package common.mobile.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.quaralia.app.R;
import com.quaralia.app.v820.widget.tablist.CustomTabLayout;
import com.quaralia.ui.widget.AvatarView;

/**
 * View binding of layout contact_people_detail.xml
 */
public final class ContactPeopleDetailBinding {
    /**
     * Differs from layoutRoot: this is the layout's own root, while layoutRoot is a LinearLayout
     * found by id inside it.
     */
    private final FrameLayout rootView;

    /**
     * Found by id under the root rather than being the root, so it must sit below the FrameLayout.
     */
    public final LinearLayout layoutRoot;

    public final AvatarView ivAvatar;

    public final TextView tvName;

    public final ImageView ivSex;

    public final TextView tvDept;

    public final View titleDivider;

    public final CustomTabLayout tabLayout;

    public final ViewPager viewPager;

    public final TextView btnChat;

    public final TextView btnCall;

    public final TextView btnShare;

    public final TextView btnSecondary;

    public final View maskView;

    /**
     * Only bind constructs this, once every view has been found.
     */
    private ContactPeopleDetailBinding(FrameLayout rootView, LinearLayout layoutRoot, AvatarView ivAvatar, TextView tvName, ImageView ivSex, TextView tvDept, View titleDivider, CustomTabLayout tabLayout, ViewPager viewPager, TextView btnChat, TextView btnCall, TextView btnShare, TextView btnSecondary, View maskView) {
        this.rootView = rootView;
        this.layoutRoot = layoutRoot;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.ivSex = ivSex;
        this.tvDept = tvDept;
        this.titleDivider = titleDivider;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.btnChat = btnChat;
        this.btnCall = btnCall;
        this.btnShare = btnShare;
        this.btnSecondary = btnSecondary;
        this.maskView = maskView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ContactPeopleDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent provides layout params without attaching; the later addView attaches it and fails
     * on a null parent when attachToParent is true.
     */
    public static ContactPeopleDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_people_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are looked up in this order, and the first missing id aborts bind before any later
     * lookups run.
     */
    public static ContactPeopleDetailBinding bind(View rootView) {
        LinearLayout layoutRoot = find(rootView, R.id.layout_root);
        AvatarView ivAvatar = find(rootView, R.id.iv_avatar);
        TextView tvName = find(rootView, R.id.tv_name);
        ImageView ivSex = find(rootView, R.id.iv_sex);
        TextView tvDept = find(rootView, R.id.tv_dept);
        // Typed as View, so this id accepts an element of any class; the other lookups require
        // their declared classes.
        View titleDivider = find(rootView, R.id.title_divider);
        CustomTabLayout tabLayout = find(rootView, R.id.tab_layout);
        ViewPager viewPager = find(rootView, R.id.view_pager);
        TextView btnChat = find(rootView, R.id.btn_chat);
        TextView btnCall = find(rootView, R.id.btn_call);
        TextView btnShare = find(rootView, R.id.btn_share);
        TextView btnSecondary = find(rootView, R.id.btn_secondary);
        View maskView = find(rootView, R.id.mask_view);
        return new ContactPeopleDetailBinding((FrameLayout) rootView, layoutRoot, ivAvatar, tvName, ivSex, tvDept, titleDivider, tabLayout, viewPager, btnChat, btnCall, btnShare, btnSecondary, maskView);
    }

    /**
     * A missing id throws NullPointerException naming the resource rather than leaving a field
     * null.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
