/*
 * Declares the hooks that a floating window's content supplies. They build the left menu, right
 * menu and logo views, set their backgrounds, and reset the logo's animation state. They also
 * react when a menu opens or the logo is clicked, and release resources in onDestroy.
 */
package e.e.i.f.e.floatwindow;

import android.view.LayoutInflater;
import android.view.View;

public interface FloatWindowCallback {
    void onLeftMenuOpen(View leftMenu);

    void onRightMenuOpen(View rightMenu);

    void onLogoClick(View logoView);

    View createLeftMenu(LayoutInflater layoutInflater, View.OnTouchListener onTouchListener);

    View createRightMenu(LayoutInflater layoutInflater, View.OnTouchListener onTouchListener);

    View createLogoView(LayoutInflater layoutInflater);

    void resetLogoAnimation(int screenW, View logoView);

    void applyLogoBackground(View logoView, boolean isScrollTopMode, boolean isScrollBottomMode, float alpha);

    void applyLeftBackground(View leftMenu);

    void applyRightBackground(View rightMenu);

    void onDestroy();
}
