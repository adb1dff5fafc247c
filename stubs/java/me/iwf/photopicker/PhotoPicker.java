/*
 * Stand-in for the PhotoPicker library (me.iwf.photopicker, not on Maven Central; the app had it
 * under the scrambled name k.a.a.a): builds the picker request and starts PhotoPickerActivity for
 * result REQUEST_CODE; the picked paths come back in KEY_SELECTED_PHOTOS.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_GRID_COLUMN = "column";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;
        private int columns = 3;

        public PhotoPickerBuilder setPhotoCount(int count) {
            this.photoCount = count;
            return this;
        }

        public PhotoPickerBuilder setGridColumnCount(int columns) {
            this.columns = columns;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putExtra(EXTRA_GRID_COLUMN, columns);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
