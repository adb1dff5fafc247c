/*
 * An AppCompatTextView with the three standard constructors and nothing added.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text button of the navigation bar.
 */
public class NbTextView extends AppCompatTextView {

    public NbTextView(Context context) {
        super(context);
    }

    public NbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NbTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
