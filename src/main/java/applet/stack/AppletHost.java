/*
 * Lets an activity expose its applet id, environment bean and keep-alive flag, and close itself.
 */
package applet.stack;

import com.quaralia.ejs.midevik.bean.Epth5Bean;

public interface AppletHost {
    String getAppId();

    void finishApplet();

    Epth5Bean getEnvBean();

    boolean isKeepAlive();
}
