/*
 * Checks that the licence check refuses in every case shown and leaves no licence behind: on the
 * main thread, with an empty address or a zero port, and against a port where nothing listens.
 * Off-thread calls go through checkOffMainThread, which runs check on a single worker and hands
 * back what it threw instead of rethrowing it.
 */
package cn.com.talvevo.mctk.lincense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import cn.com.talvevo.mctk.lincense.exception.PNXLicException;
import cn.com.talvevo.mctk.lincense.util.LicUtil;

/** The licence check stays in force: no licence exists and no server grants one. */
@RunWith(RobolectricTestRunner.class)
public class LicContextTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Runs the check off the main looper, as the SDK requires, and returns what it threw. */
    private Exception checkOffMainThread(final String addr, final int port) throws Exception {
        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            // The exception is returned as the Callable's result so the test can read its code. A
            // check that passes yields null.
            Future<Exception> f = ex.submit(new Callable<Exception>() {
                @Override
                public Exception call() {
                    try {
                        LicContext.getLincenseContext(app).check(addr, port);
                        return null;
                    } catch (Exception e) {
                        return e;
                    }
                }
            });
            return f.get();
        } finally {
            // shutdownNow runs even if get throws, so the worker thread does not outlive the test.
            ex.shutdownNow();
        }
    }

    @Test
    public void checkOnTheMainThreadIsRefusedBeforeAnyWork() throws Exception {
        try {
            LicContext.getLincenseContext(app).check();
            fail("the main thread must be refused");
        } catch (PNXLicException e) {
            assertEquals("C0400015", e.getErrorCode());
        }
    }

    @Test
    public void badParametersAreRefusedWithoutANetworkCall() throws Exception {
        // The two bad parameters get different codes, so an empty address and a zero port are told
        // apart.
        Exception e = checkOffMainThread("", 18443);
        assertEquals("C0400000", ((PNXLicException) e).getErrorCode());
        e = checkOffMainThread("127.0.0.1", 0);
        assertEquals("C0400001", ((PNXLicException) e).getErrorCode());
    }

    @Test
    public void unreachableServerLeavesNoLicenceBehind() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket right away leaves nothing
        // listening there when check connects.
        ServerSocket s = new ServerSocket(0);
        closedPort = s.getLocalPort();
        s.close();
        Exception e = checkOffMainThread("127.0.0.1", closedPort);
        assertNotNull("no licence may be granted", e);
        // Both the licence file on disk and the context's own view must show no licence.
        assertFalse(new File(LicUtil.getWriteAnsiFile(app)).exists());
        assertFalse(LicContext.getLincenseContext(app).isExistLic());
    }
}
