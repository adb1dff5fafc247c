/*
 * Unlocks the app by checking a drawn pattern against the one saved in GestureStorage, showing the
 * user's name and head image above the pattern. onCreate builds the view and calls initData, which
 * reads the launch extras and the saved pattern, attaches patternListener and allows five tries.
 * Each drawing goes through verifyPattern; a match leads to showState(CORRECT) and finishLogin,
 * which opens the next screen and finishes with RESULT_OK. Running out of tries, forgetting the
 * gesture or changing user all end in a logout, and the static starters choose the route from
 * config or the class from resources.
 */
package com.quaralia.ui.component.lockpattern.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

import app.core.AppContext;
import app.core.ConfigStore;
import app.core.head.HeadDisplay;
import app.common.util.Logger2;
import app.service.ServiceLocator;
import app.ui.lock.error.ExceptionWrapper;
import app.ui.lock.gesture.GestureSettings;
import app.ui.lock.gesture.codes.GestureRequestCodes;
import app.ui.lock.gesture.store.GestureStorage;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import java.util.List;

/**
 * Login Screen
 */
@Route(path = "/activity/gestureLoginActivity")
public class GestureLoginActivity extends FrmBaseActivity {

    /**
     * Returns the login class configured in resources, or this class.
     */
    public static Class<? extends GestureLoginActivity> getProxyClass() {
        // Falls back to GestureLoginActivity when the resource is missing or names no loadable
        // class; the exception is only printed.
        Class clazz = GestureLoginActivity.class;
        try {
            int id = ResManager.getStringInt("proxy_gesture_login_activity");
            clazz = Class.forName(AppContext.getApplication().getString(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clazz;
    }

    /**
     * Status name
     */
    public enum LoginState {
        /**
         * The ERROR text is used as a format string and gets the remaining tries count in
         * showState.
         */
        DEFAULT(R.string.gesture_default, R.color.text_blue),
        ERROR(R.string.gesture_error, R.color.red_warning),
        CORRECT(R.string.gesture_correct, R.color.text_blue);

        public int textRes;
        public int colorRes;

        LoginState(int textRes, int colorRes) {
            this.textRes = textRes;
            this.colorRes = colorRes;
        }

        public static int getColor(final LoginState state) {
            return state.colorRes;
        }

        public static int getText(final LoginState state) {
            return state.textRes;
        }
    }

    /**
     * It is static, so every instance shares it; in the code shown it is only ever reset to false,
     * in finishLogin.
     */
    public static boolean loginInProgress;

    /**
     * Read once in initData, so a change to storage while this screen is open is not seen.
     */
    public String savedPattern;
    /**
     * Attempts left before the user has to log in again
     */
    public int remainingTries;
    /**
     * UI control
     */
    public LockPatternView patternView;
    public TextView messageView;
    public TextView forgetButton;
    public TextView changeUserButton;
    public TextView headText;
    public ImageView headIcon;
    public TextView nameView;
    public LinearLayout rootLayout;

    /**
     * Comes from the launching intent. It decides where finishLogin goes and whether back sends
     * the app to the home screen.
     */
    public int requestCode;
    /**
     * Targets for the screen after a successful unlock; finishLogin tries mainClassName first and
     * uses nextPageRoute only when it is empty.
     */
    public String mainClassName;
    public String nextPageRoute;

    /**
     * Gesture storage
     */
    public GestureStorage gestureStore;
    /**
     * Looked up when the instance is created, before onCreate, and used for the shown name, color
     * and photo.
     */
    public final ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);


    /**
     * Returns the request code.
     */
    public int getRequestCode() {
        return this.requestCode;
    }

    /**
     * Jump to login page
     */
    public static void startForResult(Activity activity, int requestCode) {
        // requestCode goes both into the extra that initData reads back and into the result
        // request.
        PageRouter.getsInstance().build(getRoutePath()).withInt("requestCode", requestCode).navigation(activity, requestCode);
    }

    public static String getRoutePath() {
        // Uses the same config switch as CreateGestureActivity.getRoutePath: only "1" selects this
        // route.
        return TextUtils.equals(ConfigStore.INSTANCE.getString("mbframe-check-gesture-local"), "1") ? "/activity/gestureLoginActivity" : "/activity/securityGestureLoginActivity";
    }

    public static void go(Context context, Class main) {
        // Unlike the route-based starters, this opens the proxy class directly and sets no
        // requestCode extra, so initData falls back to GestureRequestCodes.defaultCode.
        Intent intent = new Intent(context, getProxyClass());
        if (main != null) {
            intent.putExtra("mainClassName", main.getName());
        }
        context.startActivity(intent);
    }

    public static void go(Context context) {
        go(context, null);
    }

    public static void openGestureLogin(Activity activity, int i) {
        // Does the same as startForResult.
        PageRouter.getsInstance().build(getRoutePath()).withInt("requestCode", i).navigation(activity, i);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.getSearchModel().getRootView().setWillNotDraw(true);
        pageControl.getSearchModel().getRootView().setVisibility(View.GONE);
        setLayout(R.layout.frm_gesture_login_activity);
        pageControl.getSearchModel().hide();
        headIcon = (ImageView) findViewById(R.id.iv_head);
        headText = (TextView) findViewById(R.id.tv_head);
        patternView = (LockPatternView) findViewById(R.id.lockPatternView);
        messageView = (TextView) findViewById(R.id.messageTv);
        forgetButton = (TextView) findViewById(R.id.forgetGestureBtn);
        changeUserButton = (TextView) findViewById(R.id.changeuserBtn);
        nameView = (TextView) findViewById(R.id.nameTv);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);

        String displayname = infoProvider.getUserInfo().optString("displayname");
        nameView.setText(displayname);
        String backgroundcolor = infoProvider.getUserInfo().optString("backgroundcolor");
        // hasColor false means no color. A missing, empty or unparseable backgroundcolor keeps it
        // false, and a parse failure is reported through Logger2.
        int color = -1;
        boolean hasColor = false;
        if (!TextUtils.isEmpty(backgroundcolor)) {
            try {
                color = Color.parseColor(backgroundcolor);
                hasColor = true;
            } catch (Exception e) {
                Logger2.error(new ExceptionWrapper(e));
            }
        }
        // A parsed colour takes the colored head path; no colour uses plain showHead.
        if (hasColor) {
            HeadDisplay.showHeadWithColor(headIcon, headText, displayname, infoProvider.getUserPhoto(), color, -1);
        } else {
            HeadDisplay.showHead(headIcon, headText, displayname, infoProvider.getUserPhoto());
        }


        forgetButton.setOnClickListener(view -> onForgetClick(view));
        changeUserButton.setOnClickListener(view -> onChangeUserClick(view));
        initData();
    }

    public static Object wrapError(Exception e) {
        return e;
    }


    private void onForgetClick(View view) {
        performForgetGesture();
    }

    private void onChangeUserClick(View view) {
        performChangeUser();
    }

    public void applyStatusBarPadding() {
        if (pageControl.isImmersive()) {
            // Adds the status bar height to the current top padding, so each call adds it again;
            // initData calls it once.
            rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop() + pageControl.getStatusBarHeight(), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
        }
    }


    /**
     * Data initialization
     */
    public void initData() {
        mainClassName = getIntent().getStringExtra("mainClassName");
        // The intent key is "nextPageBuild", which differs from the field name.
        nextPageRoute = getIntent().getStringExtra("nextPageBuild");
        requestCode = getIntent().getIntExtra("requestCode", GestureRequestCodes.defaultCode);
        // Get the saved gesture
        gestureStore = GestureStorage.getInstance(this);
        savedPattern = gestureStore.getString(GestureSettings.getGestureKey());

        // The listener is attached after savedPattern is read, so every check uses the loaded
        // value.
        patternView.setOnPatternListener(patternListener);
        patternView.setTactileFeedbackEnabled(true);
        showState(LoginState.DEFAULT);

        // Five wrong drawings are allowed: verifyPattern lowers the count on each miss, and the
        // fifth miss leads to the relogin prompt.
        setRemainingTries(5);
        applyStatusBarPadding();
    }


    public void finishLogin() {
        try {
            // When launched with createCode, a successful check opens the create screen with that
            // code instead of a next page.
            if (requestCode == GestureRequestCodes.createCode) {
                CreateGestureActivity.go(this, GestureRequestCodes.createCode);
            } else {
                if (!TextUtils.isEmpty(mainClassName)) {
                    // If Class.forName fails, control goes to the catch, and the finally block
                    // still runs.
                    Class<?> mainClass = Class.forName(mainClassName);
                    startActivity(new Intent(this, mainClass));
                } else if (!TextUtils.isEmpty(nextPageRoute)) {
                    PageRouter.getsInstance().build(nextPageRoute).navigation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs even after an exception, so the screen always finishes with RESULT_OK and
            // clears loginInProgress.
            loginInProgress = false;
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Switch users
     */
    public void performChangeUser() {
        // Nothing changes unless the user confirms, and unlike performForgetGesture the saved
        // pattern stays in place.
        AlertDialogUtil.showConfirm(this, getString(R.string.gesture_changge_user),
                getString(R.string.gesture_confirm_changge_user),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EpointAppManager.getInstance().logout();
                    }
                }, null);
    }

    /**
     * Forgotten gesture: clears the saved gesture and logs in again
     */
    public void performForgetGesture() {
        AlertDialogUtil.showConfirm(this, getString(R.string.gesture_forget_gesture),
                getString(R.string.gesture_relogin),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears GestureSettings and removes the stored pattern under the key
                        // CreateGestureActivity writes, then logs out.
                        GestureSettings.clear();
                        gestureStore.remove(GestureSettings.getGestureKey());
                        EpointAppManager.getInstance().logout();
                    }
                }, null);
    }

    /**
     * Check whether your gesture is correct
     */
    public void verifyPattern(List<LockPatternView.Cell> pattern) {
        // A null pattern changes nothing and uses up no try.
        if (null != pattern && GestureSettings.checkPattern(pattern, savedPattern)) {
            showState(LoginState.CORRECT);
        } else if (pattern != null) {
            // This is a pre-decrement. Starting from 5, misses leave 4, 3, 2 and 1, each with an
            // ERROR message; the fifth miss reaches 0 and shows the relogin prompt, whose button
            // logs out.
            if (--remainingTries <= 0) {
                AlertDialogUtil.showAlert(getContext(),
                        getResources().getString(R.string.prompt),
                        getString(R.string.gesture_error_relogin),
                        false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EpointAppManager.getInstance().logout();
                            }
                        });
            } else {
                showState(LoginState.ERROR);
            }
        }
    }

    /**
     * Sets the number of remaining attempts.
     *
     * @param remainingTries int
     */
    public void setRemainingTries(int remainingTries) {
        // Called once, from initData, with 5.
        this.remainingTries = remainingTries;
    }


    /**
     * Shows an error message and puts the LockPatternView in error mode.
     */
    public void showErrorMessage(String text) {
        // Takes any text, unlike showState, but always uses the ERROR color and error display
        // mode.
        messageView.setTextColor(ContextCompat.getColor(getContext(), LoginState.getColor(LoginState.ERROR)));
        messageView.setText(text);
        patternView.setPattern(LockPatternView.DisplayMode.ERROR);
    }


    /**
     * Change the text of the message view
     */
    public void showState(LoginState state) {
        messageView.setTextColor(ContextCompat.getColor(getContext(), LoginState.getColor(state)));
        switch (state) {
            case DEFAULT:
                messageView.setText(LoginState.getText(state));
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                // The ERROR string is filled with remainingTries, for example 3 after two misses.
                showErrorMessage(getString(LoginState.getText(state), remainingTries));
                break;
            case CORRECT:
                messageView.setText(LoginState.getText(state));
                // finishLogin finishes the activity, so no step should follow it in this case.
                finishLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For any requestCode other than loginCode and createCode, back opens the home screen and
        // returns true. The event is consumed, so this screen stays underneath instead of closing.
        if (requestCode != GestureRequestCodes.loginCode && requestCode != GestureRequestCodes.createCode && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            pageControl.getActivity().startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean enableSlidClose() {
        return false;
    }

    /**
     * The unlock listening process will be performed.
     */
    public LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Only cancels a pending clear. Unlike the create screen, it does not reset the
            // display mode here, so an error display is not reset when a new stroke starts.
            patternView.cancelClearPattern();
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // Every finished drawing, whatever its size, is checked, and a wrong one counts as a
            // try.
            verifyPattern(pattern);
        }
    };
}
