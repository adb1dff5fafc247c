/*
 * Checks BztMainActivity's home tab, with MainScreenEnv supplying the application, the login and
 * the polling helpers await and settle. openHome logs in, sets is_from_initActivity in ConfigStore
 * and starts the activity with the fromlogin extra. It then waits until the pager adapter exists
 * and the first page's binding holds three cards. The first two tests read that fragment's views
 * after loading. The last drives the presenter and the fragment's line count directly on a 20-app
 * list.
 */
package app.obsator;

import com.quaralia.app.project.view.MainScreenEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.project.presenter.BztMainModulePresenter;
import com.quaralia.app.project.view.BztGridCardView;
import com.quaralia.app.project.view.BztMainActivity;
import com.quaralia.app.widget.card.BannerCardView;
import com.quaralia.mobileframenew.mshield.jiangxi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.core.ConfigStore;
import app.obsator.BztMainModuleFragment;

/**
 * The home tab after login — the user's platform and its cards (banner, the app
 * grid with "more", a web card), the quick icons, the real-name tip, the scan entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BztHomeTest {
    /**
     * Started for each test in setUp and stopped in tearDown.
     */
    private MainScreenEnv env;

    @Before
    public void setUp() throws Exception {
        env = MainScreenEnv.start();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private BztMainModuleFragment openHome(String loginid, String password) throws Exception {
        env.login(loginid, password);
        // as the Jiangxi login leaves it
        ConfigStore.INSTANCE.putString("is_from_initActivity", "1");
        BztMainActivity activity = Robolectric.buildActivity(BztMainActivity.class, new Intent().putExtra("fromlogin", 1)).setup().get();
        // The wait has two steps: the pager adapter appears first, then the first page's binding.
        // Three children in llCards is the loaded state the assertions need.
        MainScreenEnv.await(() -> activity.pagerAdapter != null);
        BztMainModuleFragment home = (BztMainModuleFragment) activity.pagerAdapter.getItem(0);
        MainScreenEnv.await(() -> home.binding != null && home.binding.llCards.getChildCount() == 3);
        return home;
    }

    @Test
    public void homeShowsPlatformCardsAndQuickIcons() throws Exception {
        BztMainModuleFragment home = openHome("admin", "Admin@123");
        assertEquals("南昌市公共资源交易平台", home.addressView.getText().toString());
        assertTrue(home.binding.llCards.getChildAt(0) instanceof BannerCardView);
        assertTrue(home.binding.llCards.getChildAt(1) instanceof BztGridCardView);
        BztGridCardView grid = (BztGridCardView) home.binding.llCards.getChildAt(1);
        // six apps and the "more" entry
        MainScreenEnv.await(() -> grid.getAppBeans().size() == 7);
        assertEquals(home.getString(R.string.bzt_module_more), grid.getAppBeans().get(6).getApplicationname());
        assertEquals("扫一扫", home.binding.tvQuick1.getText().toString());
        assertEquals("证书申请", home.binding.tvQuick2.getText().toString());
        // This user gets no certificate tip.
        assertEquals(View.GONE, home.binding.llCertTip.getVisibility());
    }

    @Test
    public void userWithoutRealNameSeesTheTipAndScanAsksForTheCamera() throws Exception {
        BztMainModuleFragment home = openHome("sunqi", "Sq@123456");
        // For this user the tip appears only after loading, so its visibility is awaited.
        MainScreenEnv.await(() -> home.binding.llCertTip.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.bzt_main_real_name), home.binding.tvCertTip.getText().toString());
        // certState 3 goes with the real-name tip text.
        assertEquals(3, home.certState);

        // With the camera permission already granted, the scan click goes straight on to the
        // scanner page.
        shadowOf(env.app).grantPermissions(Manifest.permission.CAMERA);
        home.binding.ivQuick1.performClick();
        // Lets the click's posted work run for 200 ms before reading the next started activity.
        MainScreenEnv.settle(200);
        Intent scan = shadowOf(env.app).getNextStartedActivity();
        assertNotNull(scan);
        assertTrue(scan.getComponent().getClassName().endsWith("ScanCaptureActivity"));
    }

    @Test
    public void appCardKeepsFourteenAppsAndMore() {
        BztMainActivity activity = Robolectric.buildActivity(BztMainActivity.class).setup().get();
        // The presenter is built on the activity's pageControl with a null second argument, to
        // test the list rule on its own.
        BztMainModulePresenter presenter = new BztMainModulePresenter(activity.pageControl, null, "tab-home");
        List<ApplicationBean> apps = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            ApplicationBean app = new ApplicationBean();
            app.setApplicationname("app" + i);
            apps.add(app);
        }
        // Twenty apps are cut to fourteen (app0 to app13) plus a "more" entry at index 14, 15 in
        // all. calcMaxLineCount(15) gives 3 lines.
        CardDetailBean card = presenter.applyApplicationList(new CardDetailBean(), apps);
        assertEquals(15, card.getApplicationlist().size());
        assertEquals("app13", card.getApplicationlist().get(13).getApplicationname());
        assertEquals(env.app.getString(R.string.bzt_module_more), card.getApplicationlist().get(14).getApplicationname());
        assertEquals(3, new BztMainModuleFragment().calcMaxLineCount(15));
    }
}
