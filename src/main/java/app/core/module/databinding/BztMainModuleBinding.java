/*
 * Holds the views of the main-module layout under a FrameLayout root. These are a top background
 * image, a custom refresh layout, four image-and-text quick entries, a certification tip row and a
 * location tip row (each with a text and an action text), a card container, a status frame and a
 * title row. Instances come only from bind, reached directly or through inflate. bind checks all
 * nineteen child ids before the constructor runs, so every public field is non-null.
 */
package app.core.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;
import com.quaralia.app.project.util.BztCustomRefreshLayout;

/**
 * View binding of layout bzt_main_module.xml
 */
public final class BztMainModuleBinding {
    /**
     * The root is kept private; getRoot exposes it typed as FrameLayout, so callers can hand it to
     * a parent or a content view without a cast.
     */
    private final FrameLayout rootView;

    public final ImageView ivTopBg;

    public final BztCustomRefreshLayout refreshLayout;

    public final ImageView ivQuick1;

    public final TextView tvQuick1;

    public final ImageView ivQuick2;

    public final TextView tvQuick2;

    public final ImageView ivQuick3;

    public final TextView tvQuick3;

    public final ImageView ivQuick4;

    public final TextView tvQuick4;

    public final LinearLayout llCertTip;

    public final TextView tvCertTip;

    public final TextView btnCertGo;

    public final LinearLayout llLocationTip;

    public final TextView tvLocationTip;

    public final TextView btnConfirmPlatform;

    public final LinearLayout llCards;

    public final FrameLayout flStatus;

    public final LinearLayout flTitle;

    private BztMainModuleBinding(FrameLayout rootView, ImageView ivTopBg, BztCustomRefreshLayout refreshLayout, ImageView ivQuick1, TextView tvQuick1, ImageView ivQuick2, TextView tvQuick2, ImageView ivQuick3, TextView tvQuick3, ImageView ivQuick4, TextView tvQuick4, LinearLayout llCertTip, TextView tvCertTip, TextView btnCertGo, LinearLayout llLocationTip, TextView tvLocationTip, TextView btnConfirmPlatform, LinearLayout llCards, FrameLayout flStatus, LinearLayout flTitle) {
        this.rootView = rootView;
        this.ivTopBg = ivTopBg;
        this.refreshLayout = refreshLayout;
        this.ivQuick1 = ivQuick1;
        this.tvQuick1 = tvQuick1;
        this.ivQuick2 = ivQuick2;
        this.tvQuick2 = tvQuick2;
        this.ivQuick3 = ivQuick3;
        this.tvQuick3 = tvQuick3;
        this.ivQuick4 = ivQuick4;
        this.tvQuick4 = tvQuick4;
        this.llCertTip = llCertTip;
        this.tvCertTip = tvCertTip;
        this.btnCertGo = btnCertGo;
        this.llLocationTip = llLocationTip;
        this.tvLocationTip = tvLocationTip;
        this.btnConfirmPlatform = btnConfirmPlatform;
        this.llCards = llCards;
        this.flStatus = flStatus;
        this.flTitle = flTitle;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static BztMainModuleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a parent, the inflater builds the root's layout params for that parent type. Adding
     * happens only when attachToParent is true, and then parent must not be null.
     */
    public static BztMainModuleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bzt_main_module, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BztMainModuleBinding bind(View rootView) {
        ImageView ivTopBg = find(rootView, R.id.iv_top_bg);
        // The refresh layout's type comes from find's inferred generic. If the layout declares a
        // different class at this id, the failure is a ClassCastException on this line.
        BztCustomRefreshLayout refreshLayout = find(rootView, R.id.refresh_layout);
        // The four quick entries are looked up as image and text pairs, 1 through 4. The layout
        // must carry all eight ids, since each lookup is required.
        ImageView ivQuick1 = find(rootView, R.id.iv_quick1);
        TextView tvQuick1 = find(rootView, R.id.tv_quick1);
        ImageView ivQuick2 = find(rootView, R.id.iv_quick2);
        TextView tvQuick2 = find(rootView, R.id.tv_quick2);
        ImageView ivQuick3 = find(rootView, R.id.iv_quick3);
        TextView tvQuick3 = find(rootView, R.id.tv_quick3);
        ImageView ivQuick4 = find(rootView, R.id.iv_quick4);
        TextView tvQuick4 = find(rootView, R.id.tv_quick4);
        LinearLayout llCertTip = find(rootView, R.id.ll_cert_tip);
        TextView tvCertTip = find(rootView, R.id.tv_cert_tip);
        TextView btnCertGo = find(rootView, R.id.btn_cert_go);
        LinearLayout llLocationTip = find(rootView, R.id.ll_location_tip);
        TextView tvLocationTip = find(rootView, R.id.tv_location_tip);
        TextView btnConfirmPlatform = find(rootView, R.id.btn_confirm_platform);
        LinearLayout llCards = find(rootView, R.id.ll_cards);
        FrameLayout flStatus = find(rootView, R.id.fl_status);
        LinearLayout flTitle = find(rootView, R.id.fl_title);
        // Lookups run in field order and the first missing id throws, so when several ids are
        // absent the order decides which one the error names.
        return new BztMainModuleBinding((FrameLayout) rootView, ivTopBg, refreshLayout, ivQuick1, tvQuick1, ivQuick2, tvQuick2, ivQuick3, tvQuick3, ivQuick4, tvQuick4, llCertTip, tvCertTip, btnCertGo, llLocationTip, tvLocationTip, btnConfirmPlatform, llCards, flStatus, flTitle);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName turns the numeric id back into its package:type/name form for the
            // message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
