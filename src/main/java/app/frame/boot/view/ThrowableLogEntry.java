package app.frame.boot.view;

import kotlin.jvm.functions.Function0;

/**
 * Log message for a failed update check; Logger2 prints the stack trace.
 */
public final class ThrowableLogEntry implements Function0<Object> {

    public final Throwable throwable;

    public ThrowableLogEntry(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public Object invoke() {
        return throwable;
    }
}
