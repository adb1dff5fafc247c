/*
 * Takes a photo through a shared camera preview and saves it as a JPEG in app storage. Without
 * camera permission, the capture area stays hidden until the permission result grants it; a
 * refusal shows a dialog whose confirm closes the page. A tap restarts the preview and takes a
 * picture. The JPEG callback saves the bytes, sets the activity result with the file path and
 * opens the face URL from ConfigStore.
 */
package com.quaralia.app.project.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;

import app.core.ConfigStore;
import app.core.device.CameraLauncher;
import app.frame.main.module.update.image.ImageHelper;
import app.util.Tracker;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import app.frame.views.databinding.BztCircleCameraBinding;

import com.quaralia.app.project.widget.camera.GbtCircleCameraPreview;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BztCircleCameraActivity extends FrmBaseActivity {

    /**
     * The field is static, so it keeps the last saved path across instances. It is assigned before
     * writing, so it names the file even when the write fails.
     */
    public static String filePath;

    public BztCircleCameraBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.getSearchModel().hide();
        binding = BztCircleCameraBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        if (!CameraLauncher.hasPermissions(getContext(), CameraLauncher.PERMISSION_CAMERA)) {
            binding.captureArea.setVisibility(View.GONE);
            //请求摄像头权限
            CameraLauncher.requestPermissions(getContext(),CameraLauncher.PERMISSION_CAMERA,CameraLauncher.REQUEST_CODE);
        }

        binding.captureButton.setOnClickListener(this::onCaptureClick);
    }

    private void onCaptureClick(View view) {
        //完成拍照的拍照按钮
        GbtCircleCameraPreview.camera.startPreview();
        // Only the fourth callback, the JPEG one, is given; the shutter, raw and postview
        // callbacks are left out.
        GbtCircleCameraPreview.camera.takePicture(null, null, null, this::onPictureTaken);
    }

    private void onPictureTaken(byte[] bytes, Camera camera) {
        savePicture(bytes);
        // The preview is stopped after saving, which is why the next tap calls startPreview first.
        GbtCircleCameraPreview.camera.stopPreview();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CameraLauncher.REQUEST_CODE) {
            if (CameraLauncher.hasPermissions(this,CameraLauncher.PERMISSION_CAMERA)){
                binding.captureArea.setVisibility(View.VISIBLE);
            } else {
                AlertDialogUtil.showAlert(getContext(), getString(R.string.bzt_apply_for_permission), getString(R.string.bzt_apply_for_permission_notices), false, this::onPermissionDialogConfirm);
            }
        }
    }

    private void onPermissionDialogConfirm(DialogInterface dialog, int which) {
        finish();
    }

    //存储文件
    public final void savePicture(byte[] bytes) {
        File fileFolder = getContext().getFilesDir();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

        FileOutputStream outputStream = null;
        boolean written = false;
        try {
            // The name is IMG_ plus the capture time to the second, in getFilesDir. Two captures
            // in the same second get the same name, and the later one replaces the earlier.
            File imageFile = new File(fileFolder, "IMG_" + sdf.format(new Date()) + ".jpg");
            filePath = imageFile.getPath();
            outputStream = new FileOutputStream(imageFile);
            outputStream.write(bytes);
            // written means every byte reached the stream. The finally block uses it to decide
            // whether to decode the file and open the face URL.
            written = true;
        } catch (Exception e) {
            // RESULT_FIRST_USER tells the caller the capture failed; no imagePath extra is set.
            setResult(Activity.RESULT_FIRST_USER);
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                    if (written) {
                        // Decoding happens after close, so the whole file is on disk. The rotated
                        // bitmap is saved back over the same path before RESULT_OK returns it as
                        // imagePath.
                        Bitmap deskImage = BitmapFactory.decodeFile(filePath);
                        deskImage = ImageHelper.rotateBitmap(0, deskImage);
                        ImageHelper.saveBitmap(deskImage, filePath);
                        Intent intent = new Intent();
                        intent.putExtra("imagePath", filePath);
                        setResult(Activity.RESULT_OK, intent);
                    }
                } catch (IOException e) {
                    setResult(Activity.RESULT_FIRST_USER);
                    e.printStackTrace();
                }
            }
            // Runs in finally, so the face URL opens once the image bytes were written. The activity
            // is not finished here.
            if (written) {
                Tracker.getInstance().openUrl(this, ConfigStore.INSTANCE.getString("ejs_face_url"));
            }
        }
    }
}
