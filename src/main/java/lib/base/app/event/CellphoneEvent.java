package lib.base.app.event;

import kotlin.jvm.functions.Function0;

/**
 * Log message for the device check of a mobile number.
 */
public final class CellphoneEvent implements Function0<Object> {

    public final String mobile;

    public CellphoneEvent(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public Object invoke() {
        return "checkDevice mobile: " + mobile;
    }
}
