/*
 * Receives a platform list to display and the position to mark as the selected platform.
 */
package app.api.contract;

import com.quaralia.app.project.bean.PlatformBean;

import java.util.List;

public interface PlatformView {
    /**
     * 显示平台列表
     */
    void showPlatforms(List<PlatformBean> result);

    /**
     * 设置定位部署
     */
    void showSelectedIndex(int position);
}
