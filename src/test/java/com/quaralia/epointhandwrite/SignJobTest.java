/*
 * Covers the handwritten signature flow under native graphics, so drawing on the views produces
 * real pixels. The main test opens the menu activity, picks its first entry and builds the pad
 * activity from the intent the menu started. It then feeds touch strokes through a helper, saves,
 * and hands the pad's result back to the menu. The menu's own result carries a JSON list with the
 * saved picture's type and path. The other tests check what the ruled opaque board draws and the
 * picture entry answered without photos.
 */
package com.quaralia.epointhandwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.quaralia.epointhandwrite.util.SignPad;
import com.quaralia.epointhandwrite.view.SignPadView;
import com.quaralia.epointhandwrite.view.WhiteBoard;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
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

import java.io.File;
import java.nio.file.Files;

import app.core.AppContext;

/**
 * Handwritten signature: the menu opens the pad, the user writes, the pad saves a picture and the
 * menu returns it as the JSON list the page reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignJobTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
    }

    /**
     * Feeds one stroke: a down event at the first x,y pair, a move for each later pair and an up
     * at the last pair. xy alternates x and y, so it needs at least one pair and an even length;
     * event times grow from the same start t so the moves stay in order.
     */
    private static void stroke(SignPadView pad, float... xy) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    @Test
    public void aSignatureIsDrawnSavedAndReturned() throws Exception {
        EpointSignMenuActivity menu = Robolectric.buildActivity(EpointSignMenuActivity.class).setup().get();
        GridView grid = menu.findViewById(R.id.gv_menu);
        // The menu grid holds three entries; position 0 opens the signature pad, and position 2 is
        // the entry the last test uses.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(EpointSignPadActivity.class.getName(), started.intent.getComponent().getClassName());

        EpointSignPadActivity pad = Robolectric.buildActivity(EpointSignPadActivity.class, started.intent).setup().get();
        SignPadView view = pad.findViewById(R.id.signpad);
        // The view is given a 400 by 300 size by hand before strokes and saving, and the saved
        // picture's width is later checked against it.
        view.layout(0, 0, 400, 300);
        pad.findViewById(R.id.btn_sign_save).performClick();
        // Saving before any stroke leaves the pad open.
        assertTrue("an empty pad is not saved", !pad.isFinishing());

        stroke(view, 20, 20, 200, 150, 380, 40);
        stroke(view, 50, 250, 350, 260);
        // undo then restore takes the last stroke away and brings it back, so both strokes are
        // present when saved.
        view.undo();
        view.restore();
        pad.findViewById(R.id.btn_sign_save).performClick();
        assertTrue(pad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());

        // The pad's result intent is handed to the menu as on return; idling the main looper lets
        // the menu finish building its own result before it is read.
        shadowOf(menu).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = shadowOf(menu).getResultIntent();
        JSONArray list = new JSONArray(result.getStringExtra(SignPad.INFO_LIST));
        // INFO_LIST and SIGN_EJS_DATA carry the same JSON text.
        assertEquals(result.getStringExtra(SignPad.INFO_LIST), result.getStringExtra(SignPad.SIGN_EJS_DATA));
        JSONObject sign = list.getJSONObject(0);
        assertEquals(SignPad.SIGN_TYPE_SIGN, sign.getString("type"));
        File file = new File(sign.getString("path"));
        assertTrue(file.exists());
        byte[] png = Files.readAllBytes(file.toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(picture);
        assertEquals(view.getWidth(), picture.getWidth());
        assertTrue("ink is on the picture", hasInk(picture));
    }

    /** The opaque ruled board shows its lines on the white page, under the writing. */
    @Test
    public void theOpaqueRuledBoardShowsItsLines() throws Exception {
        Intent intent = new Intent().putExtra(SignPad.SIGN_ISOPAQE, "1");
        EpointSignPadActivity pad = Robolectric.buildActivity(EpointSignPadActivity.class, intent).setup().get();
        WhiteBoard board = pad.findViewById(R.id.whiteboard);
        board.layout(0, 0, 400, 300);
        stroke(board, 100, 20, 100, 120);
        Bitmap shown = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(shown));
        // The first rule line is expected 64 dp from the top, turned into pixels with the display
        // density; the row above is also accepted to allow for rounding.
        int lineY = Math.round(64 * pad.getResources().getDisplayMetrics().density);
        assertTrue("the first rule line shows", shown.getPixel(300, lineY) != Color.WHITE || shown.getPixel(300, lineY - 1) != Color.WHITE);
        // Halfway to the first line the page is still plain white.
        assertEquals(Color.WHITE, shown.getPixel(300, lineY / 2));
        // The stroke at x = 100 runs down across the line's row, and the pixel there is black, so
        // ink is drawn over the rule.
        assertEquals("the ink stays over the line", Color.BLACK, shown.getPixel(100, lineY));
    }

    /**
     * Samples every second pixel in each direction and reports ink as soon as any sampled pixel is
     * not fully transparent; a picture with no sampled ink gives false.
     */
    private static boolean hasInk(Bitmap picture) {
        for (int x = 0; x < picture.getWidth(); x += 2) {
            for (int y = 0; y < picture.getHeight(); y += 2) {
                if (android.graphics.Color.alpha(picture.getPixel(x, y)) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aPictureResultWithoutPhotosIsAnEmptyList() throws Exception {
        EpointSignMenuActivity menu = Robolectric.buildActivity(EpointSignMenuActivity.class).setup().get();
        GridView grid = menu.findViewById(R.id.gv_menu);
        // Position 2 starts its activity with request code 233; answering RESULT_OK with an empty
        // intent makes the menu return the JSON text "[]".
        grid.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(233, started.requestCode);
        shadowOf(menu).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals("[]", shadowOf(menu).getResultIntent().getStringExtra(SignPad.INFO_LIST));
    }
}
