package app.midevik.dialog;

import h.y.b.a;

/**
 * Task that hands the wrapped error to AboutDialog.asThrowable and returns it.
 */
public final class ErrorReportTask implements a {

    public final Throwable error;

    /**
     * A null error is stored and returned as is.
     */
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
