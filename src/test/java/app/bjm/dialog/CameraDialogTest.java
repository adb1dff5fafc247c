/*
 * Builds a CameraDialog over one enabled and one disabled monitor and a real player view, then
 * drives it by clicks under Robolectric. It checks the list height and that the disabled row
 * leaves no pick and shows a toast. It checks that picking the enabled row and pressing choose
 * closes the dialog, stores its play URL under "now_show_url" and loads that URL into the player's
 * video view. Finally, reopening and closing the dialog keeps the stored URL.
 */
package app.bjm.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.project.bjm.bean.BjmMonitorBean;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.core.AppContext;
import app.core.ConfigStore;
import app.core.device.DensityUtil;

/**
 * The monitor picker: a tap on an enabled monitor and "choose" play it in the page's player and
 * keep it as the one to show; a disabled one clears the pick and says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraDialogTest {
    private Activity activity;
    private SuperPlayerView player;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // MMKV has to be initialised before the app's stored values are used, so it runs before
        // AppContext.init.
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new SuperPlayerView(activity);
    }

    private static BjmMonitorBean monitor(String name, String url, String enabled) {
        BjmMonitorBean bean = new BjmMonitorBean();
        bean.monitorname = name;
        bean.playurl = url;
        // isenable is a string flag; this test uses "1" for enabled and "0" for disabled.
        bean.isenable = enabled;
        return bean;
    }

    private View row(CameraDialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.rv_camera);
        // Robolectric draws no frames, so the list is given an explicit 600 by 600 measure and
        // layout to bind its rows. Without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theChosenMonitorPlaysAndIsKept() {
        List<BjmMonitorBean> monitors = new ArrayList<>();
        monitors.add(monitor("北门", "rtmp://localhost/live/north", "1"));
        monitors.add(monitor("南门", "rtmp://localhost/live/south", "0"));
        CameraDialog dialog = new CameraDialog(activity, monitors, player);
        dialog.show();
        // Runs the work posted while the dialog was being shown, before its views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DensityUtil.dp2px(120), dialog.findViewById(R.id.ll_camera).getLayoutParams().height);

        row(dialog, 1).performClick();
        // -1 is the no-pick value the dialog keeps after a disabled row is tapped.
        assertEquals(-1, dialog.selectedIndex);
        assertEquals(activity.getString(R.string.bjm_not_enabled) + "南门", ShadowToast.getTextOfLatestToast());

        row(dialog, 0).performClick();
        dialog.findViewById(R.id.btn_choose).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("rtmp://localhost/live/north", ConfigStore.INSTANCE.getString("now_show_url"));
        // The player is expected to hold a VideoView as its first child, and that view's shadow
        // records the URI it was given.
        VideoView video = (VideoView) player.getChildAt(0);
        assertEquals("rtmp://localhost/live/north", shadowOf(video).getVideoURIString());

        // shown again, closing keeps what plays
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("rtmp://localhost/live/north", ConfigStore.INSTANCE.getString("now_show_url"));
    }
}
