/*
 * Checks that MainController.init refuses an empty server address, and that with an address it
 * fails at container setup without leaving a key store behind.
 */
package com.mivevio.mybsdkzl.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mivevio.mybsdkzl.config.MYBConfig;
import com.mivevio.mybsdkzl.vo.Result;

@RunWith(RobolectricTestRunner.class)
public class MainControllerTest {

    @Test
    public void initWithoutServerAddressIsRefused() {
        Result r = MainController.init("", RuntimeEnvironment.getApplication());
        assertEquals("1", r.getResultCode());
        assertEquals("服务端地址不能为空", r.getResultValue());
    }

    @Test
    public void initThroughTheLicenceCheckIsRefused() {
        // certSupport is cleared first so the null check below proves init set nothing, not that
        // an earlier test left nothing.
        MYBConfig.certSupport = null;
        Result r = MainController.init("https://127.0.0.1:1", RuntimeEnvironment.getApplication());
        assertEquals("1", r.getResultCode());
        assertEquals("容器初始化失败", r.getResultValue());
        assertNull("no key store may be set up without a licence", MYBConfig.certSupport);
    }
}
