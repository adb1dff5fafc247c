/*
 * An image view that setRound clips to an oval sized to the view, or returns to the background
 * outline with clipping off.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button of the navigation bar; setRound clips it to a circle (an avatar).
 */
public class NbImageView extends AppCompatImageView {

    public NbImageView(Context context) {
        super(context);
    }

    public NbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRound(boolean round) {
        if (round) {
            // The oval is computed from the current width and height each time the outline is
            // requested, so a square view becomes a circle.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
        } else {
            // BACKGROUND is the platform's default outline provider.
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        }
        // Clipping is on only for round, so false leaves the image unclipped whatever the outline.
        setClipToOutline(round);
    }
}
