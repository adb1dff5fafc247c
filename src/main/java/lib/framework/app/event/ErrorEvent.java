package lib.framework.app.event;

import kotlin.jvm.functions.Function0;

/**
 * Log message for a failed request: the error text as given.
 */
public final class ErrorEvent implements Function0<Object> {

    public final String errorMsg;

    public ErrorEvent(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public Object invoke() {
        return errorMsg;
    }
}
