package app.log;

/**
 * Formats a log message as "[thread] message"; a Throwable is written as its class and message.
 */
public final class LogFormatter {

    private LogFormatter() {
    }

    public static String format(Object message) {
        String text;
        if (message instanceof Throwable) {
            Throwable t = (Throwable) message;
            text = t.getClass().getName() + ": " + t.getMessage();
        } else {
            text = String.valueOf(message);
        }
        return "[" + Thread.currentThread().getName() + "] " + text;
    }
}
