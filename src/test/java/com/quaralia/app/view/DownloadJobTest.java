/*
 * Checks downloading at two levels against a StubServer. The first test opens DownloadActivity
 * with the url, filename, type and attachment id as extras. It pumps the main looper until an
 * event 4101 reports state 3, then compares the stored file's length with a fresh fetch of the
 * same URL. The second calls DownloadHelper directly with a proxy callback that records method
 * names, so the order of callbacks can be asserted. Setup registers on EventBus and starts the
 * server, and teardown undoes both.
 */
package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.util.PathUtil;
import app.core.AppContext;
import app.download.DownloadCallback;
import app.factory.ComponentFactory;
import app.net.model.ResultEvent;
import app.service.ServiceLocator;
import app.util.DownloadHelper;
import stubserver.StubServer;

/**
 * Download: the page starts the transfer (OkDownload, from the server stand-in), reports progress
 * and completion as event 4101, stores the file under the attachment folder of its type, and then
 * offers to open it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadJobTest {
    private StubServer server;
    /**
     * Holds the state value of each 4101 event in arrival order, read by the first test's wait
     * loop.
     */
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        // The presenter class is resolved by name through Class.forName at setup time rather than
        // imported.
        ComponentFactory.presenterPool.classMap.put("DownloadPresenter", Class.forName("com.quaralia.app.presenter.DownloadPresenter"));
        // as the system does for the okdownload AAR's manifest provider at start
        Robolectric.setupContentProvider(OkDownloadProvider.class, app.getPackageName() + ".com.liulishuo.okdownload");
        server = StubServer.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(ResultEvent event) {
        // Only code 4101 is collected, and its state is read from the event's data map and cast to
        // Integer.
        if (event.code == 4101) {
            states.add((Integer) event.data.get("state"));
        }
    }

    @Test
    public void aFileIsDownloadedAndOffered() throws Exception {
        String url = server.baseUrl() + "applets/demo-applet.zip";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
                .putExtra("url", url).putExtra("filename", "demo.zip").putExtra("type", "zip")
                .putExtra("attachguid", "a1").putExtra("defaultStart", true);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        assertEquals("demo.zip", activity.binding.fileNameText.getText().toString());

        // Polls for up to 20 seconds, idling the main looper on each pass so posted work runs, and
        // stops as soon as state 3 arrives.
        long end = System.currentTimeMillis() + 20000;
        while (!states.contains(3) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("completed: " + states, states.contains(3));
        // State 1 must appear, and its first occurrence must come before the first state 3.
        assertTrue(states.indexOf(1) >= 0 && states.indexOf(1) < states.indexOf(3));
        // Expected path: the zip type directory with the attachment id a1 appended, and the
        // filename extra as the file name.
        File file = new File(PathUtil.getTypeDir("zip") + "a1", "demo.zip");
        byte[] expected;
        try (InputStream in = new URL(url).openStream()) {
            expected = in.readAllBytes();
        }
        // Only the length is compared, against the bytes read again from the same URL.
        assertEquals(expected.length, file.length());
        assertEquals(View.VISIBLE, activity.binding.openButton.getVisibility());
        assertEquals(View.GONE, activity.binding.startButton.getVisibility());
    }

    /** DownloadHelper passes a block's progress to onProgressBlock and a block's end to onBlockEnd. */
    @Test
    public void blockProgressAndBlockEndReachTheirOwnCallbacks() throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // A dynamic proxy implements every DownloadCallback method at once, logging each method's
        // name and returning null.
        DownloadCallback callback = (DownloadCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DownloadCallback.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });
        String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/launch";
        // Downloads the same archive as pic.zip into the launch folder under the app's files
        // directory.
        DownloadHelper.startDownload(server.baseUrl() + "applets/demo-applet.zip", "pic.zip", dir, false, null, callback);
        long end = System.currentTimeMillis() + 20000;
        while (!events.contains("onTaskEnd") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("ended: " + events, events.contains("onTaskEnd"));
        // The first recorded callback whose name contains Block must be onProgressBlock, and the
        // whole event list serves as the failure message.
        assertEquals(events.toString(), "onProgressBlock", events.stream().filter(e -> e.contains("Block")).findFirst().orElse(null));

        // the server stand-in gives a HEAD request no length, so the transfer runs as one open-ended
        // block that OkDownload never ends itself: end it on the listener as OkDownload does
        DownloadTask task = DownloadHelper.tasks.get(DownloadHelper.tasks.size() - 1);
        ((DownloadListener4WithSpeed) task.getListener()).blockEnd(task, 0, null, null);
        // Ending the block on the listener of the most recent task in DownloadHelper.tasks must
        // make onBlockEnd the last recorded callback.
        assertEquals(events.toString(), "onBlockEnd", events.get(events.size() - 1));
    }
}
