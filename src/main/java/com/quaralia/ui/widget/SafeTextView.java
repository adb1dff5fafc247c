/*
 * A text view that reveals realText while pressed and shows a masked form otherwise, logging only
 * the masked form. dispatchTouchEvent handles down, up and cancel itself. It returns true for
 * every event without calling the superclass, so onTouchEvent and click listeners are not reached
 * through it.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.common.util.InputChecker;
import app.common.util.Logger2;

public class SafeTextView extends AppCompatTextView {
    public long downTime = 0; // 用户按下时的对比时间
    public long upTime = 0; // 用户抬起时的对比时间
    public String realText = "";

    public SafeTextView(Context context) {
        super(context);
    }

    public SafeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 将文字转换为“* ”形式
     */
    public String convertText(String realText) {
        // Only phone numbers and ID card numbers are masked, with the phone check first; anything
        // else comes back unchanged.
        String convertText = "";
        if (InputChecker.isMobile(realText)) {
            // check if it is phoneNumber
            convertText = InputChecker.maskPhoneNumber(realText);
        } else if (InputChecker.isIdCardNo(realText)) {
            // check if it is IdCardNo
            convertText = InputChecker.maskIdCardNo(realText);
        } else {
            convertText = realText;
        }
        return convertText;
    }

    private Object downLogText() {
        // 日志中只输出脱敏后的文字
        return "dev-test:ACTION_DOWN" + convertText(realText);
    }

    private Object upLogText() {
        return "dev-test:ACTION_UP" + convertText(realText);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) { // 用户按下时处理显示真实的文字内容
            downTime = System.currentTimeMillis();
            // A method reference is passed, so the log string is built only if the logger calls
            // it.
            Logger2.debug(this::downLogText);
            setText(realText);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) { // 用户抬起或手势取消后再显示脱敏后的文字内容
            upTime = System.currentTimeMillis();
            Logger2.debug(this::upLogText);
            setText(convertText(realText));
            // Both paths return true, so the hold time only decides whether the timestamps and
            // pressed state are reset.
            if (upTime - downTime > 500) {
                downTime = 0;
                upTime = 0;
                setPressed(false);
                return true;
            }
        }
        return true;
    }

    @Override
    public CharSequence getText() {
        return super.getText();
    }
    
    public void setRealText(String realText) {
        this.realText = realText;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }
}
