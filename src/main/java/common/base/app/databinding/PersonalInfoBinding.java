/*
 * Wraps the personal_info layout and exposes the avatar views, the profile text fields and an info
 * container as final references. inflate builds the tree and optionally adds it to a parent, then
 * bind looks up all nine children by id; any lookup that fails stops construction, so a returned
 * binding always has every view set.
 */
package common.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;
import com.quaralia.ui.widget.SafeTextView;

/**
 * View binding of layout personal_info.xml
 */
public final class PersonalInfoBinding {
    private final LinearLayout rootView;

    public final LinearLayout avatarLayout;

    public final ImageView avatarImage;

    public final TextView avatarText;

    public final TextView userNameText;

    public final TextView loginIdText;

    public final TextView sexText;

    /**
     * Typed SafeTextView rather than TextView, so the layout element for mobile_text must be that
     * class or bind fails on the assignment.
     */
    public final SafeTextView mobileText;

    public final TextView titleText;

    public final LinearLayout infoContainer;

    private PersonalInfoBinding(LinearLayout rootView, LinearLayout avatarLayout, ImageView avatarImage, TextView avatarText, TextView userNameText, TextView loginIdText, TextView sexText, SafeTextView mobileText, TextView titleText, LinearLayout infoContainer) {
        this.rootView = rootView;
        this.avatarLayout = avatarLayout;
        this.avatarImage = avatarImage;
        this.avatarText = avatarText;
        this.userNameText = userNameText;
        this.loginIdText = loginIdText;
        this.sexText = sexText;
        this.mobileText = mobileText;
        this.titleText = titleText;
        this.infoContainer = infoContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PersonalInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PersonalInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false gives the root the parent's layout params;
        // the separate addView performs the attachment and requires a non-null parent.
        View root = inflater.inflate(R.layout.personal_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are resolved in this order; for example, if sex_text is missing, mobile_text and the
     * later ids are never searched and the exception names sex_text.
     */
    public static PersonalInfoBinding bind(View rootView) {
        LinearLayout avatarLayout = find(rootView, R.id.avatar_layout);
        ImageView avatarImage = find(rootView, R.id.avatar_image);
        TextView avatarText = find(rootView, R.id.avatar_text);
        TextView userNameText = find(rootView, R.id.user_name_text);
        TextView loginIdText = find(rootView, R.id.login_id_text);
        TextView sexText = find(rootView, R.id.sex_text);
        // The unchecked generic result is cast here, so a plain TextView under this id throws
        // ClassCastException at this line.
        SafeTextView mobileText = find(rootView, R.id.mobile_text);
        TextView titleText = find(rootView, R.id.title_text);
        LinearLayout infoContainer = find(rootView, R.id.info_container);
        return new PersonalInfoBinding((LinearLayout) rootView, avatarLayout, avatarImage, avatarText, userNameText, loginIdText, sexText, mobileText, titleText, infoContainer);
    }

    /**
     * Raises NullPointerException with the id's resource name when the id is absent under
     * rootView.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
