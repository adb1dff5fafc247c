/*
 * Builds a small file tree under the app's files directory, then drives FileManageActivity under
 * Robolectric to check its four tabs, select-and-delete, ordering, rename and the selection
 * result. setUp prepares MMKV, the app context, a common-info service and two class-pool entries,
 * then writes files with staggered modification times. Before each test it writes the tree again.
 * open starts the activity on that root and drains the main looper, names reads a tab's adapter,
 * and row lays out a tab's list so its rows exist.
 */
package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.FileManagePagerView;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.AppContext;
import app.factory.ComponentFactory;
import app.service.ServiceLocator;

/**
 * Local files: the four tabs sort what lies below the root, the item menu and select mode delete,
 * the order list reverses, rename keeps the extension, and opened for a selection a tap hands the
 * path back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileManageJobTest {
    /**
     * Directory under the app's files dir that holds every fixture file and that open passes as
     * the activity's "path".
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        // The pools map a short name to a class, so lookups of these two names resolve to the real
        // presenter and adapter classes.
        put(ComponentFactory.presenterPool.classMap, "FileManagePresenter", "com.quaralia.app.presenter.FileManagePresenter");
        put(ComponentFactory.adapterPool.classMap, "FileOrderAdapter", "com.quaralia.app.adapter.FileOrderAdapter");
        root = new File(app.getFilesDir(), "files-root");
        // Ages are seconds before now, so a larger age means an older file: data.bin (1000) is
        // newest, then photo.png, notes.txt and report.pdf (4000). half.temp and the file under
        // .thumnail never appear in the asserted lists.
        file("Attach/doc/report.pdf", 4000);
        file("notes.txt", 3000);
        file("Download/photo.png", 2000);
        file("data.bin", 1000);
        file("half.temp", 5000);
        file(".thumnail/small.png", 5000);
    }

    private static void put(Map<String, Class> pool, String name, String className) throws Exception {
        pool.put(name, Class.forName(className));
    }

    /**
     * Creates parent folders first and writes the name as the content. An age of 4000 sets the
     * modification time to now minus 4,000,000 ms.
     */
    private void file(String name, long age) throws Exception {
        File f = new File(root, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        f.setLastModified(System.currentTimeMillis() - age * 1000);
    }

    /**
     * select adds the "isSelect" extra. Idling the main looper runs work posted during setup
     * before any list is read.
     */
    private FileManageActivity open(boolean select) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManageActivity.class)
                .putExtra("path", root.getAbsolutePath()).putExtra("title", "我的文件");
        if (select) intent.putExtra("isSelect", true);
        FileManageActivity activity = Robolectric.buildActivity(FileManageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns names in the adapter's own order, which is the order shown on screen.
     */
    private static List<String> names(FileManageActivity activity, int tab) {
        List<String> names = new ArrayList<>();
        for (File f : ((FileManagePagerView) activity.pageViews.get(tab)).getAdapter().files) names.add(f.getName());
        return names;
    }

    /**
     * findViewHolderForAdapterPosition only finds bound rows. Without this exact 720x1280 measure
     * and layout it returns null, and itemView throws.
     */
    private static View row(FileManageActivity activity, int tab, int position) {
        RecyclerView list = ((FileManagePagerView) activity.pageViews.get(tab)).listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabsSelectDeleteAndOrder() {
        FileManageActivity activity = open(false);
        // Tab 0 holds all four visible files, newest first. Tab 1 holds the two documents,
        // including report.pdf from a nested folder. Tab 2 holds the image and tab 3 the rest.
        assertEquals(List.of("data.bin", "photo.png", "notes.txt", "report.pdf"), names(activity, 0));
        assertEquals(List.of("notes.txt", "report.pdf"), names(activity, 1));
        assertEquals(List.of("photo.png"), names(activity, 2));
        assertEquals(List.of("data.bin"), names(activity, 3));

        activity.binding.tabSecond.performClick();
        assertEquals(1, activity.presenter.getPageIndex());

        // the item menu: select mode, then select the whole page and delete it
        row(activity, 1, 0).findViewById(R.id.file_more).performClick();
        // The more button on row 0 of tab 1 (notes.txt) opens a popup that shows the file's
        // absolute path.
        assertEquals(root.getAbsolutePath() + "/notes.txt", activity.popupBinding.pathText.getText().toString());
        activity.popupBinding.selectButton.performClick();
        assertEquals(View.VISIBLE, activity.binding.bottomActions.getVisibility());
        activity.binding.selectAllButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After select all, the tag holds 2, one for each row of tab 1. The looper must be idled
        // before reading it.
        assertEquals(2, (int) activity.binding.selectedCountText.getTag());
        activity.binding.deleteButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deletion removes both files from disk, nested one included, then leaves select mode and
        // refreshes tab 0 as well.
        assertFalse(new File(root, "notes.txt").exists());
        assertFalse(new File(root, "Attach/doc/report.pdf").exists());
        assertEquals(View.GONE, activity.binding.bottomActions.getVisibility());
        assertEquals(List.of("data.bin", "photo.png"), names(activity, 0));
        assertTrue(names(activity, 1).isEmpty());

        // oldest first, then rename keeps the extension
        RecyclerView orders = activity.binding.orderList;
        // The order list gets the same measure-and-layout treatment so that its first row exists
        // to click.
        orders.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        orders.layout(0, 0, 720, 400);
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Oldest first puts photo.png (2000 s old) before data.bin (1000 s).
        assertEquals(List.of("photo.png", "data.bin"), names(activity, 0));
        activity.binding.tabFirst.performClick();
        // With tab 0 current, row 0 is photo.png. The dialog prefills the name without ".png", and
        // "holiday" becomes Download/holiday.png in the same folder.
        activity.presenter.clickRename(0);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.im_dialog_et).getRootView();
        assertEquals("photo", ((EditText) dialog.findViewById(R.id.im_dialog_et)).getText().toString());
        ((EditText) dialog.findViewById(R.id.im_dialog_et)).setText("holiday");
        ((Button) dialog.findViewById(R.id.btn_positive)).performClick();
        assertTrue(new File(root, "Download/holiday.png").exists());
        assertEquals(List.of("holiday.png", "data.bin"), names(activity, 0));
    }

    @Test
    public void aTapHandsTheFileBackWhenOpenedForASelection() {
        // In the newest-first order of tab 0, row 1 is photo.png. In select mode the tap finishes
        // with RESULT_OK and puts the absolute path under "resultData".
        FileManageActivity activity = open(true);
        row(activity, 0, 1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new File(root, "Download/photo.png").getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("resultData"));
    }
}
