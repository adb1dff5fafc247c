/*
 * Drives each route func through PageRouter with a bare Robolectric activity as the navigation
 * target, then checks what the func started, showed or recorded. Before every test, setUp rebuilds
 * the shared singletons in one fixed sequence: storage, app context, the common-info service, a
 * fresh app manager, and the router with its route registry. The tests then read the host's shadow
 * for started intents and idle the main looper so posted work runs. Finally they inspect a toast,
 * the IM provider's recorded calls or a rebuilt search page.
 */
package app.route.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quaralia.app.view.SearchActivity;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.pagerouter.core.template.IRouteRoot;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import app.core.AppContext;
import app.route.registry.RouteRootRegistry;
import app.service.ServiceLocator;
import app.util.UserSession;
import frame.ext.plugin.base.Plugin;

/**
 * The route funcs of the message and contact pages: /func/scan decodes a QR picture and acts on
 * its text, /func/createGroup asks the IM whether it is signed in and then opens group creation,
 * /func/search opens the search page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteFuncJobTest {
    private Application app;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Every singleton set up below is bound to this Robolectric application.
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        // Later lookups of ICommonInfoProvider, such as the one in the group test, return this
        // instance.
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        // Clears the manager's static instance by reflection, so getInstance builds a new one for
        // this test's application instead of reusing one left by an earlier test.
        Field manager = EpointAppManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        EpointAppManager.getInstance().init(app);
        // The /func paths used by the tests resolve only through the route roots passed here.
        PageRouter.init(app, new IRouteRoot[]{new RouteRootRegistry()}, "workplatform", "ui");
        // setup carries the activity through create, start and resume; its shadow records every
        // activity started from it, in order.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private File qr(String text) throws Exception {
        // Encodes the text into a 240×240 matrix in which get(x, y) is true for a dark module.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // Copies all 57,600 cells into the bitmap; under the NATIVE graphics mode set on the
        // class, the bitmap holds real pixels for the PNG encoder to write.
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Every call writes the same cache file, so the second scan in a test replaces the first
        // picture.
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs /func/scan from the host page and lets the scan page read the picture. */
    private void scan(String text) throws Exception {
        PageRouter.getsInstance().build("/func/scan").withTarget(host).navigation();
        // The route must start the scan page for a result; the assertion pins its class.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ScanCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // Copies the started intent, keeping any extras the route set, and adds the picture's file
        // URI as a string under "image".
        Intent intent = new Intent(started.intent).putExtra("image", Uri.fromFile(qr(text)).toString());
        Robolectric.buildActivity(ScanCaptureActivity.class, intent).setup();
        // Runs the work posted to the main looper, through to the route acting on the decoded
        // text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aScannedCodeIsShownOrOpened() throws Exception {
        // Text that is not an address comes back as a toast holding exactly the scanned text.
        scan("Meeting room A-301");
        assertEquals("Meeting room A-301", ShadowToast.getTextOfLatestToast());

        // The web plugin is created before the second scan so that an address has a web page to
        // open in.
        Plugin ejs = new com.quaralia.ejs.plugin.ApplicationLogic();
        ejs.setApplication(app);
        ejs.onCreate();
        scan("https://example.org/notice?id=7");
        // Pops started intents until one targets EJSWebLoader; other starts recorded on the host
        // are skipped, and null means the queue ran out.
        Intent opened;
        do {
            opened = shadowOf(host).getNextStartedActivity();
        } while (opened != null && !EJSWebLoader.class.getName().equals(opened.getComponent().getClassName()));
        assertTrue("the address opens in a web page", opened != null);
        // The bean extra carries the scanned address unchanged as its pageUrl.
        assertEquals("https://example.org/notice?id=7", ((EJSBean) opened.getSerializableExtra("bean")).pageUrl);
    }

    @Test
    public void createGroupOpensOnlyForASignedInIm() throws Exception {
        // The IM plugin's provider records each call it receives as a string, read back through
        // calls().
        Plugin im = new com.quaralia.ccim.plugin.ApplicationLogic();
        im.setApplication(app);
        im.onCreate();
        ICommonInfoProvider info = ServiceLocator.get(ICommonInfoProvider.class);

        // This user info has no sequenceid, which the test treats as an IM that is not signed in.
        info.setUserInfo(new JSONObject().put("displayname", "张三").put("userguid", "u1").toString());
        // Dropping the cached session makes the next read pick up the user info just set.
        UserSession.instance = null;
        // Recorded calls may already exist, so the test compares against this baseline rather than
        // zero.
        long before = groups();
        PageRouter.getsInstance().build("/func/createGroup").withTarget(host).navigation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no IM account, no group", before, groups());

        info.setUserInfo(new JSONObject().put("displayname", "张三").put("userguid", "u1").put("sequenceid", "s1").toString());
        UserSession.instance = null;
        // With a sequenceid present, the route should reach group creation and pass the groupname
        // extra through.
        PageRouter.getsInstance().build("/func/createGroup").withTarget(host).withString("groupname", "项目组").navigation();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one new call is expected; the message prints every recorded call to help
        // diagnose a failure.
        assertEquals(com.quaralia.ccim.plugin.ImProvider.calls().toString(), before + 1, groups());
        assertTrue(com.quaralia.ccim.plugin.ImProvider.calls().stream().anyMatch(c -> c.contains("goCreateGroup") && c.contains("groupname=项目组")));
    }

    /**
     * Counts only the recorded calls that begin with goCreateGroup.
     */
    private static long groups() {
        return com.quaralia.ccim.plugin.ImProvider.calls().stream().filter(c -> c.startsWith("goCreateGroup")).count();
    }

    @Test
    public void searchOpensTheSearchPage() {
        PageRouter.getsInstance().build("/func/search").withTarget(host).navigation();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("com.quaralia.app.view.SearchActivity", started.getComponent().getClassName());
        // The route opens the search page with an empty keyword, not a missing one.
        assertEquals("", started.getStringExtra("search_keyword"));
    }

    /** Records cleared on the search page stay cleared when the page opens again. */
    @Test
    public void clearedSearchRecordsStayClearedOnTheNextSearchPage() {
        PageRouter.getsInstance().build("/func/search").withTarget(host).navigation();
        Intent started = shadowOf(host).getNextStartedActivity();
        // Builds a real search page from a copy of the routed intent.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(started)).setup().get();
        // A search leaves one record to clear.
        search.onNbSearch("张三");
        search.onNbSearchClear();   // the box emptied: the records show
        assertEquals(View.VISIBLE, search.searchRecordView.getVisibility());
        search.searchRecordView.clearButton.performClick();   // iv_clear

        // A second page from the same intent sees only what the first page left behind.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, new Intent(started)).setup().get();
        assertTrue(again.searchRecordView.history.toString(), again.searchRecordView.history.isEmpty());
        // With no history, the records view stays hidden.
        assertEquals(View.GONE, again.searchRecordView.getVisibility());
    }
}
