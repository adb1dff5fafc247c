/*
 * Builds a navigation bar from an inflated layout, routes taps on its buttons to a NavBarListener,
 * and lets callers restyle the titles, buttons and background. The constructor runs initViews,
 * then applyTheme with the current theme, then applyStatusBarPadding. The first two can be
 * overridden, so a subclass supplies its own layout and extra theming through them while this
 * class keeps the click routing and styling. Every view reference lives in the shared NavBarViews
 * holder, and most setters skip any view the layout lacks, so a layout may leave slots out.
 */
package app.search.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.core.structure.R;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.NbTextView;

import app.common.util.Logger2;

public class NavBarDefault implements SearchController, View.OnClickListener {

    public Context context;
    /**
     * Holder for every looked-up view. initViews must fill it before applyTheme and
     * applyStatusBarPadding run, because both read nbRoot without a null check.
     */
    public NavBarViews views;
    public NavBarListener listener;

    public View rootView;

    public NavBarDefault(Context context, NavBarListener listener) {
        this.context = context;
        this.listener = listener;
        initViews();
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
        applyStatusBarPadding();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.frm_nb_style1, null);
        views = new NavBarViews();
        views.nbRoot = rootView.findViewById(R.id.nbRoot);
        views.line = rootView.findViewById(R.id.line);
        views.nbLeftIv1 = rootView.findViewById(R.id.nbLeftIv1);
        views.nbLeftIv1.setOnClickListener(this);
        views.nbLeftTv1 = rootView.findViewById(R.id.nbLeftTv1);
        views.nbLeftTv1.setClickAnimation(true);
        views.nbLeftTv1.setOnClickListener(this);
        views.nbLeftTv2 = rootView.findViewById(R.id.nbLeftTv2);
        views.nbLeftTv2.setOnClickListener(this);
        views.nbLeftIv2 = rootView.findViewById(R.id.nbLeftIv2);
        views.nbLeftIv2.setOnClickListener(this);

        // There are four image slots and two text slots. onClick reports a tap by its slot index,
        // so the order of assignment here fixes the index the listener receives.
        views.nbRightIvs = new NbImageView[4];
        views.nbRightIvs[0] = rootView.findViewById(R.id.nbRightIv1);
        views.nbRightIvs[0].setOnClickListener(this);
        views.nbRightIvs[1] = rootView.findViewById(R.id.nbRightIv2);
        views.nbRightIvs[1].setOnClickListener(this);
        views.nbRightIvs[2] = rootView.findViewById(R.id.nbRightIv3);
        views.nbRightIvs[2].setOnClickListener(this);
        views.nbRightIvs[3] = rootView.findViewById(R.id.nbRightIv4);
        views.nbRightIvs[3].setOnClickListener(this);

