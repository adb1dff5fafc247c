/*
 * Start and destroy calls around onStateChanged, which takes a Boolean and an int id.
 */
package app.view;

/**
 * info : 弹窗设置P接口
 */
public interface NotificationSettingPresenter {

    void onStart();

    void onStateChanged(Boolean isBool, int clientId);

    void onDestroy();
}
