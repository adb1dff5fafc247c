/*
 * Wraps the hot-start request as a Callable: call() issues SystemApiCall.appHotStart(false) with a
 * HotStartCallback pointing back at this task and returns null at once, so results reach only the
 * stored callback.
 */
package app.launch;

import com.quaralia.app.restapi.SystemApiCall;

import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;

import java.util.concurrent.Callable;

public class HotStartTask implements Callable {

    @Override
    public Object call() throws Exception {
        // 获取启动参数
        SystemApiCall.appHotStart(false)
                .compose(RequestTransformer.defaultTransformer())
                .subscribe(new HotStartCallback(this));
        return null;
    }

    public HotStartTask(MainModelImpl mainModel, ResponseCallback callback) {
        this.callback = callback;
    }

    public final ResponseCallback callback;
}
