package app.network.config;

import java.util.HashMap;

import f.a.v.a;
import f.a.v.b_2;

public class DisposableManager {
    public static DisposableManager instance;
    public HashMap<Object, a> disposables;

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
    public void addDisposable(Object tag, b_2 disposable) {
        if (tag == null) return;
        a compositeDisposable = disposables.get(tag);
        if (compositeDisposable == null) {
            compositeDisposable = new a();
            compositeDisposable.c(disposable);
            disposables.put(tag, compositeDisposable);
        } else {
            compositeDisposable.c(disposable);
        }
    }

}
