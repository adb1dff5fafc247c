/*
 * Wraps a Throwable as a no-argument Kotlin function that returns it, so AboutDialog can pass
 * update-check errors to Logger2.debug.
 */
package app.midevik.dialog;

import kotlin.jvm.functions.Function0;

public final class ErrorReportTask implements Function0<Object> {

    public final Throwable error;

    public ErrorReportTask(Throwable error) {
        this.error = error;
    }

    @Override
    public final Object invoke() {
        Throwable error = this.error;
        AboutDialog.asThrowable(error);
        return error;
    }
}
