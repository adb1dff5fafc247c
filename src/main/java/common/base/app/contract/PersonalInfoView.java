/*
 * Callbacks a personal-information screen implements to show profile data and open an edit page.
 */
package common.base.app.contract;

import java.util.Map;

/**
 * 个人信息页面
 */
public interface PersonalInfoView {
    void showBaseInfo(String photo, String username, String ouname);

    void showUserInfo(Map<String, String> userInfoMap);

    void openEditPage(Map<String, String> params, String valueStr);
}
