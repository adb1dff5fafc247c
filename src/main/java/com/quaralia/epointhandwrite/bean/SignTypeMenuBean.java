package com.quaralia.epointhandwrite.bean;

/**
 * One entry of the signing menu: icon, title and the screen it opens (null = handled by title).
 */
public class SignTypeMenuBean {
    private final int icon;
    private final String title;
    private final Class<?> activity;

    public SignTypeMenuBean(int icon, String title, Class<?> activity) {
        this.icon = icon;
        this.title = title;
        this.activity = activity;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getActivity() {
        return activity;
    }
}
