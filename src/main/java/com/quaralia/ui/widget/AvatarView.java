package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Avatar image clipped to an oval (or to a rounded square); with the animation enabled it fades
 * in when a new image is set.
 */
public class AvatarView extends AppCompatImageView {
    public boolean enableAnim = true;
    public boolean oval = true;

    public AvatarView(Context context) {
        super(context);
        init();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (oval) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                } else {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getWidth() / 5f);
                }
            }
        });
    }

    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    /**
     * Clips the image to an oval when true, to a rounded square otherwise.
     */
    public void setOval(boolean oval) {
        this.oval = oval;
        invalidateOutline();
    }

    /**
     * Gives the background (seen behind a transparent or missing image) the same shape.
     */
    public void setOvalStyle(boolean oval) {
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setShape(oval ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (enableAnim && drawable != null) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
    }
}
