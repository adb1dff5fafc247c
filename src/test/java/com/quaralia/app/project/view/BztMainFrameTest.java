/*
 * Drives BztMainActivity under Robolectric against a StubServer. Before each test, MainScreenEnv
 * starts the server and signs in a seed user. Each test builds the activity and waits on the main
 * looper until the tab strip or page reaches the expected state. It then checks the tab labels,
 * the unread badge, page switching, or which fragment class BztMainPagerAdapter gives for a tab's
 * type. The environment is rebuilt for every test and its server is stopped afterwards, so no
 * session or server state carries from one test to the next.
 */
package com.quaralia.app.project.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.project.adapter.BztMainPagerAdapter;
import com.quaralia.app.project.view.BztMainActivity;
import com.quaralia.mobileframenew.mshield.jiangxi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.ejs.midevik.ui.EpthPageFragment;
import app.ejs.page.BaseFragment;
import app.main.fragment.MainStatusFragment;
import app.obsator.BztMainModuleFragment;
import app.obsator.MessageFragment;
import app.obsator.RegionFragment;

/**
 * After login the main frame shows the user's tabs from the tab list, the unread
 * count on the message tab and switches pages by the strip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BztMainFrameTest {
    /**
     * Rebuilt in setUp for every test; it holds the Application, the server and the common-info
     * provider that the tests read.
     */
    private MainScreenEnv env;

    @Before
    public void setUp() throws Exception {
        // start() has to run before login(): it registers the providers, routes and plugins and
        // stores the start parameters that the login calls go through.
        env = MainScreenEnv.start();
        env.login("admin", "Admin@123");
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so the next test's start() gets a fresh one.
        env.stop();
    }

    @Test
    public void tabsBadgeAndSwitching() throws Exception {
        // The fromlogin extra of 1 matches a start coming from the login page.
        Intent intent = new Intent(env.app, BztMainActivity.class).putExtra("fromlogin", 1);
        BztMainActivity activity = Robolectric.buildActivity(BztMainActivity.class, intent).setup().get();
        LinearLayout strip = activity.findViewById(R.id.ll_tab);
        // The tabs are not there right after setup, so the test waits until the strip holds all
        // four before reading any label.
        MainScreenEnv.await(() -> strip.getChildCount() == 4);
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            // Each tab view keeps its label in tv_tab; the labels are collected in strip order, so
            // one list comparison checks both the names and their order.
            names[i] = ((TextView) strip.getChildAt(i).findViewById(R.id.tv_tab)).getText().toString();
        }
        assertEquals(Arrays.asList("首页", "消息", "区域", "我的"), Arrays.asList(names));
        // Adapter positions line up with strip positions: items 0 and 1 are the pages of the first
        // two tabs.
        assertTrue(activity.pagerAdapter.getItem(0) instanceof BztMainModuleFragment);
        assertTrue(activity.pagerAdapter.getItem(1) instanceof MessageFragment);

        // the seed user has two messages not dealt with: the badge sits on the message tab
        TextView badge = strip.getChildAt(1).findViewById(R.id.tv_tips);
        // The badge is shown only once the unread count has come back, so its visibility is
        // awaited rather than asserted straight away.
        MainScreenEnv.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        // Clicking the child at index 2 should move the pager to page 2; settle gives the click
        // and the page change about 300 ms of looper time.
        strip.getChildAt(2).performClick();
        MainScreenEnv.settle(300);
        assertEquals(2, activity.binding.viewPager.getCurrentItem());
        assertTrue(activity.pagerAdapter.getItem(2) instanceof RegionFragment);
    }

    @Test
    public void pageKindFollowsTheTabType() throws Exception {
        // There is no fromlogin extra here: the activity only supplies the FragmentManager for an
        // adapter built by hand below.
        BztMainActivity activity = Robolectric.buildActivity(BztMainActivity.class).setup().get();
        // tab() builds a bare TabsBean; type 1 with an h5 URL on the test server is expected to
        // give a BaseFragment web page.
        TabsBean web = tab("1", "");
        web.h5 = env.server.baseUrl() + "h5/notice.html";
        // Type 9 is expected to fall back to MainStatusFragment, with status 3 in its arguments.
        TabsBean unknown = tab("9", "");
        // Type 0 with a route path resolves through the route table that MainScreenEnv.start
        // filled, here to RegionFragment.
        TabsBean routed = tab("0", "/fragment/region");
        BztMainPagerAdapter adapter = new BztMainPagerAdapter(activity.getSupportFragmentManager(), Arrays.asList(web, unknown, routed));
        Fragment page = adapter.getItem(0);
        assertTrue(page instanceof BaseFragment);
        assertTrue(adapter.getItem(1) instanceof MainStatusFragment);
        assertEquals(3, adapter.getItem(1).getArguments().getInt("status"));
        assertTrue(adapter.getItem(2) instanceof RegionFragment);
        assertEquals(-1, adapter.indexOfPage());
    }

    @Test
    public void anAppletTabOpensTheApplet() throws Exception {
        // A second login replaces the setUp session with this user's; the trailing comment lists
        // the four tabs, so index 2 is the web tab and index 3 the applet.
        env.login("zhaoliu", "Zl@123456");   // tabs 首页, 我的, 网页 (h5), 小程序 (minih5 h5://demo-applet)
        Intent intent = new Intent(env.app, BztMainActivity.class).putExtra("fromlogin", 1);
        BztMainActivity activity = Robolectric.buildActivity(BztMainActivity.class, intent).setup().get();
        LinearLayout strip = activity.findViewById(R.id.ll_tab);
        MainScreenEnv.await(() -> strip.getChildCount() == 4);
        assertTrue(activity.pagerAdapter.getItem(2) instanceof BaseFragment);
        // The cast is made before the click so that the applet's webView can be polled; it fails
        // the test if index 3 holds another page type.
        EpthPageFragment applet = (EpthPageFragment) activity.pagerAdapter.getItem(3);
        strip.getChildAt(3).performClick();
        // the detail is fetched, the package downloaded, checked and unpacked, and its index page loaded
        MainScreenEnv.await(() -> String.valueOf(shadowOf(applet.webView).getLastLoadedUrl()).endsWith("index.html"));
        // A file: URL shows that the index page came from the unpacked local package.
        assertTrue(shadowOf(applet.webView).getLastLoadedUrl().startsWith("file:"));
    }

    /**
     * Sets only guid, name, type and route; the guid is built from the type, so type "9" gives
     * "t-9" and the name shows the type as well.
     */
    private static TabsBean tab(String type, String android) {
        TabsBean bean = new TabsBean();
        bean.tabguid = "t-" + type;
        bean.name = type;
        bean.type = type;
        bean.android = android;
        return bean;
    }
}
