package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quaralia.app.project.view.LoginFlowTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Issue 11 job 5: a personal-info field edited and saved (a wrong e-mail is refused first); the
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
}
