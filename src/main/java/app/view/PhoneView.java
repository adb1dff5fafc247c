/*
 * Shows a phone string, or hides it with a call that takes no argument.
 */
package app.view;

/**
 * info ：号码拨打
 */
public interface PhoneView {

    void showPhone(String phone);

    void hidePhone();
}
