/*
 * Drives the login screen: it shows the privacy consent dialog, starts an optional update check
 * and runs the login sequence through a SessionApiImpl model. A login call is followed by
 * requestUserInfo, which checks the login state and stores the user info. It then calls logout on
 * the model, and on success calls checkEMP, which calls changePassword and reports success, cancel
 * or error to the LoginCallback view. isLogining tracks whether a login is in progress, and every
 * failure path clears it. onDestroy drops the view and page references, so later callbacks
 * null-check them before use.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILogin;
import com.quaralia.app.widget.dialog.EjsDialog;
import app.net.api.ResponseCallback;
import app.core.ConfigStore;
import app.common.util.ToastUtil;
import app.core.device.DensityUtil;
import app.view.AccountManager;
import app.view.LoginCallback;
import app.launch.SessionApiImpl;
import app.util.AppUpdater;
import app.util.Tracker;
import app.util.UserSession;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import app.service.ServiceLocator;
import app.search.ui.SearchHost;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONObject;

public class LoginPresenter implements ILogin.IPresenter {

    /**
     * Created once in the constructor as a SessionApiImpl. Every network step below goes through
     * this instance, and getLoginModel returns the same object.
     */
    private final AccountManager loginModel;
    private SearchHost pageControl;
    private LoginCallback loginView;
    private AppUpdater updateApp;
    /**
     * Set true in startLogin and reset to false only in the failure and cancel branches of the
     * callbacks. The success branches leave it as it is.
     */
    private boolean isLogining = false;

    public LoginPresenter(SearchHost pageControl, LoginCallback loginView) {
        this.pageControl = pageControl;
        this.loginView = loginView;
        loginModel = new SessionApiImpl();
    }

    /**
     * Shows the privacy dialog only when the user has not yet agreed to the current policy.
     * Agreement is stored under "PrivacyisAgree": "1" for the bundled page, or the remote URL
     * itself when "service_privacy_url" is configured. If that URL is later changed, the stored
     * value no longer matches and the dialog appears again.
     */
    public static void showPrivacy(final SearchHost pageControl) {
        ConfigStore InstanceConfig = ConfigStore.INSTANCE;
        String privacyURL = InstanceConfig.getString("service_privacy_url");
        String isAgrees = InstanceConfig.getString("PrivacyisAgree");
        String titlePrivacy = pageControl.getContext().getString(R.string.service_privacy_title);
        String wplPrivacyAgree = pageControl.getContext().getString(R.string.wpl_privacy_agree);
        String privacyRefuse = pageControl.getContext().getString(R.string.privacy_refuse);


        // Both dialog variants share this listener: refusing the policy dismisses the dialog and
        // terminates the process.
        DialogInterface.OnClickListener negativeListen = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.exit(0);
            }
        };

        // No remote policy URL is configured, so the bundled local page is shown, and only if "1"
        // has not been stored yet.
        if (TextUtils.isEmpty(privacyURL)) {
            if (!TextUtils.equals(isAgrees, "1")) {
                showLocalPrivacy(pageControl, titlePrivacy, wplPrivacyAgree, privacyRefuse, (dialog, which) -> {
                    ConfigStore.INSTANCE.putString("PrivacyisAgree", "1");
                    dialog.dismiss();
                }, negativeListen);
            }
        } else {
            // The stored agreement is compared against the URL itself, so consent is tied to one
            // specific policy address.
            if (!TextUtils.equals(privacyURL, isAgrees)) {
                DialogInterface.OnClickListener positiveListen = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Storing the URL rather than a flag makes the equality check above pass
                        // on later launches until the configured URL changes.
                        ConfigStore.INSTANCE.putString("PrivacyisAgree", privacyURL);
                        dialog.dismiss();
                    }
                };
                // The final false argument is passed through to EjsDialog.create along with the
                // title, URL and button labels.
                EjsDialog dlg = new EjsDialog().create(titlePrivacy, privacyURL, wplPrivacyAgree, privacyRefuse, false);
                dlg.setPositiveListener(positiveListen);
                dlg.setNegativeListener(negativeListen);
                // The cast assumes the host activity is an AppCompatActivity, because a support
                // FragmentManager is needed to show the dialog fragment.
                dlg.show(((AppCompatActivity) pageControl.getActivity()).getSupportFragmentManager(), "myAlert");
            }
        }
    }

    /**
     * Builds a WebView holding the bundled service_privacy.html asset and shows it inside a
     * non-cancelable view dialog with the given agree and refuse listeners.
     */
    public static void showLocalPrivacy(SearchHost pageControl, String titlePrivacy, String wplPrivacyAgree, String privacyRefuse, DialogInterface.OnClickListener positiveListen, DialogInterface.OnClickListener negativeListen) {
        WebView webView = new WebView(pageControl.getContext());
        DisplayMetrics outMetrics = new DisplayMetrics();
        pageControl.getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // A fixed 260dp height converted to pixels; on a screen with density 3 this gives 780 px,
        // while the width fills the parent.
        int height = DensityUtil.dp2px(pageControl.getContext(), 260f);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
        ));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl("file:///android_asset/service_privacy.html");
        // Taps on links inside the policy page are routed to Tracker.openUrl instead of navigating
        // the embedded WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Tracker.getInstance().openUrl(pageControl.getContext(), url, false);
                // Returning true tells the WebView the load was handled, so the dialog keeps
                // showing the policy page.
                return true;
            }
        });
        AlertDialogUtil.showViewDialog(pageControl.getContext(), titlePrivacy, false, webView, 0, wplPrivacyAgree, privacyRefuse, positiveListen, negativeListen);
    }

    @Override
    public void start() {
        // An update check runs only when the launching intent carries needCheckUpdate=true. It is
        // automatic and shows no tip, and onDestroy releases it.
        if (null != pageControl
                &&
                pageControl.getActivity().getIntent().getBooleanExtra("needCheckUpdate", false)) {
            updateApp = new AppUpdater(pageControl);
            updateApp.setSilent(true);
            updateApp.setShowDialog(false);
            updateApp.checkUpdate();
        }
        if (loginView != null) {
            // Hands the model's stored login token to the view, for example so it can pre-fill or
            // decide on auto-login.
            loginView.onLoginMessage(loginModel.getLoginToken());
        }
        Tracker.track();
    }

    @Override
    public void onDestroy() {
        // Releases the updater and drops the view and page references. Every async callback below
        // checks loginView or pageControl for null, so responses arriving after destruction are
        // ignored.
        if (updateApp != null) {
            updateApp.release();
            updateApp = null;
        }
        if (loginView != null) {
            loginView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public void startLogin(String userName, String password, Map<String, String> extra) {
        // Marked before the request is sent, so isLogining returns true while the network call is
        // pending.
        isLogining = true;
        loginModel.disconnect();
        if (pageControl != null) {
            // Nothing is sent when pageControl is already null. A successful response shows a
            // toast, hides the loading indicator and starts requestUserInfo while the page is attached.
            loginModel.login(pageControl.getContext(), userName, password, extra, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject object) {
                    ToastUtil.show("token请求成功");
                    if (pageControl != null) {
                        pageControl.hideLoading();
                        requestUserInfo();
                    }
                }

                @Override
                public void onFailure(int errorCode, String message, JsonObject object) {
                    // Failure clears the in-progress flag before passing the server message to the
                    // view.
                    isLogining = false;
                    if (loginView != null) {
                        loginView.onLoginError(message);
                    }
                }
            });

        }
    }

    @Override
    public void initFaceLoginView(String guid) {
    }

    @Override
    public boolean isLogining() {
        return isLogining;
    }

    @Override
    public void clearLoginInfo() {
        loginModel.clearLoginInfo();
    }

    public void requestUserInfo() {
        // Second stage of the login. It fetches the login state and, when an instant-messaging
        // plugin is required, rejects user info that has no non-empty "sequenceid". Otherwise it
        // stores the info and moves on to logout and then checkEMP.
        loginModel.checkLoginState(pageControl.getContext(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                if (object != null) {
                    //启用即时通讯插件时，用户信息须带即时通讯id
                    if (!ServiceLocator.get(ICommonInfoProvider.class).isImIdOptional()
                            && ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("rongy|ccim|fastmsg|qim")
                            && (!object.has("sequenceid") || object.get("sequenceid").isJsonNull()
                            || TextUtils.isEmpty(object.get("sequenceid").getAsString()))) {
                        isLogining = false;
                        if (loginView != null) {
                            loginView.onLoginError("缺少即时通讯id");
                        }
                    } else {
                        // The raw JSON is stored before detectImType runs, which depends on the
                        // user info just set.
                        ServiceLocator.get(ICommonInfoProvider.class).setUserInfo(object.toString());
                        UserSession.getInstance().detectImType();
                        // Only a successful logout callback continues to checkEMP, and only while
                        // the page is still attached.
                        loginModel.logout(new ResponseCallback<JsonObject>() {

                            @Override
                            public void onResponse(JsonObject object) {
                                if (pageControl != null) {
                                    checkEMP();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String message, JsonObject object) {
                                isLogining = false;
                                if (loginView != null) {
                                    loginView.onLoginError(message);
                                }
                            }
                        });
                    }
                } else {
                    // A null response is treated as a failure with no message.
                    isLogining = false;
                    if (loginView != null) {
                        loginView.onLoginError(null);
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject object) {
                isLogining = false;
                if (loginView != null) {
                    loginView.onLoginError(message);
                }
            }
        });
    }

    public void checkEMP() {
        // Reads identity fields from the stored user info; optString yields an empty string for
        // any missing key rather than null.
        ICommonInfoProvider commonInfo = ServiceLocator.get(ICommonInfoProvider.class);
        JSONObject userInfoO = commonInfo.getUserInfo();
        String loginId = userInfoO.optString("loginid");
        String userguid = userInfoO.optString("userguid");
        String displayname = userInfoO.optString("displayname");

        // The callback is raw-typed, so the response is cast to JsonObject and its "code" is read
        // as an int.
        loginModel.changePassword(pageControl.getContext(), loginId, userguid, displayname, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                JsonObject eMPPasswordInfo = (JsonObject) response;
                // Code 1010 routes to onLoginCancel. Any other code counts as success, but
                // onLoginSuccess is called only while both page and view are attached.
                if (eMPPasswordInfo.get("code").getAsInt() == 1010) {//取消
                    isLogining = false;
                    if (loginView != null) {
                        loginView.onLoginCancel();
                    }
                } else {//成功
                    if (pageControl != null) {
                        if (loginView != null) {
                            loginView.onLoginSuccess();
                        }
                    }

                }
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject object) {
                isLogining = false;
                if (loginView != null) {
                    loginView.onLoginError(message);
                }
            }
        });
    }

    public AccountManager getLoginModel() {
        return loginModel;
    }

    public LoginCallback getLoginView() {
        return loginView;
    }

    public SearchHost getPageControl() {
        return pageControl;
    }

    public AppUpdater getUpdateApp() {
        return updateApp;
    }
}