        views.nbRightTvs = new NbTextView[2];
        views.nbRightTvs[0] = rootView.findViewById(R.id.nbRightTv1);
        views.nbRightTvs[0].setOnClickListener(this);
        views.nbRightTvs[1] = rootView.findViewById(R.id.nbRightTv2);
        views.nbRightTvs[1].setOnClickListener(this);
        views.titleLayout = rootView.findViewById(R.id.rl_title);
        // Whether title taps count is later driven by setArrow, which ties the title's
        // clickability to the arrow being shown.
        views.titleLayout.setOnClickListener(this);
        views.titleLayout.setClickable(false);
        views.nbCustomTitleLayout = (FrameLayout) rootView.findViewById(R.id.nbCustomTitleLayout);
        views.nbTitle = rootView.findViewById(R.id.nbTitle);
        views.nbTitle2 = rootView.findViewById(R.id.nbTitle2);
        views.arrowIv = rootView.findViewById(R.id.iv_arrow);
        views.nbCustomRightLayout = (FrameLayout) rootView.findViewById(R.id.nbCustomRightLayout);
        views.nbCustomLeftLayout = (FrameLayout) rootView.findViewById(R.id.nbCustomLeftLayout);

    }

    @Override
    public void onClick(View v) {
        // Text slots are checked before image slots, and both count from 0, so nbRightTvs[0] and
        // nbRightIvs[0] both produce onNbRight(v, 0); the listener must tell them apart by the
        // view it is passed. With no listener set, taps are ignored.
        if (null != listener) {
            if (views.nbRightTvs != null) {
                for (int i = 0; i < views.nbRightTvs.length; i++) {
                    if (v == views.nbRightTvs[i]) {
                        listener.onNbRight(v, i);
                        return;
                    }
                }
            }
            if (views.nbRightIvs != null) {
                for (int i = 0; i < views.nbRightIvs.length; i++) {
                    if (v == views.nbRightIvs[i]) {
                        listener.onNbRight(v, i);
                        return;
                    }
                }
            }
            // nbLeftIv1 acts as the back button and maps to onNbBack; the other three left views
            // share onNbLeft.
            if (v == views.titleLayout) {
                listener.onNbTitle(v);
            } else if (v == views.nbLeftIv1) {
                listener.onNbBack();
            } else if (v == views.nbLeftTv1 || v == views.nbLeftIv2 || v == views.nbLeftTv2) {
                listener.onNbLeft(v);
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension status_bar_height by name. getIdentifier returns 0 when
        // no such resource exists, which leaves the result at 0 so that no extra height is added.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public NavBarViews getViews() {
        return views;
    }

    /**
     * The bar grows by the status bar height, and its top padding grows by the same amount, so its
     * content keeps the standard height below the status bar. For example, a 48px bar with a 24px
     * status bar becomes 72px tall with 24px more top padding. Padding is added to the current
     * value, so this must run only once, as the constructor does.
     */
    public void applyStatusBarPadding() {
        int statusBarHeight = getStatusBarHeight();
        // The cast requires nbRoot's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) views.nbRoot.getLayoutParams();
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.frm_nb_bg_height) + statusBarHeight;
        views.nbRoot.setLayoutParams(layoutParams);

        views.nbRoot.setPadding(views.nbRoot.getPaddingLeft(), views.nbRoot.getPaddingTop() + statusBarHeight, views.nbRoot.getPaddingRight(),
                views.nbRoot.getPaddingBottom());
    }

    @Override
    public void show() {
        if (views.nbRoot != null) {
            views.nbRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBack() {
        if (views.nbLeftIv1 != null) {
            views.nbLeftIv1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(String title) {
        if (views.nbTitle != null) {
            views.nbTitle.setText(title);
        }
    }

    /**
     * A null or empty subtitle hides the second line instead of leaving a blank row; the title
     * goes through setTitle.
     */
    @Override
    public void setTitleAndSubtitle(String title, String subtitle) {
        setTitle(title);
        if (views.nbTitle2 != null) {
            if (TextUtils.isEmpty(subtitle)) {
                views.nbTitle2.setVisibility(View.GONE);
            } else {
                views.nbTitle2.setText(subtitle);
                views.nbTitle2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the standard title block and replaces any earlier custom view. The view passed must
     * not already have a parent, because ViewGroup.addView rejects such a view.
     */
    @Override
    public void setCustomTitle(View view) {
        if (views.titleLayout != null && views.nbCustomTitleLayout != null) {
            views.titleLayout.setVisibility(View.GONE);
            views.nbCustomTitleLayout.setVisibility(View.VISIBLE);
            views.nbCustomTitleLayout.removeAllViews();
            views.nbCustomTitleLayout.addView(view);
        }
    }

    /**
     * Accepts a color resource id, a color int, a "#" hex string or a color resource name. A
     * positive Integer is treated as a resource id; anything else is used as a literal ARGB value.
     * An opaque color such as 0xFFFF0000 is negative as an int (-65536), so it takes the literal
     * branch. Null returns with no change, and any other type applies the default opaque black.
     * The result tints the title, the subtitle and the arrow.
     */
    @Override
    public void setTitleColor(Object color) {
        if (color == null) {
            return;
        }
        int colorTmp = 0xFF000000;
        if (color instanceof Integer) {
            int colorRes = (Integer) color;
            if (colorRes > 0) {
                colorTmp = ContextCompat.getColor(context, colorRes);
            } else {
                colorTmp = colorRes;
            }
        } else if (color instanceof String) {
            String tmp = (String) color;
            if (tmp.startsWith("#")) {
                // A malformed hex string makes Color.parseColor throw, and here the exception
                // reaches the caller.
                colorTmp = Color.parseColor(tmp);
            } else {
                // Other strings are resolved as color resource names through ResManager.
                colorTmp = ContextCompat.getColor(context, ResManager.getColorInt(tmp));
            }
        }

        if (views.nbTitle != null) {
            views.nbTitle.setTextColor(colorTmp);
        }
        if (views.nbTitle2 != null) {
            views.nbTitle2.setTextColor(colorTmp);
        }
        if (views.arrowIv != null) {
            views.arrowIv.setColorFilter(colorTmp);
        }
    }

    /**
     * Uses the same conversion as setTitleColor, but applies the color to every left and right
     * button: text views get a text color and image views get a color filter.
     */
    @Override
    public void setRightColor(Object color) {
        if (color == null) {
            return;
        }
        int colorTmp = 0xFF000000;
        if (color instanceof Integer) {
            int colorRes = (Integer) color;
            if (colorRes > 0) {
                colorTmp = ContextCompat.getColor(context, colorRes);
            } else {
                colorTmp = colorRes;
            }
        } else if (color instanceof String) {
            String tmp = (String) color;
            if (tmp.startsWith("#")) {
                colorTmp = Color.parseColor(tmp);
            } else {
                colorTmp = ContextCompat.getColor(context, ResManager.getColorInt(tmp));
            }
        }

        if (views.nbRightTvs != null) {
            for (TextView textView : views.nbRightTvs) {
                if (textView != null) {
                    textView.setTextColor(colorTmp);
                }
            }
        }

        if (views.nbRightIvs != null) {
            for (ImageView imageView : views.nbRightIvs) {
                if (imageView != null) {
                    imageView.setColorFilter(colorTmp);
                }
            }
        }

        if (views.nbLeftIv1 != null) {
            views.nbLeftIv1.setColorFilter(colorTmp);
        }

        if (views.nbLeftTv1 != null) {
            views.nbLeftTv1.setTextColor(colorTmp);
        }

        if (views.nbLeftIv2 != null) {
            views.nbLeftIv2.setColorFilter(colorTmp);
        }

        if (views.nbLeftTv2 != null) {
            views.nbLeftTv2.setTextColor(colorTmp);
        }
    }

    /**
     * Title taps reach onNbTitle only while the arrow is shown, since clickability follows
     * isShowArrow. res is read only when showing.
     */
    @Override
    public void setArrow(boolean isShowArrow, int res) {
        if (views.titleLayout != null && views.arrowIv != null) {
            views.titleLayout.setClickable(isShowArrow);
            if (isShowArrow) {
                views.arrowIv.setImageResource(res);
                views.arrowIv.setVisibility(View.VISIBLE);
            } else {
                views.arrowIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An Integer is a drawable resource id and a String is a drawable resource name resolved
     * through ResManager. Null or any other type leaves the image unchanged.
     */
    @Override
    public void setBackImage(Object imageTmp) {
        if (views.nbLeftIv1 == null) {
            return;
        }
        if (imageTmp != null) {
            if (imageTmp instanceof Integer) {
                Integer imageRes = (Integer) imageTmp;
                views.nbLeftIv1.setImageResource(imageRes);
            } else if (imageTmp instanceof String) {
                views.nbLeftIv1.setImageResource(ResManager.getDrawableInt((String) imageTmp));
            }
        }
    }

    @Override
    public void setBackground(Object background) {
        // When a navigationbar_bgimg mipmap exists, it always wins, and the background passed in
        // is ignored.
        if (ResManager.getMipmapInt("navigationbar_bgimg") > 0) {
            getViews().nbRoot.setBackgroundResource(ResManager.getMipmapInt("navigationbar_bgimg"));
            return;
        }

        if (getViews().nbRoot == null) {
            return;
        }

        if (background != null) {
            if (background instanceof Integer) {
                Integer backgroundRes = (Integer) background;
                // Same sign rule as the color setters: a positive value is a resource, while zero
                // or a negative value is set as an ARGB color.
                if (backgroundRes > 0) {
                    getViews().nbRoot.setBackgroundResource(backgroundRes);
                } else {
                    getViews().nbRoot.setBackgroundColor(backgroundRes);
                }
            } else if (background instanceof String) {
                String tmp = (String) background;
                if (tmp.startsWith("#")) {
                    // A malformed hex string is caught and printed, which leaves the previous
                    // background in place.
                    try {
                        getViews().nbRoot.setBackgroundColor(Color.parseColor(tmp));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Strings without "#" are only logged, because a background here can only be
                    // set from a color.
                    Logger2.debug(() -> "导航栏背景只能设置颜色不能设置图片");
                }
            }
        }
    }

    /**
     * show and hide switch nbRoot between VISIBLE and GONE, so a hidden bar takes up no space.
     */
    @Override
    public void hide() {
        if (views.nbRoot != null) {
            views.nbRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideBack() {
        if (views.nbLeftIv1 != null) {
            views.nbLeftIv1.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLine() {
        if (views.line != null) {
            views.line.setVisibility(View.GONE);
        }
    }

    /**
     * During construction this runs before applyStatusBarPadding, so any nbRoot padding read here
     * does not yet include the status bar height.
     */
    @Override
    public void applyTheme(ThemeBean theme) {

        setRightColor(theme.topbarButtonTextColor);
        setBackImage(theme.topbarBackImage);
        setBackground(theme.topbarBackground);
        setTitleColor(theme.topbarTitleTextColor);

        // The rlnb padding is applied when at least one side is non-negative; a negative side keeps
        // rlnb's own padding. The top and bottom are copied from nbRoot's padding, not from
        // rlnb's own.
        if (getViews().nbRoot.findViewById(R.id.rlnb) != null && theme.nbMarginBean != null && (theme.nbMarginBean.rlnbPaddingLeft >= 0 || theme.nbMarginBean.rlnbPaddingRight >= 0)) {
            View rlnb = getViews().nbRoot.findViewById(R.id.rlnb);
            rlnb.setPadding(theme.nbMarginBean.rlnbPaddingLeft >= 0 ? theme.nbMarginBean.rlnbPaddingLeft : rlnb.getPaddingLeft(), getViews().nbRoot.getPaddingTop(),
                    theme.nbMarginBean.rlnbPaddingRight >= 0 ? theme.nbMarginBean.rlnbPaddingRight : rlnb.getPaddingRight(), getViews().nbRoot.getPaddingBottom());
        }

    }
}
