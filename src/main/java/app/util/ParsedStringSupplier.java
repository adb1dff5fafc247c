/*
 * Holds one string and, each time invoke runs, passes it to GestureUtil.parse and then returns the
 * same string.
 */
package app.util;

import h.y.b.a;

public final class ParsedStringSupplier implements a {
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
