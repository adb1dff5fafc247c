package com.quaralia.ui.baseactivity.control;

/**
 * Colours and images of the navigation bar. A colour or image is a resource id (Integer), a
 * "#rrggbb" text or a resource name; null leaves the bar's own value.
 */
public class ThemeBean {
    public String themeId;
    public Object topbarBackground;
    public Object topbarBackImage;
    public Object topbarTitleTextColor;
    public Object topbarButtonTextColor;
    public Object otherImage;
    public Object otherImage2;
    public NbMarginBean nbMarginBean;

    /**
     * Paddings and margins of the bar and its search field in px; a negative value keeps the
     * layout's own.
     */
    public static class NbMarginBean {
        public int rootPaddingLeft = -1;
        public int rootPaddingRight = -1;
        public int rlnbPaddingLeft = -1;
        public int rlnbPaddingRight = -1;
        public int searchLeftMargin = -1;
        public int searchRightMargin = -1;
        public int searchMarginStart = -1;
        public int searchDrawablePadding = -1;
        public int voiceMarginLeft = -1;
        public int voiceMarginRight = -1;
        public int cancelMarginStart = -1;
    }
}
