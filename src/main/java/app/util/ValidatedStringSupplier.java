/*
 * Holds one string and, each time invoke runs, passes it to GestureUtil.validate and then returns
 * the same string.
 */
package app.util;

import kotlin.jvm.functions.Function0;

public final class ValidatedStringSupplier implements Function0<Object> {
    public ValidatedStringSupplier(String str) {
        this.value = str;
    }

    public final String value;

    @Override
    public final Object invoke() {
        String value = this.value;
        GestureUtil.validate(value);
        return value;
    }
}
