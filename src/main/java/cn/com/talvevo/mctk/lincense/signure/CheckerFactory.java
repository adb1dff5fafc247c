/*
 * Builds the list of license checks. At present this is one expiry check against the configured
 * valid date, run as an anonymous CheckerInf that throws PNXLicException when the license has
 * lapsed.
 */
package cn.com.talvevo.mctk.lincense.signure;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.com.talvevo.mctk.lincense.exception.PNXLicException;
import cn.com.talvevo.mctk.lincense.util.PropertiesUtil;

/**
 * 许可的检查项：有效期（mctk.properties 的 lic.validDate，yyyy-MM-dd，含当天）。
 */
public class CheckerFactory {

    public static List<CheckerInf> getCheckerList() {
        List<CheckerInf> list = new ArrayList<CheckerInf>();
        list.add(new CheckerInf() {
            @Override
            public void check() throws PNXLicException {
                // An empty or missing setting means no expiry, so the check passes.
                String validDate = PropertiesUtil.getvalidDate();
                if (TextUtils.isEmpty(validDate)) {
                    return;
                }
                try {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                    // Today is formatted and re-parsed so it becomes midnight, comparable with the
                    // parsed setting. On the valid date itself the two are equal and after is
                    // false, so that day still passes.
                    if (f.parse(f.format(new Date())).after(f.parse(validDate))) {
                        throw new PNXLicException("C0400017");
                    }
                } catch (java.text.ParseException e) {
                    throw new PNXLicException("C0400017");
                }
            }
        });
        return list;
    }
}
