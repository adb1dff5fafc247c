/*
 * Checks FilingNumber when a filing number is stored and the stored query URL is blank. The query
 * link should come from the bundled string resource, and the text should come back as stored.
 */
package app.filing;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AppContext;
import app.core.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class FilingNumberTest {

    @Test
    public void filingNumberFallsBackToTheBundledQueryUrl() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        // MMKV is initialised before AppContext and the store are used.
        AppContext.INSTANCE.init(app, false);
        // the id the app's R$string piece gives wpl_filing_number_url
        assertEquals("https://beian.miit.gov.cn/", app.getString(0x7f11077c));

        ConfigStore.INSTANCE.putString("app_filing_number", "ICP 12345678");
        ConfigStore.INSTANCE.putString("filing_number_queryurl", "");
        // FilingNumber reads the store once, when it is first touched
        assertEquals("https://beian.miit.gov.cn/", FilingNumber.INSTANCE.getFilingNumberUrl());
        // The text is returned exactly as stored, turned from its CharSequence into a String.
        assertEquals("ICP 12345678", FilingNumber.INSTANCE.getFilingNumberText().toString());
    }
}
