/*
 * Recolours every indicator dot on each page change, so no record of the previous selection is
 * needed.
 */
package lib.platform.ui.widget.banner.style.page;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.quaralia.ui.widget.banner.lib.widget.banner.base.BaseBanner;

/**
 * 选中页的指示点用选中色，其余用普通色
 */
public class IndicatorPageSelectedCallback implements BaseBanner.PageSelectedCallback {
    @Override
    public void onPageSelected(LinearLayout indicators, int position, int selectColor, int unselectColor) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            View dot = indicators.getChildAt(i);
            // Children whose background is not a GradientDrawable are skipped and keep their
            // colour. E.g. with four dots and position 2, only index 2 gets selectColor.
            if (dot.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) dot.getBackground()).setColor(i == position ? selectColor : unselectColor);
            }
        }
    }
}
