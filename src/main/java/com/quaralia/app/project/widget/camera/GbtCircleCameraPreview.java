/*
 * Shows the front camera's preview in a SurfaceView whose drawing is clipped to the largest circle
 * centered in the view. onMeasure rebuilds the circle path from the measured size, and draw clips
 * the canvas to that path. The surface lifecycle drives the camera: surfaceCreated opens it, picks
 * focus mode and preview size, sets the display rotation, resizes the layout once and starts
 * preview, while surfaceDestroyed releases it. The camera handle is static, so every instance
 * shares it, and previewCallback must be assigned before the surface is created to be attached.
 */
package com.quaralia.app.project.widget.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * 图像预览：带一个圆形剪切区域
 */
public class GbtCircleCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Set by startCamera and cleared by releaseCamera; chooseClosestPreviewSize also needs it
     * non-null to build Size objects.
     */
    public static Camera camera;
    /**
     * Rebuilt on every onMeasure; draw clips to it.
     */
    public Path clipPath;
    public Point center;
    /**
     * Half of the shorter measured side, so the circle touches the two nearer edges.
     */
    public int radius;
    /**
     * Set on the first adjustAspectRatio call and not reset in this class, so the layout is
     * resized at most once per view.
     */
    public boolean sizeAdjusted = false; // 是否已经调整过尺寸
    /**
     * Read only in startCamera, so a callback assigned after the surface exists is not attached
     * until the camera restarts.
     */
    public Camera.PreviewCallback previewCallback; // 预览回调

    public GbtCircleCameraPreview(Context context) {
        super(context);
        initView();
    }

    public GbtCircleCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GbtCircleCameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * Registers this view as its own holder callback so surface events open and release the
     * camera, and allocates the path and point that onMeasure fills.
     */
    public final void initView() {
        // 使该View可以接受焦点
        setFocusable(true);
        setFocusableInTouchMode(true);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        clipPath = new Path();
        center = new Point();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Halving by shift, e.g. a 600x400 spec gives center (300,200) and radius 200.
        center.x = width >> 1;
        center.y = height >> 1;
        radius = center.x > center.y ? center.y : center.x;

        // Reset first so the previous circle does not remain alongside the new one.
        clipPath.reset();
        clipPath.addCircle(center.x, center.y, radius, Path.Direction.CCW);

        // Replaces the size set by super with the raw spec sizes.
        setMeasuredDimension(width, height);
    }

    /**
     * 获取相机预览的旋转角度（用于自适应相机预览的旋转角度）
     *
     * @return 当前相机预览角度需要旋转的角度
     */
    private int getRotateAngle() {
        // Uses the front-facing constant as the camera id, the same one startCamera opens.
        int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        // A rotation outside the four cases leaves the compensation at 0.
        int comDegree = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                comDegree = 0;
                break;
            case Surface.ROTATION_90:
                comDegree = 90;
                break;
            case Surface.ROTATION_180:
                comDegree = 180;
                break;
            case Surface.ROTATION_270:
                comDegree = 270;
                break;
        }
        int degrees;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: front orientation 270 with display rotation 0 gives 270, then the mirror
            // step gives 90; with rotation 90 it gives 0, then 0.
            degrees = (info.orientation + comDegree) % 360;
            degrees = (360 - degrees) % 360; // compensate the mirror
        } else { // back-facing
            // Example: back orientation 90 with rotation 90 gives (90-90+360)%360 = 0.
            degrees = (info.orientation - comDegree + 360) % 360;
        }
        return degrees;
    }

    /**
     * The argument is the rotation angle from getRotateAngle. With 0 and width 800 the height
     * becomes 600; with any other angle the width itself shrinks from 800 to 600.
     */
    public final void adjustAspectRatio(int orientation) {
        if (sizeAdjusted) {
            return;
        }
        // Marked before the change so later startCamera calls leave the layout alone.
        sizeAdjusted = true;
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (orientation == 0) {
            layoutParams.height = (layoutParams.width * 3) / 4;
        } else {
            layoutParams.width = (layoutParams.width * 3) / 4;
        }
        setLayoutParams(layoutParams);
    }

    // 相机资源的释放.
    public final void releaseCamera() {
        synchronized (GbtCircleCameraPreview.this) {
            if (camera == null) {
                return;
            }
            // The callback is cleared before stopping so no more frames reach it; setting the
            // field to null makes a second call return early.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // From API 26 the single-argument clipPath intersects with the path; older versions
        // replace the clip region with it. Clipping before super.draw limits the view's drawing to
        // the circle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(clipPath);
        } else {
            canvas.clipPath(clipPath, Region.Op.REPLACE);
        }
        super.draw(canvas);
    }

    /**
     * 选择比例为4:3的最大拍照尺寸
     *
     * @param param 相机参数
     * @return 选中的尺寸
     */
    public final Camera.Size choose4By3PictureSize(Camera.Parameters param) {
        List<Camera.Size> sizes = param.getSupportedPictureSizes();
        Camera.Size result = null;
        int diff = -1;
        for (Camera.Size size : sizes) {
            // Reduces the size by its gcd, e.g. 1600x1200 gives 4:3 and is kept, while 1920x1080
            // gives 16:9 and is skipped.
            int gcd = gcd(size.width, size.height);
            if (size.width / gcd != 4 || size.height / gcd != 3) { // 只要比例相同的
                continue;
            }
            // Area is the score, so the largest 4:3 size wins; with no 4:3 size the method returns
            // null.
            int currentDiff = size.width * size.height;
            if (currentDiff > diff) {
                diff = currentDiff;
                result = size;
            }
        }
        return result;
    }

    // 获取最大公约数，使用递归的方式
    public final int gcd(int m, int n) {
        // Euclid's algorithm: gcd(1600,1200) goes to gcd(1200,400), then gcd(400,0), returning
        // 400.
        if (n == 0) {
            return m;
        }
        return gcd(n, m % n);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startCamera(holder);
    }

    /**
     * 获取相机的最优采集尺寸
     */
    public final Camera.Size chooseClosestPreviewSize(Camera.Parameters parameters) {
        // Reads the raw comma-separated "WxH" list from the parameters, trying a second key when
        // the first is absent.
        String supportedPreviewSizes = parameters.get("preview-size-values");
        if (supportedPreviewSizes == null) {
            supportedPreviewSizes = parameters.get("preview-size-value");
        }
        float bestX = 0;
        float bestY = 0;
        float tmpRatio = 0;
        float ratio = 0;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Short side over long side, e.g. a 1080x1920 screen gives 0.5625.
        float targetRatio = (float) Math.min(dm.widthPixels, dm.heightPixels)
                / Math.max(dm.widthPixels, dm.heightPixels);
        // Without any size string the screen's pixel size is returned unchecked.
        if (null == supportedPreviewSizes) {
            Camera.Size size = camera.new Size(dm.widthPixels, dm.heightPixels);
            return size;
        }
        String[] sizes = supportedPreviewSizes.split(",");
        for (String size : sizes) {
            size = size.trim();
            int dimPos = size.indexOf('x');
            if (dimPos != -1) {
                String width = size.substring(0, dimPos);
                String height = size.substring(dimPos + 1);
                float newX, newY;
                try {
                    newX = Float.parseFloat(width);
                    newY = Float.parseFloat(height);
                } catch (NumberFormatException nfe) {
                    continue;
                }
                // Orientation-independent ratio, e.g. "640x480" gives 0.75 and "1280x720" gives
                // 0.5625.
                tmpRatio = Math.min(newX, newY) / Math.max(newX, newY);
                // The first parsed size is taken. A later one replaces it only when its ratio is
                // strictly closer to the screen's ratio.
                if (ratio == 0f || ratio != 0f
                        && Math.abs(tmpRatio - targetRatio) < Math.abs(ratio - targetRatio)) {
                    ratio = tmpRatio;
                    bestX = newX;
                    bestY = newY;
                }
            }
        }
        // Returns null when no entry parsed; the caller's next catch then handles the failed
        // dereference.
        if ((bestX > 0) && (bestY > 0)) {
            Camera.Size size = camera.new Size((int) bestX, (int) bestY);
            return size;
        }
        return null;
    }

    /**
     * 打开照相机并开始播放预览画面
     */
    public final void startCamera(SurfaceHolder holder) {
        // Overwrites the shared static handle with the newly opened front camera.
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        String info = "openCamera: " + camera;
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // Without a preview display nothing else can work, so the camera is freed and setup
            // stops.
            releaseCamera();
            return;
        }

        Camera.Parameters params = camera.getParameters();
        // Captured before any change so the last fallback can restore the camera's own default.
        Camera.Size defaultPreviewSize = params.getPreviewSize();

        // 设置自动聚焦
        List<String> focusModes = params.getSupportedFocusModes();
        // Prefers continuous picture focus, then continuous video, then auto; with none of these
        // the camera's default mode stays.
        if (focusModes != null && focusModes.size() > 0) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }


        Camera.Size previewSize;
        // Fallback chain: the largest 4:3 picture size is tried as the preview size. If none
        // exists, currentSize is null, and the NullPointerException is caught like a rejected
        // size. Next comes the parsed preview size, then the camera's default preview size with a
        // 1920x1080 picture size. A last failure is ignored, and preview still starts.
        Camera.Size currentSize = choose4By3PictureSize(params);
        try {
            params.setPreviewSize(currentSize.width, currentSize.height);// 设置预览图像大小
            params.setPreviewFormat(ImageFormat.NV21); // 设置图片格式为NV21
            camera.setParameters(params);
        } catch (Exception e) {
            previewSize = chooseClosestPreviewSize(params);
            try {
                params.setPreviewSize(previewSize.width, previewSize.height);// 设置预览图像大小
                camera.setParameters(params);
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    params.setPreviewSize(defaultPreviewSize.width, defaultPreviewSize.height);
                    params.setPictureSize(1920, 1080);
                    camera.setParameters(params);
                } catch (Exception e3) {
                }
            }
        }

        // 调整宽高比
        int ro = getRotateAngle();
        adjustAspectRatio(ro);
        camera.setDisplayOrientation(ro);
        if (previewCallback != null) {
            camera.setPreviewCallback(previewCallback);
        }
        // Started last, after display, parameters, orientation and callback are set.
        camera.startPreview();

    }

    /**
     * Size or format changes do not restart the camera.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Pairs with surfaceCreated, which opens a new camera each time the surface appears.
        releaseCamera();
    }
}
