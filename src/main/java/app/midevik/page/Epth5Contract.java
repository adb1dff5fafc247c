/*
 * Implemented by a page controller so callers can read its mini-program and drive back and close.
 */
package app.midevik.page;

import com.quaralia.ejs.midevik.bean.Epth5Bean;

/**
 * 小程序页面（页面控制器一侧）：所属小程序、返回与关闭
 */
public interface Epth5Contract {
    String getAppid();

    Epth5Bean getEpth5Bean();

    void onBackPressed();

    /**
     * @return 页面自己处理了关闭（登记了 OnPageDestroy）时为true
     */
    boolean onClose();
}
