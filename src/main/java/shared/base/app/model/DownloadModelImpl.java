/*
 * Reads the download options from the Intent extras once, at construction, and hands them out
 * through the FileInfo getters. String extras left out stay null and flags left out default to
 * false. getSubDir gives the per-attachment folder placed under the type directory.
 */
package shared.base.app.model;

import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

import app.view.FileInfo;

/**
 * 下载参数，来自DownloadActivity.go的页面参数；文件保存在类型目录下以附件标识命名的子目录中
 */
public class DownloadModelImpl implements FileInfo {
    private final String attachGuid;
    private final String url;
    private final String fileName;
    private final String type;
    private final boolean reDownloaded;
    private final boolean openAfterComplete;
    private final boolean defaultStart;

    public DownloadModelImpl(Intent intent) {
        // Extra keys are case-sensitive and must match what the starting page puts in the Intent.
        attachGuid = intent.getStringExtra("attachguid");
        url = intent.getStringExtra("url");
        fileName = intent.getStringExtra("filename");
        type = intent.getStringExtra("type");
        reDownloaded = intent.getBooleanExtra("reDownloaded", false);
        openAfterComplete = intent.getBooleanExtra("openAfterComplete", false);
        defaultStart = intent.getBooleanExtra("defaultStart", false);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getFilename() {
        return fileName;
    }

    @Override
    public String getSubDir() {
        // For attachguid "abc" this gives "abc/"; null or empty gives "", so the file goes
        // straight into the type directory.
        return TextUtils.isEmpty(attachGuid) ? "" : attachGuid + File.separator;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isAutoStart() {
        return defaultStart;
    }

    @Override
    public boolean isResumeDisabled() {
        // A reDownloaded flag of true disables resuming a partial download.
        return reDownloaded;
    }

    @Override
    public boolean shouldOpen() {
        return openAfterComplete;
    }
}
