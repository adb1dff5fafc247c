package app.ui.lock.error;

import kotlin.jvm.functions.Function0;

/**
 * Log message for a caught exception; Logger2 prints the stack trace.
 */
public final class ExceptionWrapper implements Function0<Object> {

    public final Exception exception;

    public ExceptionWrapper(Exception exception) {
        this.exception = exception;
    }

    @Override
    public Object invoke() {
        return exception;
    }
}
