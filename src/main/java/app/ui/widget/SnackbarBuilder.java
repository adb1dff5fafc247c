/*
 * Setters collect a message bar's look and behavior, then attachTo builds views for one page and
 * wraps them in a Snackbar. show adds that Snackbar to the page root and removes it after the
 * duration or, if allowed, on tap. The builder holds no views, so one configured builder can
 * attach bars to several pages. Placement depends on the root's type: RelativeLayout alignment
 * rules when the root is one, FrameLayout gravity otherwise.
 */
package app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.search.ui.SearchHost;

/**
 * A message bar laid over the top or the bottom of a page (icon, message, optional action) that
 * removes itself after the duration.
 */
public class SnackbarBuilder {
    private String message;
    /**
     * Colors are ARGB ints, giving opaque white text on opaque dark grey by default.
     */
    private int textColor = 0xFFFFFFFF;
    private int backgroundColor = 0xFF333333;
    private boolean dismissible;
    /**
     * Any value other than Gravity.TOP places the bar at the bottom.
     */
    private int gravity = Gravity.BOTTOM;
    private int duration = 2000;
    private int icon;
    private boolean showIcon = true;
    private boolean iconAnimated;
    private String actionText;
    private int actionTextColor = 0xFFFFFFFF;
    private View.OnClickListener actionListener;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Whether a tap on the bar removes it at once.
     */
    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    /**
     * Gravity.TOP or Gravity.BOTTOM of the page.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * How long the bar stays, in milliseconds.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    /**
     * Whether the icon fades in.
     */
    public void setIconAnimated(boolean iconAnimated) {
        this.iconAnimated = iconAnimated;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setActionTextColor(int actionTextColor) {
        this.actionTextColor = actionTextColor;
    }

    public void setActionListener(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Builds the bar for the page of host; show() puts it on the page.
     */
    public Snackbar attachTo(SearchHost host) {
        Context context = host.getContext();
        // This is 12 dp in pixels. At density 2.0 the bar padding is 24 px and the icon's right
        // gap is 12 px.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        bar.setBackgroundColor(backgroundColor);
        // An icon of 0 means none was set, so no icon view is added even when showIcon is true.
        if (showIcon && icon != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(icon);
            iconView.setPadding(0, 0, pad / 2, 0);
            if (iconAnimated) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(300);
                iconView.startAnimation(fade);
            }
            bar.addView(iconView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(textColor);
        // Zero width with weight 1 gives the message all space left after icon and action, so long
        // text wraps instead of pushing the action off the bar.
        bar.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // A listener set without actionText has no view to attach to.
        if (!TextUtils.isEmpty(actionText)) {
            TextView actionView = new TextView(context);
            actionView.setText(actionText);
            actionView.setTextColor(actionTextColor);
            actionView.setOnClickListener(actionListener);
            bar.addView(actionView);
        }
        // host.getRootView() must be a ViewGroup, because the bar is added to it directly.
        return new Snackbar((ViewGroup) host.getRootView(), bar, gravity, duration, dismissible);
    }

    /**
     * A built bar of one page.
     */
    public static class Snackbar {
        private final ViewGroup parent;
        private final View view;
        private final int gravity;
        private final int duration;

        Snackbar(ViewGroup parent, View view, int gravity, int duration, boolean dismissible) {
            this.parent = parent;
            this.view = view;
            this.gravity = gravity;
            this.duration = duration;
            if (dismissible) {
                // Only a dismissible bar reacts to taps on its background.
                view.setOnClickListener(v -> dismiss());
            }
        }

        public void show() {
            ViewGroup.LayoutParams params;
            // A RelativeLayout root aligns the bar to its top or bottom edge. Any other root gets
            // FrameLayout params with the matching gravity.
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(gravity == Gravity.TOP ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
                params = lp;
            } else {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        gravity == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM);
            }
            parent.addView(view, params);
            // Removal is posted on the bar's own view and runs after the duration in milliseconds.
            view.postDelayed(this::dismiss, duration);
        }

        public void dismiss() {
            // When a tap has already removed the bar, the timer's later call finds it gone and
            // changes nothing.
            parent.removeView(view);
        }
    }
}
