/*
 * Calls AppParamsCallback.asObject with the stored key and then returns that same key, so invoking
 * this Function0 yields the key after the side call.
 */
package app.init;

import com.quaralia.app.v820.init.InitPresenterV8.AppParamsCallback;

import kotlin.jvm.functions.Function0;

/**
 * 功能描述：以 key 调用 AppParamsCallback，并原样返回 key
 */
public final class InitKeyCallable implements Function0<Object> {
    public final String key;

    public InitKeyCallable(String key) {
        this.key = key;
    }

    @Override
    public Object invoke() {
        String key = this.key;
        AppParamsCallback.asObject(key);
        return key;
    }
}
