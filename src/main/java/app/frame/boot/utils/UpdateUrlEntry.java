package app.frame.boot.utils;

import kotlin.jvm.functions.Function0;

/**
 * Log message for the update address being read.
 */
public final class UpdateUrlEntry implements Function0<Object> {

    public final java.net.URL url;

    public UpdateUrlEntry(java.net.URL url) {
        this.url = url;
    }

    @Override
    public Object invoke() {
        return "update url: " + url;
    }
}
