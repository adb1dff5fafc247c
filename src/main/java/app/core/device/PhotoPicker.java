package app.core.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

import app.common.util.PathUtil;
import app.core.file.FileUtils;
import lib.common.frame.base.image.ImageCompressor;

/**
 * 拍照或从相册选图：结果图片缩到长边不超过 maxSize 后存入缓存目录，路径交给 PhotoPickerListener。
 */
public class PhotoPicker {

    public interface PhotoPickerListener {
        /**
         * @param path the picture's path; null when there is none
         */
        void onPhotoPickerResult(String path);
    }

    private int maxSize = 1080;

    /**
     * The file the camera writes to, set by takePhoto.
     */
    private File cameraFile;

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Starts the camera; the result comes to the activity's onActivityResult with requestCode.
     */
    public void takePhoto(Activity activity, int requestCode) {
        cameraFile = new File(PathUtil.getCachePath(), "photo_" + System.currentTimeMillis() + ".jpg");
        FileUtils.createFile(cameraFile.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the picture gallery; the result comes to the activity's onActivityResult with requestCode.
     */
    public void pickFromAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The photo takePhoto asked for, scaled down.
     */
    public void handleCameraResult(PhotoPickerListener listener) {
        String path = cameraFile == null ? null : scale(cameraFile.getAbsolutePath());
        if (listener != null) {
            listener.onPhotoPickerResult(path);
        }
    }

    /**
     * The picture chosen in the gallery (the result intent), scaled down.
     */
    public void handleAlbumResult(Context context, Intent data, PhotoPickerListener listener) {
        String chosen = FileUtils.getChooseFilePath(context, data);
        String path = TextUtils.isEmpty(chosen) ? null : scale(chosen);
        if (listener != null) {
            listener.onPhotoPickerResult(path);
        }
    }

    private String scale(String source) {
        if (!new File(source).isFile()) {
            return null;
        }
        File target = new File(PathUtil.getCachePath(), "picked_" + System.currentTimeMillis() + ".png");
        FileUtils.createFile(target.getAbsolutePath());
        File scaled = ImageCompressor.compress(source, target.getAbsolutePath(), maxSize, 90);
        return scaled == null ? null : scaled.getAbsolutePath();
    }
}
