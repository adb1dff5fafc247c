/*
 * Hosts the sign pad fragment and the toolbar grid. Each toolbar tap is routed by its label to
 * onMenu, which changes the pen on both the pad and the whiteboard, toggles a state, or acts on
 * whichever of the two is showing. The fragment reports undo and restore availability back through
 * onSignChanged, which enables or disables the matching entries. save() writes the visible view's
 * strokes to a timestamped PNG, leaves its path in LocalCache and finishes with RESULT_OK and no
 * data.
 */
package com.quaralia.epointhandwrite;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.epointhandwrite.adapter.PaintMenuAdapter;
import com.quaralia.epointhandwrite.adapter.SignListener;
import com.quaralia.epointhandwrite.bean.PaintMenuBean;
import com.quaralia.epointhandwrite.util.SignPad;
import com.quaralia.epointhandwrite.view.SignPadView;

import java.io.File;
import java.io.FileOutputStream;

import app.common.util.PathUtil;
import app.platform.main.storage.cache.LocalCache;

/**
 * The sign pad: write on the pad (or the ruled whiteboard), change pen width and colour, erase
 * (next line on the whiteboard), undo, restore, clear; "confirm" saves the writing as a PNG,
 * stores its path under SignPad.SIGN_FILE_PATH and returns RESULT_OK.
 */
public class EpointSignPadActivity extends FragmentActivity implements SignListener {
    /**
     * Pen widths and colours cycle in this order on each tap of the width or colour entry.
     */
    private static final float[] WIDTHS = {6f, 12f, 20f};
    private static final int[] COLORS = {Color.BLACK, Color.BLUE, Color.RED};

    private EpointSignFragment fragment;
    private PaintMenuAdapter adapter;
    private boolean whiteBoardMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signpad);
        fragment = new EpointSignFragment();
        fragment.setSignListener(this);
        // commitNow attaches the fragment at once, before the grid and buttons that use it are
        // wired up.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_sign, fragment).commitNow();
        adapter = new PaintMenuAdapter(this);
        GridView menu = findViewById(R.id.gv_paint);
        // As many columns as entries keeps the whole toolbar on one row.
        menu.setNumColumns(adapter.getCount());
        menu.setAdapter(adapter);
        menu.setOnItemClickListener((parent, view, position, id) -> onMenu(adapter.getList().get(position)));
        findViewById(R.id.btn_sign_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_sign_save).setOnClickListener(v -> save());
    }

    private SignPadView current() {
        return whiteBoardMode ? fragment.getWhiteBoard() : fragment.getSignPadView();
    }

    /**
     * Entries are recognised by comparing their label text with string resources, so a label that
     * matches none of them does nothing in onMenu.
     */
    private boolean is(PaintMenuBean bean, int... names) {
        for (int name : names) {
            if (TextUtils.equals(bean.getText(), getString(name))) {
                return true;
            }
        }
        return false;
    }

    void onMenu(PaintMenuBean bean) {
        SignPadView pad = fragment.getSignPadView();
        // Two labels name the board toggle; its selected state is the mode, and the pad and the
        // whiteboard are shown one at a time.
        if (is(bean, R.string.white_board, R.string.write_board)) {
            bean.setSelected(!bean.isSelected());
            whiteBoardMode = bean.isSelected();
            pad.setVisibility(whiteBoardMode ? View.GONE : View.VISIBLE);
            fragment.getWhiteBoard().setVisibility(whiteBoardMode ? View.VISIBLE : View.GONE);
        } else if (is(bean, R.string.paint_width)) {
            // The same width and colour go to both views, so switching boards keeps the pen.
            float width = next(WIDTHS, pad.getPaintWidth());
            pad.setPaintWidth(width);
            fragment.getWhiteBoard().setPaintWidth(width);
        } else if (is(bean, R.string.paint_color)) {
            // indexOf gives -1 for a colour outside COLORS, and -1 + 1 wraps to index 0, so an
            // unknown colour restarts at black; blue at index 1 becomes red.
            int color = COLORS[(indexOf(COLORS, pad.getPaintColor()) + 1) % COLORS.length];
            pad.setPaintColor(color);
            fragment.getWhiteBoard().setPaintColor(color);
        } else if (is(bean, R.string.paint_swipe, R.string.next_line)) {
            // The same entry means "next line" on the whiteboard and an eraser toggle on the pad;
            // only the pad gets the eraser.
            if (whiteBoardMode) {
                fragment.getWhiteBoard().nextLine();
            } else {
                bean.setSelected(!bean.isSelected());
                pad.setEraser(bean.isSelected());
            }
        } else if (is(bean, R.string.paint_cancel)) {
            current().undo();
        } else if (is(bean, R.string.paint_restore)) {
            current().restore();
        } else if (is(bean, R.string.paint_clear)) {
            current().clear();
        }
        // Redraws the grid so selection changes show.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the value after the one found, wrapping around: 12 gives 20 and 20 gives 6; a width
     * not in the list gives the first one.
     */
    private static float next(float[] values, float value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return values[(i + 1) % values.length];
            }
        }
        return values[0];
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onSignChanged(boolean canUndo, boolean canRestore) {
        for (PaintMenuBean bean : adapter.getList()) {
            if (is(bean, R.string.paint_cancel)) {
                bean.setCanClick(canUndo);
            } else if (is(bean, R.string.paint_restore)) {
                bean.setCanClick(canRestore);
            }
        }
        adapter.notifyDataSetChanged();
    }

    void save() {
        SignPadView view = current();
        // Only the board being shown is checked and saved.
        if (view.isEmpty()) {
            Toast.makeText(this, "请先签名", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(PathUtil.getTypeDir("sign"));
        dir.mkdirs();
        // The millisecond timestamp gives each save a new file name.
        File file = new File(dir, "sign_" + System.currentTimeMillis() + ".png");
        Bitmap bitmap = view.getSignBitmap();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // On a write error the message is shown and the screen stays open, so the user can try
            // again.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The caller reads the file path from LocalCache under SIGN_FILE_PATH, not from result
        // extras.
        LocalCache.put(SignPad.SIGN_FILE_PATH, file.getPath());
        setResult(RESULT_OK);
        finish();
    }
}
