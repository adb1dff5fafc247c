/*
 * Holds one string and, each time invoke runs, passes it to GestureUtil.parse and then returns the
 * same string.
 */
package app.util;

import kotlin.jvm.functions.Function0;

public final class ParsedStringSupplier implements Function0<Object> {
    public ParsedStringSupplier(String str) {
        this.value = str;
    }

    public final String value;

    @Override
    public final Object invoke() {
        String value = this.value;
        GestureUtil.parse(value);
        return value;
    }
}
