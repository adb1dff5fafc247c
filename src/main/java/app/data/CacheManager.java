package app.data;

import com.bumptech.glide.Glide;

import app.core.AppContext;
import app.core.ConfigStore;

/**
 * 缓存清理：配置存储，以及图片的内存与磁盘缓存。
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Empties the configuration store (every ConfigStore value).
     */
    public void clear() {
        ConfigStore.INSTANCE.clear();
    }

    /**
     * Drops the images held in memory; call on the main thread.
     */
    public void clearMemory() {
        Glide.get(AppContext.getApplication()).clearMemory();
    }

    /**
     * Deletes the images cached on disk, on a background thread.
     */
    public void clearDisk() {
        new Thread(() -> Glide.get(AppContext.getApplication()).clearDiskCache(), "clear-image-disk-cache").start();
    }
}
