/*
 * A text view that shows its real text only while a finger is down and a masked form otherwise. It
 * also has helpers for a single compound drawable and a click guard. dispatchTouchEvent swaps
 * between realText and convertText(realText) on down, up and cancel. It consumes the up of any
 * hold longer than 500 ms, so no click follows. setOnClickListener installs the view itself, and
 * onClick blocks repeats for 500 ms before forwarding. clickAnimation adds press dimming.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.common.util.InputChecker;

/**
 * 处理数据脱敏：按下时显示真实文字，抬起后显示脱敏后的文字。
 */
public class SafeDrawableText extends AppCompatTextView implements View.OnClickListener {
    public boolean clickAnimation = false; // 是否需要点击效果
    public long downTime = 0; // 用户按下时的对比时间
    public long upTime = 0; // 用户抬起时的对比时间
    /**
     * setRealText only stores the value; the displayed text changes on the next down, up or
     * cancel, and the default empty string is what a press shows until then.
     */
    public String realText = "";

    public SafeDrawableText(Context context) {
        super(context);
    }

    public SafeDrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeDrawableText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 将文字转换为“* ”形式
     */
    public String convertText(String realText) {
        // Checks run in the order phone, ID card, bank card, and the first match picks the mask;
        // text matching none comes back unchanged.
        if (InputChecker.isMobile(realText)) {
            // check if it is phoneNumber
            return InputChecker.maskPhoneNumber(realText);
        } else if (InputChecker.isIdCardNo(realText)) {
            // check if it is IdCardNo
            return InputChecker.maskIdCardNo(realText);
        } else if (InputChecker.isBankCardNo(realText)) {
            // check if it is bankNo
            return InputChecker.maskBankCardNo(realText);
        } else {
            // return realText
            return realText;
        }
    }

    public void setDrawableRes(int resId, int position, int max, int min) {
        // A resId of 0 or below is ignored, leaving the current drawables as they are.
        if (resId > 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(),
                    resId);
            setDrawableAt(drawable, position, max, min);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) { // 用户按下时处理显示真实的文字内容
            downTime = System.currentTimeMillis();
            setText(realText);
        } else if (event.getAction() == MotionEvent.ACTION_UP) { // 用户抬起后再显示脱敏后的文字内容
            upTime = System.currentTimeMillis();
            setText(convertText(realText));
            // Example: down at 1000 ms and up at 1700 ms gives 700 > 500, so this up is consumed
            // here and does not reach the click logic; an up at 1300 ms gives 300 and is passed
            // on.
            if (upTime - downTime > 500) {
                downTime = 0;
                upTime = 0;
                setPressed(false);
                if (clickAnimation) {
                    setAlpha(1f); // 长按抬起不经过onTouchEvent，在此恢复点击效果
                }
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) { // 手势被取消时同样恢复脱敏后的文字内容
            setText(convertText(realText));
        }
        // DOWN is always taken, so the release or cancel that masks the text again comes here
        // even when the view is not clickable.
        return super.dispatchTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }

    public LinearLayout.LayoutParams layoutParams;

    public LinearLayout.LayoutParams getMyLayoutParams() {
        return layoutParams;
    }

    public void setDrawableAt(Drawable drawable, int index, int max, int min) {
        // Both values must differ from -1 to be used as width and height; if either is -1, the
        // drawable's minimum width and height are used.
        if (max != -1 && min != -1) {
            drawable.setBounds(0, 0, max, min);
        } else {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // Index 1 is top, 2 left, 3 right and 4 bottom; each call clears the other three sides,
        // and any other index sets bounds but attaches nothing.
        if (index == 1) {
            setCompoundDrawables(null, drawable, null, null);
        } else if (index == 3) {
            setCompoundDrawables(null, null, drawable, null);
        } else if (index == 2) {
            setCompoundDrawables(drawable, null, null, null);
        } else if (index == 4) {
            setCompoundDrawables(null, null, null, drawable);
        }
    }


    @Override
    public void onClick(View v) {
        // Disabled before forwarding, so taps in the next 500 ms find the view non-clickable until
        // the posted runnable restores it.
        setClickable(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setClickable(true);
            }
        }, 500);
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickAnimation) {
            if (!isClickable()) {
                setAlpha(1f);
            } else {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setAlpha(1f);
                        break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClickAnimation(boolean clickAnimation) {
        this.clickAnimation = clickAnimation;
        // Made clickable so that the dimming branch in onTouchEvent runs; on a non-clickable view
        // that branch only resets alpha to 1.
        setClickable(true);
    }

    public View.OnClickListener clickListener;

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The view registers itself so that onClick's repeat guard runs before the caller's
        // listener, which is kept in clickListener.
        super.setOnClickListener(this);
        clickListener = l;
    }

    @Deprecated
    public void setSaveClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setRealText(String realText) {
        this.realText = realText;
    }
}
