/*
 * Interface through which a page host drives whichever navigation bar is installed. The host adds
 * the bar's root view to the page, reaches single views through the NavBarViews holder, and calls
 * methods for visibility, back button, titles, colors and theme. OnSearchListener carries the
 * search field's events, and NavBarListener extends it with tap callbacks.
 */
package app.search.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.NbTextView;

/**
 * Navigation bar of a page (SearchHost.getSearchModel). NavBarDefault and SearchPage implement it.
 */
public interface SearchController {

    View getRootView();

    NavBarViews getViews();

    void show();

    void hide();

    void showBack();

    void hideBack();

    void hideLine();

    void setTitle(String title);

    void setTitleAndSubtitle(String title, String subtitle);

    void setCustomTitle(View view);

    /**
     * The color, image and background setters take Object, so each implementation decides which
     * value kinds it accepts.
     */
    void setTitleColor(Object color);

    void setRightColor(Object color);

    void setArrow(boolean isShowArrow, int res);

    void setBackImage(Object image);

    void setBackground(Object background);

    void applyTheme(ThemeBean theme);

    /**
     * Search events of the bar's text field.
     */
    interface OnSearchListener {
        void onNbSearch(String keyWord);

        void onNbSearchClear();
    }

    /**
     * The bar's views; a layout may leave any of them out.
     */
    class NavBarViews {
        /**
         * nbRoot is the view DefaultSearchHost resizes when it adds or removes status-bar room.
         */
        public View nbRoot;
        public View line;
        public NbImageView nbLeftIv1;
        public DrawableText nbLeftTv1;
        public TextView nbLeftTv2;
        public ImageView nbLeftIv2;
        public NbImageView[] nbRightIvs;
        /**
         * Right-hand slots come as arrays, and DefaultSearchHost's right action uses index 0.
         */
        public NbTextView[] nbRightTvs;
        public View titleLayout;
        public FrameLayout nbCustomTitleLayout;
        public TextView nbTitle;
        public TextView nbTitle2;
        public NbImageView arrowIv;
        public FrameLayout nbCustomRightLayout;
        public FrameLayout nbCustomLeftLayout;
    }
}
