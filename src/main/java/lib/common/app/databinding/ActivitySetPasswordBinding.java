/*
 * Holds typed references to nineteen child views of the set_password_activity layout, plus its
 * LinearLayout root. inflate builds the layout and passes its root to bind. bind looks up each
 * view by ID and throws on the first one missing, naming it by resource name, so a layout edit
 * that drops or renames an ID fails at binding time instead of surfacing later as a null. Callers
 * keep the returned object and reach the views through its final fields.
 */
package lib.common.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout set_password_activity.xml
 */
public final class ActivitySetPasswordBinding {
    private final LinearLayout rootView;

    public final ImageView btnBack;

    public final ImageView ivHead;

    public final TextView tvHeadName;

    public final TextView tvName;

    public final TextView tvTitle;

    public final EditText etNewPwd;

    public final ImageView ivEyeOne;

    public final EditText etNewPwd2;

    public final ImageView ivEyeTwo;

    public final TextView tvPasswordRule;

    public final TextView btnConfirm;

    public final LinearLayout llSecurityGroup;

    public final LinearLayout llCheckPwd;

    public final TextView tvCheckPwd;

    public final LinearLayout llFaceBind;

    public final TextView tvFaceBind;

    public final LinearLayout llBindOption;

    public final ImageView ivBindOption;

    public final TextView tvBindOption;

    /**
     * Private, so only bind builds instances, and only after every lookup has succeeded.
     */
    private ActivitySetPasswordBinding(LinearLayout rootView, ImageView btnBack, ImageView ivHead, TextView tvHeadName, TextView tvName, TextView tvTitle, EditText etNewPwd, ImageView ivEyeOne, EditText etNewPwd2, ImageView ivEyeTwo, TextView tvPasswordRule, TextView btnConfirm, LinearLayout llSecurityGroup, LinearLayout llCheckPwd, TextView tvCheckPwd, LinearLayout llFaceBind, TextView tvFaceBind, LinearLayout llBindOption, ImageView ivBindOption, TextView tvBindOption) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.ivHead = ivHead;
        this.tvHeadName = tvHeadName;
        this.tvName = tvName;
        this.tvTitle = tvTitle;
        this.etNewPwd = etNewPwd;
        this.ivEyeOne = ivEyeOne;
        this.etNewPwd2 = etNewPwd2;
        this.ivEyeTwo = ivEyeTwo;
        this.tvPasswordRule = tvPasswordRule;
        this.btnConfirm = btnConfirm;
        this.llSecurityGroup = llSecurityGroup;
        this.llCheckPwd = llCheckPwd;
        this.tvCheckPwd = tvCheckPwd;
        this.llFaceBind = llFaceBind;
        this.tvFaceBind = tvFaceBind;
        this.llBindOption = llBindOption;
        this.ivBindOption = ivBindOption;
        this.tvBindOption = tvBindOption;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating without a parent: the root is not attached and gets no layout params
     * from a parent.
     */
    public static ActivitySetPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySetPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root, which bind needs; when
        // asked, that root is attached afterwards by hand.
        View root = inflater.inflate(R.layout.set_password_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already inflated copy of this layout, and each ID is searched from rootView
     * downward.
     */
    public static ActivitySetPasswordBinding bind(View rootView) {
        ImageView btnBack = find(rootView, R.id.btn_back);
        ImageView ivHead = find(rootView, R.id.iv_head);
        TextView tvHeadName = find(rootView, R.id.tv_head_name);
        TextView tvName = find(rootView, R.id.tv_name);
        TextView tvTitle = find(rootView, R.id.tv_title);
        EditText etNewPwd = find(rootView, R.id.et_new_pwd);
        ImageView ivEyeOne = find(rootView, R.id.iv_eye_one);
        EditText etNewPwd2 = find(rootView, R.id.et_new_pwd2);
        ImageView ivEyeTwo = find(rootView, R.id.iv_eye_two);
        TextView tvPasswordRule = find(rootView, R.id.tv_password_rule);
        TextView btnConfirm = find(rootView, R.id.btn_confirm);
        LinearLayout llSecurityGroup = find(rootView, R.id.ll_security_group);
        LinearLayout llCheckPwd = find(rootView, R.id.ll_check_pwd);
        TextView tvCheckPwd = find(rootView, R.id.tv_check_pwd);
        LinearLayout llFaceBind = find(rootView, R.id.ll_face_bind);
        TextView tvFaceBind = find(rootView, R.id.tv_face_bind);
        LinearLayout llBindOption = find(rootView, R.id.ll_bind_option);
        ImageView ivBindOption = find(rootView, R.id.iv_bind_option);
        TextView tvBindOption = find(rootView, R.id.tv_bind_option);
        // rootView must be this layout's LinearLayout root, or this cast throws ClassCastException
        // even though every lookup passed.
        return new ActivitySetPasswordBinding((LinearLayout) rootView, btnBack, ivHead, tvHeadName, tvName, tvTitle, etNewPwd, ivEyeOne, etNewPwd2, ivEyeTwo, tvPasswordRule, btnConfirm, llSecurityGroup, llCheckPwd, tvCheckPwd, llFaceBind, tvFaceBind, llBindOption, ivBindOption, tvBindOption);
    }

    /**
     * The caller's variable type fixes T, so a view of another class under an ID fails with
     * ClassCastException at that assignment, not here.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // Reports the ID's resource name instead of its number, so the missing view can be
            // found in the layout.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
