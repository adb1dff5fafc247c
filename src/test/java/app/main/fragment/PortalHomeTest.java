/*
 * Drives the main screen's portal tab under Robolectric on a fixed small phone screen, against a
 * MainScreenEnv server after a login. setUp opens BztMainActivity as after login, finds the
 * MainModuleFragment among the pager's pages and waits until its three default cards are shown.
 * One test switches portal, pulls to refresh and checks that the server saw a card request, then
 * returns to the default portal and edits its cards through EditCardActivity. The other test feeds
 * showCardList new data and checks the grid card's applications.
 */
package app.main.fragment;

import com.quaralia.app.project.view.MainScreenEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.project.view.BztMainActivity;
import com.quaralia.app.view.EditCardActivity;
import com.quaralia.app.widget.card.BannerCardView;
import com.quaralia.app.widget.card.gridcard.GridCardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.main.fragment.MainModuleFragment;

/**
 * The portal home tab — the default portal's cards, switching portal, pull to
 * refresh, editing the cards, and a refresh taking the applications from the new card data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PortalHomeTest {
    private MainScreenEnv env;
    private BztMainActivity activity;
    private MainModuleFragment portal;

    @Before
    public void setUp() throws Exception {
        env = MainScreenEnv.start();
        env.login("sunqi", "Sq@123456");
        // Setting fromlogin to 1 opens the activity the way it is opened after logging in.
        activity = Robolectric.buildActivity(BztMainActivity.class, new Intent().putExtra("fromlogin", 1)).setup().get();
        MainScreenEnv.await(() -> activity.pagerAdapter != null);
        for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
            // If several pages are a MainModuleFragment, the last one is used.
            if (activity.pagerAdapter.getItem(i) instanceof MainModuleFragment) {
                portal = (MainModuleFragment) activity.pagerAdapter.getItem(i);
            }
        }
        // Three cards mark the default portal as loaded, and the assertions below depend on that
        // layout.
        MainScreenEnv.await(() -> portal.binding != null && portal.binding.llContainer.getChildCount() == 3);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void defaultPortalSwitchRefreshAndEdit() throws Exception {
        assertEquals("我的工作台", portal.titleView.getText().toString());
        assertTrue(portal.binding.llContainer.getChildAt(0) instanceof BannerCardView);
        assertTrue(portal.binding.llContainer.getChildAt(1) instanceof GridCardView);

        // the switcher lists the tab's portals; picking one shows its cards
        portal.getNbViewHolder().titleLayout.performClick();
        // The switcher opens asynchronously, so the test waits for it before searching its views
        // for the portal name.
        MainScreenEnv.await(() -> portal.portalChangeFragment.isExpanded());
        TextView hall = findText(portal.portalChangeFragment.getView(), "办事大厅");
        assertNotNull(hall);
        hall.performClick();
        MainScreenEnv.await(() -> portal.binding.llContainer.getChildCount() == 1);
        assertEquals("办事大厅", portal.titleView.getText().toString());

        // pull to refresh asks for the shown portal's cards again
        int before = env.server.calls().size();
        pull(portal.binding.refreshLayout);
        MainScreenEnv.await(() -> env.server.calls().subList(before, env.server.calls().size()).contains("api:getcardbyprotalguid 200"));

        // card editing: the edit page gets the portal, hides a card and saves; the page reloads
        portal.portalChangeFragment.loadPortal("unknown-key");
        MainScreenEnv.await(() -> portal.binding.llContainer.getChildCount() == 3);
        portal.binding.ivEditCard.performClick();
        // Editing opens EditCardActivity for a result. The captured intent both builds that
        // activity and identifies the result delivered back.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals("portal-work", request.intent.getStringExtra("portalguid"));
        ActivityController<EditCardActivity> edit = Robolectric.buildActivity(EditCardActivity.class, request.intent).setup();
        MainScreenEnv.await(() -> edit.get().cardAdapter != null && edit.get().binding.cardList.getChildCount() == 3);
        ViewGroup firstRow = (ViewGroup) edit.get().binding.cardList.getChildAt(0);
        // The second child of the first row hides that card, leaving two.
        firstRow.getChildAt(1).performClick();
        assertEquals(2, edit.get().cardAdapter.getItemCount());
        // Saving is done through the right-hand navigation button, and the page finishes once
        // saved.
        edit.get().onNbRight(null, 0);
        MainScreenEnv.await(() -> edit.get().isFinishing());
        // Delivering RESULT_OK to the main activity makes the portal reload with the two saved
        // cards.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        MainScreenEnv.await(() -> portal.binding.llContainer.getChildCount() == 2);
    }

    @Test
    public void refreshedGridTakesTheNewApplications() {
        GridCardView grid = (GridCardView) portal.binding.llContainer.getChildAt(1);
        CardDetailBean fresh = new CardDetailBean();
        fresh.rowguid = "row-card-work-apps";
        // Carries the rowguid of the work portal's application card and the application card type.
        fresh.cardtype = CardDetailBean.TYPE_APPLICATION;
        ApplicationBean only = new ApplicationBean();
        only.setApplicationname("新应用");
        fresh.setApplicationlist(Collections.singletonList(only));
        List<CardDetailBean> list = new ArrayList<>();
        list.add(fresh);
        portal.showCardList(list);
        // Read again after showCardList, since the refresh may have put a different view in that
        // slot.
        grid = (GridCardView) portal.binding.llContainer.getChildAt(1);
        assertEquals(1, grid.getAppBeans().size());
        assertEquals("新应用", grid.getAppBeans().get(0).getApplicationname());
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too.
        // The search is depth-first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger pulling the page down from its top. */
    public static void pull(View layout) {
        // The finger goes down at y 20 and moves in 40 px steps to 600. That makes fifteen moves,
        // with event times t+40 to t+600, before it lifts at t+700; x stays at 100 throughout.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
    }
}
