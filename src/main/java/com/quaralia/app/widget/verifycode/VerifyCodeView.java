/*
 * Numeric input box for a verification code, capped at CODE_LENGTH digits by a length filter.
 * After every text change it calls the listener: onInputComplete when the length is exactly
 * CODE_LENGTH, otherwise onInputChanged. Changes made through setEditContent trigger the same
 * callbacks.
 */
package com.quaralia.app.widget.verifycode;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.core.device.DeviceIdentity;

/**
 * 验证码输入框：输满 {@link #CODE_LENGTH} 位数字时回调 {@link OnInputCompleteListener#onInputComplete()}，
 * 其它变化回调 {@link OnInputCompleteListener#onInputChanged()}。
 */
public class VerifyCodeView extends AppCompatEditText {
    /**
     * 验证码位数
     */
    public static final int CODE_LENGTH = 6;

    public OnInputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Opens the numeric keyboard.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter keeps the text from growing past CODE_LENGTH, so a length equal to
        // CODE_LENGTH means the code is complete.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changes made before a listener is set are not reported.
                if (inputCompleteListener == null) {
                    return;
                }
                // Typing the sixth digit calls onInputComplete. Deleting one digit after that
                // calls onInputChanged, with 5 left.
                if (s.length() == CODE_LENGTH) {
                    inputCompleteListener.onInputComplete();
                } else {
                    inputCompleteListener.onInputChanged();
                }
            }
        });
    }

    public void setInputCompleteListener(OnInputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    /**
     * 已输入的验证码
     */
    public String getEditContent() {
        Editable text = getText();
        return text == null ? "" : text.toString();
    }

    /**
     * 填入（或以 "" 清空）验证码，并把键盘给输入框
     */
    public void setEditContent(Activity activity, String content) {
        // setText goes through the watcher, so a full code calls onInputComplete and "" calls
        // onInputChanged.
        setText(content);
        // Puts the cursor after the last character.
        setSelection(getEditContent().length());
        // The keyboard is requested only when an activity is given and it is not finishing.
        if (activity != null && !activity.isFinishing()) {
            DeviceIdentity.showSoftInput(this);
        }
    }

    public interface OnInputCompleteListener {
        void onInputComplete();

        void onInputChanged();
    }
}
