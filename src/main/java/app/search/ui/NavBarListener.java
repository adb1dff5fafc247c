package app.search.ui;

import android.view.View;

/**
 * Taps on the navigation bar, passed on by NavBarDefault.
 */
public interface NavBarListener extends SearchController.OnSearchListener {

    void onNbBack();

    void onNbLeft(View view);

    void onNbRight(View view, int index);

    void onNbTitle(View view);
}
