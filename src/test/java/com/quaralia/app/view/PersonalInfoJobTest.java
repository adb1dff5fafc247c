package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.quaralia.app.project.view.LoginFlowTestBase;
import com.quaralia.ui.widget.SafeDrawableText;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A personal-info field edited and saved (a wrong e-mail is refused first); the
 * page gets the saved value back.
 */
public class PersonalInfoJobTest extends LoginFlowTestBase {

    @Test
    public void editedFieldIsSavedAndHandedBack() throws Exception {
        loggedIn();
        PersonalInfoEditActivity edit = Robolectric.buildActivity(PersonalInfoEditActivity.class, new Intent()
                .putExtra("pageTitle", "Email").putExtra("key", "email").putExtra("text", "")).setup().get();
        edit.binding.inputEdit.setText("not-an-address");
        edit.onNbRight(null, 0);
        assertEquals(0, shadowOf(edit).getResultCode());
        edit.binding.inputEdit.setText("li@example.org");
        edit.onNbRight(null, 0);
        await("saved", () -> shadowOf(edit).getResultCode() == -1);
        assertEquals("li@example.org", shadowOf(edit).getResultIntent().getStringExtra("text"));
    }

    /** A row's value shows the real number while pressed and is masked again on release or cancel. */
    @Test
    public void aValueShownWhilePressedIsMaskedAgainOnReleaseAndOnCancel() {
        SafeDrawableText value = new SafeDrawableText(app); // as PersonalInfoPresenter.addUserInfo fills a row
        value.setRealText("13800000001");
        value.setText(value.convertText("13800000001"));
        FrameLayout row = new FrameLayout(app);
        row.setOnClickListener(v -> { }); // the row itself opens the edit page
        row.addView(value, new FrameLayout.LayoutParams(200, 50));
        row.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 200, 50);
        String masked = value.getText().toString();
        for (int end : new int[]{MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            assertEquals("13800000001", value.getText().toString());
            row.dispatchTouchEvent(MotionEvent.obtain(0, 100, end, 10, 10, 0));
            assertEquals(masked, value.getText().toString());
        }
    }
}
