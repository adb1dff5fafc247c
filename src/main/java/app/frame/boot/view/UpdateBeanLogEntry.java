package app.frame.boot.view;

import kotlin.jvm.functions.Function0;

/**
 * Log message for the update info read at boot (a null bean reads as "null").
 */
public final class UpdateBeanLogEntry implements Function0<Object> {

    public final Object bean;

    public UpdateBeanLogEntry(Object bean) {
        this.bean = bean;
    }

    @Override
    public Object invoke() {
        return "update info: " + bean;
    }
}
