/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by any registry): fills
 * the menu of a row when SwipeMenuListView builds it.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
