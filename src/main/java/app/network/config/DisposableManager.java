/*
 * Groups request subscriptions by a caller-chosen tag in one shared map, so every Disposable
 * registered under the same tag lands in one CompositeDisposable.
 */
package app.network.config;

import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableManager {
    public static volatile DisposableManager instance;
    /**
     * A plain HashMap with no locking; tags are compared by equals and hashCode.
     */
    public HashMap<Object, CompositeDisposable> disposables;

    /**
     * 单实例
     */
    public static DisposableManager getInstance() {
        if (instance == null) {
            synchronized (DisposableManager.class) {
                if (instance == null) instance = new DisposableManager();
            }
        }
        return instance;
    }

    public DisposableManager() {
        disposables = new HashMap<>();
    }

    /**
     * 添加每个请求的解绑
     *
     * @param tag        tag
     * @param disposable 解绑
     */
    public void addDisposable(Object tag, Disposable disposable) {
        // Untagged requests are not tracked, and BaseObserver passes null by default.
        if (tag == null) return;
        CompositeDisposable compositeDisposable = disposables.get(tag);
        if (compositeDisposable == null) {
            // The first disposable for a tag creates its composite; later ones are added to it.
            compositeDisposable = new CompositeDisposable();
            compositeDisposable.add(disposable);
            disposables.put(tag, compositeDisposable);
        } else {
            compositeDisposable.add(disposable);
        }
    }

}
