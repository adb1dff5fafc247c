package lib.frame.app.contract;

/**
 * 其他设置数据
 */
public interface OtherSettingModel {
    /**
     * 缓存大小，已格式化，例如 "1.5MB"
     */
    String getCacheSize();
}
