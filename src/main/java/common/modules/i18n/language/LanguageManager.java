package common.modules.i18n.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import app.core.AppContext;
import app.core.ConfigStore;

/**
 * The app's display language, kept as a code such as "zh_CN" or "en" (language, optionally "_"
 * and country). Without a saved choice the device's locale is used.
 */
public class LanguageManager {

    private static final String KEY_LANGUAGE = "key_language";

    public static String getCurrentLocale() {
        String code = ConfigStore.INSTANCE.getString(KEY_LANGUAGE);
        if (!TextUtils.isEmpty(code)) {
            return code;
        }
        Locale locale = Locale.getDefault();
        return TextUtils.isEmpty(locale.getCountry())
                ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    public static void saveLocale(String code) {
        ConfigStore.INSTANCE.putString(KEY_LANGUAGE, code);
    }

    /**
     * Applies the current language to the application's resources, so pages opened from now on
     * use it.
     */
    public static void markLanguageChanged() {
        Resources resources = AppContext.getApplication().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(toLocale(getCurrentLocale()));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * A context whose resources use the current language.
     */
    public static Context wrapContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(toLocale(getCurrentLocale()));
        return context.createConfigurationContext(configuration);
    }

    private static Locale toLocale(String code) {
        String[] parts = code.split("_", 2);
        return parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }
}
