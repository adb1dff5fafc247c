/*
 * Loads the message types, and setNoDisturb takes a Boolean and an int type id; onDestroy releases.
 */
package app.view;

/**
 * info : 弹窗设置P接口
 */
public interface NotificationSettingPresenter {

    void loadMessageTypes();

    void setNoDisturb(Boolean isNoDisturb, int typeId);

    void onDestroy();
}
