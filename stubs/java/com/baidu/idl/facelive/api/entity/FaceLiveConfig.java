/*
 * Stand-in for the Baidu face liveness SDK (com.baidu.idl.facelive.api): capture settings.
 */
package com.baidu.idl.facelive.api.entity;

/**
 * Capture settings, defaulting to three cached images, compression 80 and the result view shown.
 */
public class FaceLiveConfig {
    private int cacheImageNum = 3;
    private int compressValue = 80;
    private boolean showResultView = true;

    public void setCacheImageNum(int cacheImageNum) {
        this.cacheImageNum = cacheImageNum;
    }

    public void setCompressValue(int compressValue) {
        this.compressValue = compressValue;
    }

    public void setShowResultView(boolean showResultView) {
        this.showResultView = showResultView;
    }

    public boolean isShowResultView() {
        return showResultView;
    }
}
