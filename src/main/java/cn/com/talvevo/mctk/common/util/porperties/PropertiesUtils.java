/*
 * Lazily loads the bundled mctk.properties resource into one shared static Properties table and
 * offers typed lookups that return fixed defaults when a key is absent.
 */
package cn.com.talvevo.mctk.common.util.porperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {
    private static final String SSL_MODE = "sslmode";
    private static final String ISGX = "ISGX";
    private static final boolean GX = true;
    private static Properties properties;

    public static Properties getProperties() {
        if (properties == null) {
            readProperties();
        }
        return properties;
    }

    /**
     * Returns 1 when sslmode is missing or not an integer; for example "abc" throws
     * NumberFormatException, which is caught here.
     */
    public static final int getSSLMode() {
        try {
            if (getProperties().get(SSL_MODE) != null) {
                return Integer.parseInt((String) getProperties().get(SSL_MODE));
            } else {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }

    }

    public static String getValue(String key) {

        return (String) getProperties().get(key);

    }

    public static boolean isGx() {
        if (getProperties().get(ISGX) != null) {
            return Boolean.parseBoolean((String) getProperties().get(ISGX));
        } else {
            return false;
        }
    }

    /**
     * Defaults to true when the key is absent, unlike isGx. Any value other than "true" in any
     * letter case gives false.
     */
    public static boolean isImEI() {
        if (getProperties().get("imei") != null) {
            return Boolean.parseBoolean((String) getProperties().get("imei"));
        } else {
            return true;
        }
    }

    private static void readProperties() {
        InputStream is = null;
        try {
            is = PropertiesUtils.class.getResourceAsStream("/assets/mctk.properties");
            // The table is created before load, so a failed read, such as a null stream making
            // load throw, still leaves it empty and non-null, and getProperties never retries.
            properties = new Properties();
            properties.load(is);
        } catch (Throwable w) {
            w.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
