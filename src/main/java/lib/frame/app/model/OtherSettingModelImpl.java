/*
 * Reports the size of the app's cache directory as formatted text: FileUtils.getFolderSize totals
 * the folder and formatSize turns the total into text.
 */
package lib.frame.app.model;

import android.content.Context;

import app.core.file.FileUtils;
import lib.frame.app.contract.OtherSettingModel;

/**
 * 其他设置数据：缓存大小取应用缓存目录的大小
 */
public class OtherSettingModelImpl implements OtherSettingModel {
    private final Context context;

    public OtherSettingModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getCacheSize() {
        // Recomputed on every call. Nothing is cached in this class.
        return FileUtils.formatSize(FileUtils.getFolderSize(context.getCacheDir()));
    }
}
