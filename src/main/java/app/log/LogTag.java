package app.log;

/**
 * Log tag of the calling class: its simple name without inner-class or lambda suffixes.
 */
public final class LogTag {

    private LogTag() {
    }

    public static String tag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // stack[0] is this method; the first frame outside LogTag is the caller.
        for (StackTraceElement element : stack) {
            String className = element.getClassName();
            if (!className.equals(LogTag.class.getName())) {
                String simple = className.substring(className.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return "LogTag";
    }
}
