/*
 * Reuses the capsule with a back icon in the left slot, so back fires onLeftButtonClick and close
 * fires onRightButtonClick.
 */
package com.quaralia.ui.widget.midevik;

import android.content.Context;

import com.quaralia.ejs.R;

import app.base.listener.NavButtonListener;

/**
 * 网页左上角的按钮组：左为返回，右为关闭
 */
public class EPTH5NavLeftView extends EPTH5NavRightView {
    public EPTH5NavLeftView(Context context, boolean dark, NavButtonListener listener) {
        super(context, dark, listener, R.drawable.ic_nav_back, R.mipmap.img_midevik_close);
    }
}
