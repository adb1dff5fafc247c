/*
 * A single call that hands over String-to-Object rows to display.
 */
package app.view;

import java.util.List;
import java.util.Map;

/**
 * info : 弹窗设置
 */
public interface NotificationSettingView {
    void showMessageTypes(List<Map<String, Object>> list);
}
