/*
 * Lets the user draw a new unlock pattern twice and saves it once both drawings match. The
 * listener on LockPatternView passes each finished drawing to onPatternDetected, which picks a
 * MessageState. showState then sets the message text and color and acts on that state. The first
 * drawing of at least four cells is kept in firstPattern and shown on the indicator, and a
 * matching second drawing goes through onPatternConfirmed to saveGesture and finishWithResult.
 * Reset clears firstPattern so the next drawing counts as the first again, and leaving by back
 * reports RESULT_CANCELED.
 */
package com.quaralia.ui.component.lockpattern.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.lockpattern.widget.LockPatternIndicator;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

import app.core.ConfigStore;
import app.ui.lock.gesture.GestureSettings;
import app.ui.lock.gesture.store.GestureStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for creating a gesture pattern
 */
@Route(path = "/activity/createGestureActivity")
public class CreateGestureActivity extends FrmBaseActivity {

    /**
     * Status name
     */
    public enum MessageState {
        // The following is a status mapping table, (Text prompt, text color)
        DEFAULT(R.string.create_gesture_default, R.color.text_blue),
        CORRECT(R.string.create_gesture_correct, R.color.text_blue),
        LESSERROR(R.string.create_gesture_less_error, R.color.red_warning),
        CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.red_warning),
        CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.text_blue);

        /**
         * Each constant pairs a string resource shown in messageView with a color resource, and
         * showState reads both through getText and getColor.
         */
        public int textRes;
        public int colorRes;

        MessageState(final int textRes, final int colorRes) {
            this.textRes = textRes;
            this.colorRes = colorRes;
        }


        public static int getColor(final MessageState state) {
            return state.colorRes;
        }

        public static int getText(final MessageState state) {
            return state.textRes;
        }
    }

    /**
     * Uses the local route when local gesture checking is enabled
     */
    public static String getRoutePath() {
        // TextUtils.equals treats a missing config value as unequal, so only the exact value "1"
        // selects this activity; any other value, including null, routes to the security variant.
        return TextUtils.equals(ConfigStore.INSTANCE.getString("mbframe-check-gesture-local"), "1") ? "/activity/createGestureActivity" : "/activity/securityCreateGestureActivity";
    }

    public static void go(Activity activity, int requestCode) {
        // Both go overloads ask getRoutePath at call time, so which create screen opens depends on
        // the config value when go is called.
        PageRouter.getsInstance().build(getRoutePath()).withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).navigation(activity, requestCode);
    }

    public static void go(Fragment fragment, int requestCode) {
       PageRouter.getsInstance().build(getRoutePath()).withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).navigation(fragment, requestCode);
    }

    /**
     * First pattern drawn, kept until it is confirmed
     */
    public List<LockPatternView.Cell> firstPattern = null;
    /**
     * UI control
     */
    public LockPatternView patternView;
    public TextView resetButton;
    public LockPatternIndicator indicator;
    public TextView messageView;
    public GestureStorage gestureStore;

    /**
     * Setting listener
     */
    public LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Cancels a clear still pending from a failed confirmation (the delayed clear in
            // showState), so it cannot wipe the new stroke, then puts the view back in normal
            // display.
            patternView.cancelClearPattern();
            patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // A first drawing needs at least 4 cells. For example, a 3-cell stroke gives LESSERROR
            // and firstPattern stays null, while a 5-cell stroke is copied into a new list so
            // firstPattern does not share the list handed to the listener.
            if (firstPattern == null && pattern.size() >= 4) {
                firstPattern = new ArrayList<>(pattern);
                showState(MessageState.CORRECT, pattern);
            } else if (firstPattern == null && pattern.size() < 4) {
                showState(MessageState.LESSERROR, pattern);
            } else if (firstPattern != null) {
                if (firstPattern.equals(pattern)) {
                    showState(MessageState.CONFIRMCORRECT, pattern);
                } else {
                    showState(MessageState.CONFIRMERROR, pattern);
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the base class's navigation bar container before this screen's layout is set.
        pageControl.getSearchModel().getRootView().setWillNotDraw(true);
        pageControl.getSearchModel().getRootView().setVisibility(View.GONE);
        setLayout(R.layout.frm_create_gesture_activity);
        setTitle(this.getResources().getString(R.string.create_gesture_title));
        indicator = (LockPatternIndicator) findViewById(R.id.lockPatterIndicator);
        patternView = (LockPatternView) findViewById(R.id.lockPatternView);
        resetButton = (TextView) findViewById(R.id.resetBtn);
        messageView = (TextView) findViewById(R.id.messageTv);
        // initListeners uses resetButton and patternView, so it must run after the findViewById
        // calls above.
        initListeners();
    }

    public void initListeners() {
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Drops the first drawing so the next stroke is again treated as the first. It
                // also clears the indicator and, through the DEFAULT state, hides the reset
                // button.
                firstPattern = null;
                indicator.reset();
                showState(MessageState.DEFAULT, null);
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
            }
        });
        // gestureStore is assigned only here, so saveGesture depends on initListeners having run
        // before any pattern is confirmed.
        gestureStore = GestureStorage.getInstance(this);
        patternView.setOnPatternListener(patternListener);
    }

    /**
     * Saves the pattern once it is confirmed and finishes.
     */
    public void onPatternConfirmed(List<LockPatternView.Cell> pattern) {
        // The pattern is saved before finishing, so the caller gets RESULT_OK only after it is
        // written.
        saveGesture(pattern);
        patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        finishWithResult();
    }

    /**
     * Save gesture
     */
    public void saveGesture(List<LockPatternView.Cell> pattern) {
        // The cell list is turned into a string by GestureSettings.patternToString and stored
        // under GestureSettings.getGestureKey, the same key GestureLoginActivity reads.
        String patternString = GestureSettings.patternToString(pattern);
        gestureStore.putString(GestureSettings.getGestureKey(), patternString);
    }

    /**
     * Complete the setting and pass the result to the activity that called it.
     */
    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Sends the system back button through onNbBack, so both ways out report RESULT_CANCELED.
        onNbBack();
    }

    @Override
    public void onNbBack() {
        setResult(RESULT_CANCELED);
        super.onNbBack();
    }

    /**
     * Update LockPatternIndicator.
     */
    public void updateIndicator() {
        // There is nothing to show until a first pattern exists; showState only calls this from
        // CORRECT, right after firstPattern is set.
        if (this.firstPattern == null) {
            return;
        }
        indicator.setIndicator(this.firstPattern);
    }

    /**
     * Update UI when status changes
     */
    public void showState(MessageState s, List<LockPatternView.Cell> pattern) {
        // Text and color are always updated first; the switch then handles the display for each
        // state.
        messageView.setTextColor(ContextCompat.getColor(getContext(), MessageState.getColor(s)));
        messageView.setText(MessageState.getText(s));
        switch (s) {
            case DEFAULT:
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the screen
                // does not shift when it appears.
                resetButton.setVisibility(View.INVISIBLE);
                break;
            case CORRECT:
                resetButton.setVisibility(View.VISIBLE);
                updateIndicator();
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case LESSERROR:
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CONFIRMERROR:
                patternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // A failed confirmation is shown in error mode and cleared after 600. firstPattern
                // is kept, so the user can try again without starting over.
                patternView.clearPatternDelayed(600L);
                break;
            case CONFIRMCORRECT:
                // pattern is the confirmed drawing here; DEFAULT is the only state passed a null
                // pattern, and it never reaches this branch.
                onPatternConfirmed(pattern);
                break;
            default:
                break;
        }
    }
}
