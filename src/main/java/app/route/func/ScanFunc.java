/*
 * Handles the /func/scan route by finding an activity from the target and starting a scan whose
 * result goes to Tracker.handleResult.
 */
package app.route.func;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quaralia.pagerouter.annotation.Func;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.core.template.IFunc;

import app.scan.ScanLauncher;
import app.util.Tracker;

import org.jetbrains.annotations.Nullable;

@Func(path = "/func/scan")
public class ScanFunc implements IFunc {

    @Override
    public void invoke(@Nullable Object target, AbsMate mate, Bundle params) {
        // Platform and support-library fragments are both accepted and use their host activity;
        // any other target, null included, starts nothing.
        if (target instanceof Activity) {
            openScanner((Activity) target);
        } else if (target instanceof Fragment) {
            openScanner(((Fragment) target).getActivity());
        } else if (target instanceof android.app.Fragment) {
            openScanner(((android.app.Fragment) target).getActivity());
        }
    }

    public void openScanner(Context context) {
        // The lambda hands each scan result, together with the context captured here, to
        // Tracker.handleResult.
        ScanLauncher.INSTANCE.startScan(true, null, result -> {
            Tracker.getInstance().handleResult(context, result, true);
            return null;
        });
    }
}
