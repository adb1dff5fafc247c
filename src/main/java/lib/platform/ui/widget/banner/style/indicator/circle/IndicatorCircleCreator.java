/*
 * Creates one banner indicator dot as a plain View with an oval GradientDrawable background,
 * whatever the position. No colour is set here; that background type is the kind
 * IndicatorPageSelectedCallback recolours.
 */
package lib.platform.ui.widget.banner.style.indicator.circle;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.quaralia.ui.widget.banner.lib.widget.banner.base.BaseBanner;

/**
 * 圆点指示器
 */
public class IndicatorCircleCreator implements BaseBanner.IndicatorCreator {
    @Override
    public View createIndicator(Context context, int position) {
        View dot = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        dot.setBackground(circle);
        return dot;
    }
}
