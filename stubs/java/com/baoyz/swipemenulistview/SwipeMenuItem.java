/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by any registry): one
 * item of a row's menu, shown as its title.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {
    private String title;

    public SwipeMenuItem(Context context) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
