/*
 * Records each touch gesture as a Stroke that keeps its own Paint, so later pen changes leave
 * earlier strokes as they were. Undo moves the newest stroke to a second list and restore moves it
 * back, last in first out; a new stroke or clear drops what was undone. Every change redraws and
 * reports to both listeners. The same drawStrokes paints the screen, zoomed by scale, and
 * getSignBitmap, unzoomed. Subclasses change the page height and the touch-to-page mapping through
 * pageHeight and toPageX/toPageY.
 */
package com.quaralia.epointhandwrite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.quaralia.epointhandwrite.adapter.SignListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Handwriting pad: each touch stroke is kept with its pen (width, colour, eraser), so strokes can
 * be undone and restored; two fingers zoom the page when scaling is allowed. The picture is the
 * strokes on white (opaque) or on a transparent ground.
 */
public class SignPadView extends View {

    static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    protected final List<Stroke> strokes = new ArrayList<>();
    /**
     * Strokes taken off by undo, newest last, waiting for restore.
     */
    private final List<Stroke> undone = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private SignListener listener;
    private ISignPadStateListener iSignPadStateListener;
    private Stroke current;
    private boolean canScale = true;
    private boolean opaque;
    private boolean eraser;
    private float paintWidth = 6f;
    private int paintColor = Color.BLACK;
    private float scale = 1f;

    public SignPadView(Context context) {
        this(context, null);
    }

    public SignPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom stays between 1 and 4 times: at 3.5, a factor of 1.5 gives 5.25, which
                // is held at 4.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
    }

    public void setcanScale(boolean canScale) {
        this.canScale = canScale;
        if (!canScale) {
            // Back to no zoom when scaling is turned off; nothing is redrawn until the next
            // invalidate.
            scale = 1f;
        }
    }

    public void setListener(SignListener listener) {
        this.listener = listener;
    }

    public void setiSignPadStateListener(ISignPadStateListener listener) {
        this.iSignPadStateListener = listener;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
        invalidate();
    }

    public void setPaintWidth(float width) {
        this.paintWidth = width;
    }

    public float getPaintWidth() {
        return paintWidth;
    }

    public void setPaintColor(int color) {
        this.paintColor = color;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public boolean isEraser() {
        return eraser;
    }

    public boolean isEmpty() {
        return strokes.isEmpty();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // Only the newest stroke comes off, so restore puts strokes back in the reverse order
            // of undoing.
            undone.add(strokes.remove(strokes.size() - 1));
            changed();
        }
    }

    public void restore() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            changed();
        }
    }

    public void clear() {
        strokes.clear();
        undone.clear();
        changed();
    }

    /** The strokes drawn at full size, on the pad's ground. */
    public Bitmap getSignBitmap() {
        // Bitmap.createBitmap rejects a zero width or height, so a view not laid out yet still
        // gives a 1 by 1 picture; the zoom is not applied, so the picture is page size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, pageHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawStrokes(canvas);
        return bitmap;
    }

    /** Height of the written page. */
    protected int pageHeight() {
        return getHeight();
    }

    protected void drawStrokes(Canvas canvas) {
        if (opaque) {
            // The white ground goes below the layer so that eraser strokes, which clear pixels
            // inside the layer, cut only the ink and leave the white; without opaque they leave
            // transparent holes.
            canvas.drawColor(Color.WHITE);
        }
        int layer = canvas.saveLayer(null, null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.scale(scale, scale);
        drawStrokes(canvas);
        canvas.restore();
    }

    /** Where a touch lands on the page (undoing the zoom). */
    protected float toPageX(float x) {
        // Maps a touch back to page coordinates: at scale 2, a touch at x 300 lands at page x 150.
        return x / scale;
    }

    protected float toPageY(float y) {
        return y / scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScale) {
            scaleDetector.onTouchEvent(event);
            // When scaling is allowed, a second finger ends the stroke being drawn and its events
            // only zoom; the moves that follow are ignored until a new ACTION_DOWN.
            if (event.getPointerCount() > 1) {
                current = null;
                return true;
            }
        }
        float x = toPageX(event.getX());
        float y = toPageY(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(newPaint());
                current.path.moveTo(x, y);
                // A tiny segment, so a tap without movement still leaves a dot.
                current.path.lineTo(x + 0.1f, y + 0.1f);
                // The stroke is listed at touch down, so even a single tap makes the pad non-empty
                // and can be undone.
                strokes.add(current);
                // Writing something new drops the restore history.
                undone.clear();
                changed();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(paintColor);
        if (eraser) {
            // The eraser is four times the pen width (6 becomes 24) and clears pixels instead of
            // painting the colour.
            paint.setStrokeWidth(paintWidth * 4);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setStrokeWidth(paintWidth);
        }
        return paint;
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            // onSignChanged gets whether anything can be undone and whether anything can be
            // restored; onEmptyChanged is sent on every change, not only when emptiness flips.
            listener.onSignChanged(!strokes.isEmpty(), !undone.isEmpty());
        }
        if (iSignPadStateListener != null) {
            iSignPadStateListener.onEmptyChanged(strokes.isEmpty());
        }
    }
}
