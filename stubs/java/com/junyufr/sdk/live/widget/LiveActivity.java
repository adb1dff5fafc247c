/*
 * Stand-in for the junyufr liveness SDK's capture screen (com.junyufr.sdk.live.widget.LiveActivity,
 * a vendor library with native face analysis that is not on Maven Central). It opens the front
 * camera, shows the requested actions one after another and takes "takePictureCount" preview
 * frames (one per action, the last action repeating), which it hands to the listener as JPEG
 * bytes joined together. No face analysis runs here: a frame counts for the action shown while it
 * arrives. Without a camera, or when the camera cannot be opened, the listener gets
 * ERROR_CAMERA; leaving the screen first gives ERROR_CANCEL; "timeout" (seconds, 0 = none) gives
 * ERROR_TIMEOUT.
 */
package com.junyufr.sdk.live.widget;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.junyufr.sdk.live.widget.bean.Action;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends Activity {
    public static final int ERROR_TIMEOUT = 1;
    public static final int ERROR_CAMERA = 2;
    public static final int ERROR_CANCEL = 3;

    public interface ActionListener {
        void allActionComplete(byte[] bytes);

        void stopByError(int code);
    }

    private static ActionListener actionListener;

    public static void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream pictures = new ByteArrayOutputStream();
    private List<Action> actions = new ArrayList<>();
    private int pictureCount;
    private int taken;
    private Camera camera;
    private TextView tipView;
    private boolean done;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipView = new TextView(this);
        tipView.setGravity(Gravity.CENTER);
        setContentView(tipView);
        Object list = getIntent().getSerializableExtra("actionArray");
        if (list instanceof List) {
            actions = (List<Action>) list;
        }
        pictureCount = Math.max(1, getIntent().getIntExtra("takePictureCount", actions.size()));
        int timeout = getIntent().getIntExtra("timeout", 0);
        if (timeout > 0) {
            handler.postDelayed(() -> finishWith(null, ERROR_TIMEOUT), timeout * 1000L);
        }
        if (Camera.getNumberOfCameras() == 0) {
            finishWith(null, ERROR_CAMERA);
            return;
        }
        try {
            camera = Camera.open(frontCamera());
            camera.setPreviewCallback((data, cam) -> onFrame(data, cam));
            camera.startPreview();
        } catch (RuntimeException e) {
            finishWith(null, ERROR_CAMERA);
            return;
        }
        showTip();
    }

    private static int frontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    private void showTip() {
        if (!actions.isEmpty()) {
            tipView.setText(actions.get(Math.min(taken, actions.size() - 1)).type.name());
        }
    }

    /** One preview frame (NV21) becomes one JPEG picture for the action shown. */
    void onFrame(byte[] data, Camera cam) {
        if (done || data == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, pictures);
        taken++;
        if (taken >= pictureCount) {
            finishWith(pictures.toByteArray(), 0);
        } else {
            showTip();
        }
    }

    private void finishWith(byte[] bytes, int error) {
        if (done) {
            return;
        }
        done = true;
        handler.removeCallbacksAndMessages(null);
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        if (actionListener != null) {
            if (bytes != null) {
                actionListener.allActionComplete(bytes);
            } else {
                actionListener.stopByError(error);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        finishWith(null, ERROR_CANCEL);
        super.onDestroy();
    }
}
