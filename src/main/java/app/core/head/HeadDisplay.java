package app.core.head;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows a user's head: the photo when there is one, else the last two characters of the name on
 * a round coloured badge.
 */
public final class HeadDisplay {
    private static final int DEFAULT_COLOR = 0xFF3A82F7;

    private HeadDisplay() {
    }

    public static void showHead(ImageView icon, TextView text, String name, String photoUrl) {
        showHeadWithColor(icon, text, name, photoUrl, DEFAULT_COLOR, -1);
    }

    /**
     * color fills the name badge; textColor -1 keeps the text view's own colour.
     */
    public static void showHeadWithColor(ImageView icon, TextView text, String name, String photoUrl, int color, int textColor) {
        if (!TextUtils.isEmpty(photoUrl)) {
            icon.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            Glide.with(icon).load(photoUrl).into(icon);
            return;
        }
        Glide.with(icon).clear(icon);
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(color);
        icon.setImageDrawable(badge);
        icon.setVisibility(View.VISIBLE);
        String label = name == null ? "" : name.trim();
        text.setText(label.length() > 2 ? label.substring(label.length() - 2) : label);
        if (textColor != -1) {
            text.setTextColor(textColor);
        }
        text.setVisibility(View.VISIBLE);
    }
}
