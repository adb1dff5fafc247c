package host;

import android.app.Application;

/** What a run here needs around the app: the server stand-in, and the app's settings pointed at it. */
public final class HostEnvironment {
    private HostEnvironment() {
    }

    public static void prepare(Application app) {
    }
}
