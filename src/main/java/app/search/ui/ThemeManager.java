package app.search.ui;

import com.quaralia.ui.baseactivity.control.ThemeBean;

/**
 * Holds the navigation bar theme that new bars apply.
 */
public class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private final ThemeBean currentTheme = new ThemeBean();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public ThemeBean getCurrentTheme() {
        return currentTheme;
    }
}
