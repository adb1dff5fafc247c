/*
 * Holds the settings for log collection: whether recording is on, the upload URL, the storage
 * path, a file size limit in bytes, the upload interval, and the upload condition, maximum day and
 * minimum time values. Callers can get an instance only through Builder.build, since the
 * constructor and the setters for path, size, interval and URL are private. build copies every
 * Builder field onto a new object. Builder fields start at this class's defaults, so unset values
 * arrive as 102400 bytes, 15, 7, 30 and 1, while path and URL stay null.
 */
package com.quaralia.dailyrecords;

import android.text.TextUtils;

/**
 * 埋点日志收集初始化类
 */
public class RecordsConfig {

    /**
     * 用户是否开启日志记录
     */
    public boolean isOpenDailyRecords = true;
    /**
     * 上传日志的URL
     */
    public String mUploadUrl;


    /**
     * 日志存放路径
     */
    public String mPathPath;

    /**
     * 生成的日志最大可存在的限制(默认100KB)
     */
    public long mMaxFile;

    /**
     * 上传任务触发的时间间隔,默认15
     */
    public long mUploadTime;

    private static final long BYTES_PER_KB = 1024;

    /**
     * 100 * 1024 = 102400 bytes, used when no limit is given.
     */
    private static final long DEFAULT_FILE_SIZE = 100 * BYTES_PER_KB;

    private static final long DEFAULT_UPLOAD_TIME = 15;

    // 默认最长上传日期
    private static final float DEFAULT_UPLOAD_MAX_DAY = 7;
    // 默认最近上传时间
    private static final long DEFAULT_UPLOAD_NOW_MIN_TIME = 30;
    // 默认上传条件
    private static final int DEFAULT_UPLOAD_CONDITION = 1;

    /**
     * 上传条件
     */
    public int mUploadCondition;

    /**
     * 最长上传日期
     */
    public float mUploadMaxDay;

    /**
     * 最近上传时间
     */
    public long mUploadNowMinTime;


    /**
     * Only mMaxFile and mUploadTime get defaults here. The condition, max day and min time fields
     * stay 0 until build copies them from the Builder.
     */
    private RecordsConfig() {
        mMaxFile = DEFAULT_FILE_SIZE;
        mUploadTime = DEFAULT_UPLOAD_TIME;
    }

    private void setMaxFile(long mMaxFile) {
        this.mMaxFile = mMaxFile;
    }

    private void setPathPath(String pathPath) {
        mPathPath = pathPath;
    }

    private void setUploadTime(long uploadTime) {
        mUploadTime = uploadTime;
    }

    private void setUploadUrl(String uploadUrl) {
        mUploadUrl = uploadUrl;
    }

    public boolean isOpenDailyRecords() {
        return isOpenDailyRecords;
    }
    /**
     * True only when mUploadUrl is neither null nor empty. No other field is checked, so a config
     * with no path still counts as valid.
     */
    public boolean isValid(){
        return TextUtils.isEmpty(mUploadUrl) ? false:true;
    }

    public void setOpenDailyRecords(boolean openDailyRecords) {
        isOpenDailyRecords = openDailyRecords;
    }

    public void setUploadCondition(int uploadCondition) {
        this.mUploadCondition = uploadCondition;
    }

    public void setUploadMaxDay(float uploadMaxDay) {
        this.mUploadMaxDay = uploadMaxDay;
    }

    public void setUploadNowMinTime(long uploadNowMinTime) {
        this.mUploadNowMinTime = uploadNowMinTime;
    }

    /**
     * 用于构建RecordsConfig对象的Builder
     */
    public static final class Builder {
        /**
         * Stored in bytes, not KB, because setMaxFile converts its argument before storing it
         * here.
         */
        public long mMaxFile = DEFAULT_FILE_SIZE;
        public long mUploadTime = DEFAULT_UPLOAD_TIME;
        public String mPath;
        public String mUploadUrl;
        public boolean openDailyRecords = true;
        public float mUploadMaxDay = DEFAULT_UPLOAD_MAX_DAY;
        public long mUploadNowMinTime = DEFAULT_UPLOAD_NOW_MIN_TIME;
        public int mUploadCondition = DEFAULT_UPLOAD_CONDITION;

        /**
         * 保存的最大日志大小
         *
         * @param maxFileSize 最大日志大小(KB)
         */
        public Builder setMaxFile(long maxFileSize) {
            // The argument is taken in KB and stored in bytes, e.g. 50 becomes 50 * 1024 = 51200.
            // Values above Long.MAX_VALUE / 1024 wrap around when multiplied.
            mMaxFile = maxFileSize * BYTES_PER_KB;
            return this;
        }

        public Builder setOpenDailyRecords(boolean isOpen) {
            this.openDailyRecords = isOpen;
            return this;
        }

        /**
         * 保存的日志地址
         *
         * @param path 保存的日志地址
         */
        public Builder setPath(String path) {
            mPath = path;
            return this;
        }

        public Builder setUploadCondition(int uploadCondition) {
            this.mUploadCondition = uploadCondition;
            return this;
        }

        public Builder setUploadNowMinTime(long uploadNowMinTime) {
            this.mUploadNowMinTime = uploadNowMinTime;
            return this;
        }

        /**
         * 上传任务触发时间间隔
         *
         * @param time 时间间隔
         */
        public Builder setUploadTime(long time) {
            mUploadTime = time;
            return this;
        }

        public Builder setUploadUrl(String uploadUrl) {
            mUploadUrl = uploadUrl;
            return this;
        }

        public Builder setmUploadMaxDay(float uploadMaxDay) {
            this.mUploadMaxDay = uploadMaxDay;
            return this;
        }

        /**
         * 创建一个RecordsConfig对象
         *
         * @return RecordsConfig对象
         */
        public RecordsConfig build() {
            // Values are copied one field at a time, so changes to the Builder after build do not
            // reach the returned config.
            RecordsConfig recordsConfig = new RecordsConfig();
            recordsConfig.setPathPath(mPath);
            recordsConfig.setMaxFile(mMaxFile);
            recordsConfig.setUploadTime(mUploadTime);
            recordsConfig.setUploadUrl(mUploadUrl);
            recordsConfig.setOpenDailyRecords(openDailyRecords);
            recordsConfig.setUploadMaxDay(mUploadMaxDay);
            recordsConfig.setUploadNowMinTime(mUploadNowMinTime);
            recordsConfig.setUploadCondition(mUploadCondition);
            return recordsConfig;
        }
    }
}
