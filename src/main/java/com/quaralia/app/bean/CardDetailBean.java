/*
 * Holds the settings of one portal card. The is...Card checks compare cardtype with the six TYPE
 * constants, and a value matching none makes every check false. Sizes are stored in dp and
 * converted to px through DensityUtil on each call. The background color falls back to white, and
 * the right-corner entrance is created on first request. Two cards are equal when their rowguid
 * matches, whatever their other fields hold.
 */
package com.quaralia.app.bean;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import app.core.device.DensityUtil;

/**
 * 门户卡片
 */
public class CardDetailBean implements ICardBean, Serializable {
    // 卡片类型
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_APPLICATION = "app";
    public static final String TYPE_WEB = "h5";
    public static final String TYPE_FOLDABLE_WEB = "foldh5";
    public static final String TYPE_CUSTOM_WEB = "customh5";
    public static final String TYPE_MINIH5 = "minih5";

    public String rowguid = "";
    public String cardguid = "";
    public String cardname = "";
    public String cardtype = "";
    public String contenturl = "";
    public String minih5 = "";
    // 标题栏左右两侧
    public String lefticon = "";
    public String lefttitle = "";
    public String lefttitlecolor = "";
    public String lefttitlesize = "";
    public String righticon = "";
    public String righttitle = "";
    public String righttitlecolor = "";
    public String righttitlesize = "";
    // 轮播间隔，单位毫秒
    public int bannerduring;
    /**
     * Either list may be null, and the getters return it as is.
     */
    public List<BannerBean> bannerlist;
    public List<ApplicationBean> applicationlist;
    // 默认高度、最大高度、圆角、左右边距，单位dp
    public int defaultheight;
    public int maxheight;
    public int radius;
    public int marginleft;
    public int marginright;
    public String backgroundcolor = "";
    // 右上角入口
    public RightCornerEntrance rightcornerentrance;

    @Override
    public String getRowguid() {
        return rowguid;
    }

    public String getCardguid() {
        return cardguid;
    }

    @Override
    public String getCardname() {
        return cardname;
    }

    public String getContenturl() {
        return contenturl;
    }

    public String getMinih5() {
        return minih5;
    }

    public String getLefticon() {
        return lefticon;
    }

    public String getLefttitle() {
        return lefttitle;
    }

    public String getLefttitlecolor() {
        return lefttitlecolor;
    }

    public String getLefttitlesize() {
        return lefttitlesize;
    }

    public String getRighticon() {
        return righticon;
    }

    public String getRighttitle() {
        return righttitle;
    }

    public String getRighttitlecolor() {
        return righttitlecolor;
    }

    public String getRighttitlesize() {
        return righttitlesize;
    }

    public int getBannerduring() {
        return bannerduring;
    }

    public List<BannerBean> getBannerlist() {
        return bannerlist;
    }

    public List<ApplicationBean> getApplicationlist() {
        return applicationlist;
    }

    public void setApplicationlist(List<ApplicationBean> applicationlist) {
        this.applicationlist = applicationlist;
    }

    public int getDefaultHeightPxValue() {
        // The value is converted on each call and not cached, so a change to defaultheight shows
        // at once.
        return DensityUtil.dp2px(defaultheight);
    }

    public int getMaxHeightPxValue() {
        return DensityUtil.dp2px(maxheight);
    }

    public int getRadius_2() {
        return DensityUtil.dp2px(radius);
    }

    public int getMarginLeft() {
        return DensityUtil.dp2px(marginleft);
    }

    public int getMarginRight() {
        return DensityUtil.dp2px(marginright);
    }

    public int getBackgroundColor() {
        // Null or empty text skips parsing and gives white.
        if (!TextUtils.isEmpty(backgroundcolor)) {
            try {
                // Forms such as #RRGGBB and #AARRGGBB are accepted. #FF0000 gives opaque red, and
                // #80FF0000 gives the same red at about half alpha.
                return Color.parseColor(backgroundcolor);
            } catch (IllegalArgumentException e) {
                // A string that parseColor rejects, such as #12345, is logged and also yields
                // white.
                e.printStackTrace();
            }
        }
        return Color.WHITE;
    }

    public RightCornerEntrance getRightCornerEntrance() {
        // The new instance is stored, so later calls return the same object. Its fields stay empty
        // strings until they are set.
        if (rightcornerentrance == null) {
            rightcornerentrance = new RightCornerEntrance();
        }
        return rightcornerentrance;
    }

    public boolean isBannerCard() {
        return TextUtils.equals(cardtype, TYPE_BANNER);
    }

    public boolean isApplicationCard() {
        return TextUtils.equals(cardtype, TYPE_APPLICATION);
    }

    public boolean isNormalWebCard() {
        return TextUtils.equals(cardtype, TYPE_WEB);
    }

    public boolean isFoldableWebCard() {
        return TextUtils.equals(cardtype, TYPE_FOLDABLE_WEB);
    }

    public boolean isCustomWebCard() {
        return TextUtils.equals(cardtype, TYPE_CUSTOM_WEB);
    }

    public boolean isMiniH5Card() {
        return TextUtils.equals(cardtype, TYPE_MINIH5);
    }

    /**
     * 同一门户卡片以rowguid区分，刷新后按此比对顺序
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CardDetailBean)) {
            return false;
        }
        // TextUtils.equals treats two null rowguids as equal, so such cards match each other.
        return TextUtils.equals(rowguid, ((CardDetailBean) o).rowguid);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only rowguid, with 0 for null, so equal cards give equal
        // hashes.
        return rowguid == null ? 0 : rowguid.hashCode();
    }

    /**
     * 卡片右上角入口
     */
    public static class RightCornerEntrance implements Entrance, Serializable {
        /**
         * These fields back the Entrance getters in the same way as in the other entrance beans.
         */
        public String guid = "";
        public String clicktype = "";
        public String android = "";
        public String h5url = "";
        public String minih5 = "";

        @Override
        public String getGuid() {
            return guid;
        }

        @Override
        public String getEntranceType() {
            return clicktype;
        }

        @Override
        public String getAndroidEntrance() {
            return android;
        }

        @Override
        public String getH5Entrance() {
            return h5url;
        }

        @Override
        public String getEPH5Entrance() {
            return minih5;
        }
    }
}
