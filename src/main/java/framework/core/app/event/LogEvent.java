/*
 * Carries a fixed log text as a Kotlin Function0, so a logger that takes a lambda gets message
 * back from invoke.
 */
package framework.core.app.event;

import kotlin.jvm.functions.Function0;

/**
 * Log message holding one ready-made text.
 */
public final class LogEvent implements Function0<Object> {

    public final String message;

    public LogEvent(String message) {
        this.message = message;
    }

    @Override
    public Object invoke() {
        return message;
    }
}
