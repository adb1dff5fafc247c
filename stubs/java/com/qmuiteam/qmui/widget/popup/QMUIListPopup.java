/*
 * Stand-in for QMUI 1.x's QMUIListPopup (a list shown in a popup window under an anchor view),
 * which the served qmui 2.0.1 no longer has. Called members only.
 */
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

public class QMUIListPopup {
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;

    protected final Context mContext;
    private final BaseAdapter adapter;
    private int direction;
    private PopupWindow window;

    public QMUIListPopup(Context context, int direction, BaseAdapter adapter) {
        this.mContext = context;
        this.direction = direction;
        this.adapter = adapter;
    }

    /**
     * Layout the list is put in; 0 uses a plain frame.
     */
    protected int getRootLayout() {
        return 0;
    }

    /**
     * Builds the popup: width in pixels, height up to maxHeight, a tap on a row goes to listener.
     */
    public void create(int width, int maxHeight, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        View root = getRootLayout() == 0 ? null : LayoutInflater.from(mContext).inflate(getRootLayout(), null);
        ViewGroup container = root instanceof ViewGroup ? (ViewGroup) root : new FrameLayout(mContext);
        container.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int height = Math.min(container.getMeasuredHeight(), maxHeight);
        window = new PopupWindow(container, width, height, true);
        window.setOutsideTouchable(true);
    }

    /**
     * The grow animation is not played by this stand-in.
     */
    public void setAnimStyle(int animStyle) {
    }

    public void setPreferredDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Shows the popup below the anchor, or above it when the preferred direction is top.
     */
    public void show(View anchor) {
        if (direction == DIRECTION_TOP) {
            window.showAsDropDown(anchor, 0, -(anchor.getHeight() + window.getHeight()));
        } else {
            window.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
